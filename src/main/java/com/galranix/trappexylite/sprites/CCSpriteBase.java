/*
 * Sprite cut from one rectangle of a sprite sheet. It exposes the x and y of its inherited
 * position field as separate float getters.
 */
package com.galranix.trappexylite.sprites;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGRect;

public class CCSpriteBase extends CCSprite
{
    public CCSpriteBase(CCSpriteSheet spritesheet, CGRect rectOfSprite)
    {
        super(spritesheet,rectOfSprite);
    }

    public float getPositionX()
    {
        return position_.x;
    }

    public float getPositionY()
    {
        return position_.y;
    }
}
