package com.galranix.trappexylite.sprites;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

/**
 * Menu item that carries a point value and a flag for whether those points were already awarded;
 * they start at 0 and false.
 */
public class CCMenuItemTile extends CCMenuItemImage
{
    //this boolean will check if the corresponding tile has given its points to the player or not
    private boolean hasGivenPoints = false;

    //this controls how many points this tile gives to the player
    private int points = 0;

    /**
     * initializes a menu item with a normal, selected and disabled image with target/selector
     */
    protected CCMenuItemTile(CCSprite normalSprite, CCSprite selectedSprite, CCSprite disabledSprite, CCNode target, String selector)
    {
        super(normalSprite,selectedSprite,disabledSprite,target,selector);
    }

    public int getPoints()
    {
        return points;
    }

    public void setPoints(int points)
    {
        this.points = points;
    }

    public boolean getHasGivenPoints()
    {
        return hasGivenPoints;
    }

    public void setHasGivenPoints(boolean hasGivenPoints)
    {
        this.hasGivenPoints = hasGivenPoints;
    }

    /**
     * helper constructor to create an image button menu item with a normal image and a selected image and the target selector
     *
     * @param normalImage the image of the normal state
     * @param selectedImage the image of the selected state
     * @param target the Object that implements the selector, usually a CCLayer
     *
     * @param selector the name of the selector method
     */
    public static CCMenuItemTile tileItem(String normalImage, String selectedImage, CCNode target, String selector)
    {
        // No disabled image is given, so null goes in as the disabled sprite. Both image names are
        // loaded through CCSprite.sprite on every call.
        return new CCMenuItemTile(CCSprite.sprite(normalImage) ,CCSprite.sprite(selectedImage) , null, target, selector);
    }//end of tileItem

    /**
     * helper constructor to create an image button menu item with a normal image and a selected image
     *         with the target selector
     *
     * @param normalImage the image of the normal state
     * @param selectedImage the image of the selected state
     * @param target the Object that implements the selector, usually a CCLayer
     *
     * @param selector the name of the selector method
     */

    public static CCMenuItemImage item(String normalImage, String selectedImage, CCNode target, String selector)
    {
        // Returns the same CCMenuItemTile, but typed as CCMenuItemImage, so callers must cast to
        // reach the points methods.
        return CCMenuItemTile.tileItem(normalImage, selectedImage, target, selector);
    }

    /**
     * Passes straight to the parent highlight behaviour and adds nothing of its own.
     */
    @Override
    public void selected()
    {
        super.selected();
    }//end of selected

    /**
     * Passes straight to the parent and adds nothing of its own.
     */
    @Override
    public void unselected()
    {
        super.unselected();
    }//end of unselected

}
