package com.galranix.trappexylite.sprites;

import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGRect;

/**
 * represents the sprite logic for the sprite crates block
 */
public class CCSpriteCrate extends CCSpriteBase
{
    /**
     * Adds nothing to the base; the rect alone picks the crate's part of the sheet.
     */
    public CCSpriteCrate(CCSpriteSheet spritesheet, CGRect rectOfSprite)
    {
        super(spritesheet,rectOfSprite);
    }
}//end of CCSpriteCrate class
