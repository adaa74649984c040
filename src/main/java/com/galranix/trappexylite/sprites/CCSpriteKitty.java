package com.galranix.trappexylite.sprites;

import java.util.ArrayList;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCJumpTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * Hero sprite. The jump and stop sequences for each facing are built once in the constructor and
 * reused on every jump. Rects are x, y, width and height within the sheet texture.
 */
public class CCSpriteKitty extends CCSpriteBase
{
    //current rect of supplied image cut into sprites
    private CGRect idleRect = CGRect.make(106, 100,50,40);
    private CGRect jumpRightRect , stopRightRect;
    private CGRect jumpLeftRect  , stopLeftRect;

    //create an animation sequence when jumping and stopping
    private CCSequence jumpRightSequence = null;
    private CCSequence jumpLeftSequence  = null;
    private CCSequence stopRightSequence = null;
    private CCSequence stopLeftSequence  = null;

    public CCSpriteKitty(CCSpriteSheet spritesheet)
    {
        //in charge of creating main sprite object
        super(spritesheet, CGRect.make(106,100,50,40));

        //slightly larger than main rect
        CGRect stopRightRect = CGRect.make(158,2,50,48);

        //second rect of the running animation
        CGRect runnerRightRect = CGRect.make(2,2,50,50);

        //rect when starting to jump (from idle)
        this.jumpRightRect = CGRect.make(2, 210, 50, 44);

        //slightly larger than main rect
        this.stopRightRect = CGRect.make(158,52,50,48);

        //slightly narrower than main rect
        CGRect stopLeftRect = CGRect.make(54, 104, 46, 48);

        CGRect runnerLeftRect = CGRect.make(2, 158, 50, 50);

        //rect when starting to jump (from idle)
        this.jumpLeftRect = CGRect.make(106, 54, 50, 44);

        //slightly larger than main rect
        this.stopLeftRect = CGRect.make(54, 54, 50, 48);


        CCSpriteFrame mainRectFrame             = CCSpriteFrame.frame(getTexture(), idleRect, CGPoint.ccp(0,0));
        // The local stopRightRect hides the field. This frame uses the local rect at y 2, while
        // stopRightFrame uses the field at y 52.
        CCSpriteFrame runnerRightFrame          = CCSpriteFrame.frame(getTexture(), stopRightRect, CGPoint.ccp(0,0));
        CCSpriteFrame slightlyBiggerRightFrame  = CCSpriteFrame.frame(getTexture(), runnerRightRect, CGPoint.ccp(0,0));
        CCSpriteFrame jumpRightFrame            = CCSpriteFrame.frame(getTexture(), this.jumpRightRect, CGPoint.ccp(0,0));
        CCSpriteFrame stopRightFrame            = CCSpriteFrame.frame(getTexture(), this.stopRightRect, CGPoint.ccp(0,0));            //slightly larger than main rect
        // Uses the local stopLeftRect at (54,104), not the field at (54,54) used by stopLeftFrame.
        CCSpriteFrame slightlySmallerLeftFrame  = CCSpriteFrame.frame(getTexture(), stopLeftRect, CGPoint.ccp(0,0));
        CCSpriteFrame runnerLeftFrame           = CCSpriteFrame.frame(getTexture(), runnerLeftRect, CGPoint.ccp(0,0));
        CCSpriteFrame jumpLeftFrame             = CCSpriteFrame.frame(getTexture(), this.jumpLeftRect, CGPoint.ccp(0,0));
        CCSpriteFrame stopLeftFrame             = CCSpriteFrame.frame(getTexture(), this.stopLeftRect, CGPoint.ccp(0,0));

        //------------------------------------------------------------------------------------------------------------
        //----------------------------------[ create the jumping animation when facing right ]----------------------
        ArrayList<CCSpriteFrame> rightJumpStartFrames = new ArrayList<CCSpriteFrame>();

        // Frames play in list order and end on the jump frame, so the sprite is posed to leap when
        // the move starts.
        rightJumpStartFrames.add(runnerRightFrame);
        rightJumpStartFrames.add(slightlyBiggerRightFrame);
        rightJumpStartFrames.add(jumpRightFrame);

        // 0.4 s over three frames gives about 0.133 s per frame. false keeps the last frame
        // instead of restoring the original one.
        CCAnimate rightJumpStartAnimate = CCAnimate.action(0.4f,CCAnimation.animation("jumpStartAnimateRight", rightJumpStartFrames), false);
        // The callbacks wrap the animation and are looked up by method name, so renaming
        // startAnimating or doneAnimating breaks them.
        this.jumpRightSequence = CCSequence.actions(CCCallFunc.action(this, "startAnimating"), rightJumpStartAnimate, CCCallFunc.action(this, "doneAnimating"));
        //------------------------------------------------------------------------------------------------------------

        //------------------------------------------------------------------------------------------------------------
        //----------------------------------[ create the jumping animation when facing left ]------------------------
        ArrayList<CCSpriteFrame> leftJumpStartFrames = new ArrayList<CCSpriteFrame>();

        //add the individual frames
        leftJumpStartFrames.add(slightlySmallerLeftFrame);
        leftJumpStartFrames.add(runnerLeftFrame);
        leftJumpStartFrames.add(jumpLeftFrame);

        CCAnimate leftJumpStartAnimate = CCAnimate.action(0.4f,CCAnimation.animation("jumpStartAnimateLeft", leftJumpStartFrames), false);
        this.jumpLeftSequence = CCSequence.actions(CCCallFunc.action(this, "startAnimating"), leftJumpStartAnimate, CCCallFunc.action(this, "doneAnimating"));
        //------------------------------------------------------------------------------------------------------------

        //------------------------------------------------------------------------------------------------------------
        //----------------------------------[ create the animation to represent stopped right animation ]------------
        ArrayList<CCSpriteFrame> rightStopEndFrames = new ArrayList<CCSpriteFrame>();

        rightStopEndFrames.add(stopRightFrame);
        rightStopEndFrames.add(runnerRightFrame);
        // Ends on the idle frame so the hero is back at rest. 0.30 s over three frames gives 0.1 s
        // per frame.
        rightStopEndFrames.add(mainRectFrame);

        //animation to reflect hero stopping (when facing right)
        CCAnimate rightStopEndAnimate = CCAnimate.action(0.30f,CCAnimation.animation("stopAnimateRight", rightStopEndFrames), false);
        this.stopRightSequence = CCSequence.actions(CCCallFunc.action(this, "startAnimating"), rightStopEndAnimate, CCCallFunc.action(this, "doneAnimating"));
        //------------------------------------------------------------------------------------------------------------

        //------------------------------------------------------------------------------------------------------------
        //----------------------------------[ create the animation to represent stopped left animation ]-------------
        ArrayList<CCSpriteFrame> leftStopEndFrames = new ArrayList<CCSpriteFrame>();

        leftStopEndFrames.add(stopLeftFrame);
        leftStopEndFrames.add(slightlySmallerLeftFrame);
        // The left stop also ends on mainRectFrame, so both facings come to rest on the same idle
        // frame.
        leftStopEndFrames.add(mainRectFrame);

        CCAnimate leftStopEndAnimate = CCAnimate.action(0.30f,CCAnimation.animation("stopAnimateLeft", leftStopEndFrames), false);
        this.stopLeftSequence = CCSequence.actions(CCCallFunc.action(this, "startAnimating"), leftStopEndAnimate, CCCallFunc.action(this, "doneAnimating"));
        //------------------------------------------------------------------------------------------------------------

    }//end of constructor

    /**
     * ran when hero starts to animate
     */
    public void startAnimating(){}

    /**
     * ran when hero finishes animating
     */
    public void doneAnimating(){}

    //this method is meant to be able to move and animate hero with a SINGLE command
    public void runJumpingAnimation(final CGPoint jumpToLocation, final CCCallFunc callbackAction, int directionFacing)
    {
        //actually move the sprite
        CCJumpTo jumpMoveToHeroAction = CCJumpTo.action(0.5f, jumpToLocation, 50,1);

        // Only 1 picks the right-facing sequences; any other value plays the left ones. The order
        // is start of jump, move (0.5 s, height 50, one hop), stop, then the caller's callback,
        // about 1.2 s in total.
        if(directionFacing == 1)
            runAction(CCSequence.actions(jumpRightSequence, jumpMoveToHeroAction, stopRightSequence, callbackAction));
        else
            runAction(CCSequence.actions(jumpLeftSequence, jumpMoveToHeroAction, stopLeftSequence, callbackAction));
    }//end of runJumpingAnimation

}//end of class CCSpriteKitty
