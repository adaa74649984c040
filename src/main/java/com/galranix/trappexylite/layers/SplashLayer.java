package com.galranix.trappexylite.layers;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.galranix.trappexylite.ActionHandler;
import com.galranix.trappexylite.R;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;

public class SplashLayer extends CCLayer {
	private Context context = null; // the context that holds the layer
	private ActionHandler actionHandler = null; // handler to send messages to
												// the parent context

	/**
	 * Class constructor.
	 * 
	 * @param context
	 *            Context that holds the layer.
	 * @param actionHandler
	 *            Handler to send messages to the parent context.
	 */
	public SplashLayer(Context context, ActionHandler actionHandler) {
		super();
		this.context = context;
		this.actionHandler = actionHandler;
	}

	/**
	 * Builds the layout of the splash screen.
	 */
	private void buildLayout() {
		float screenWidth = CCDirector.sharedDirector().winSize().width;
		float screenHeight = CCDirector.sharedDirector().winSize().height;
		float bkScaleX = screenWidth / 800;
		float bkScaleY = screenHeight / 480;
		float bkScale = (bkScaleX < bkScaleY) ? bkScaleX : bkScaleY;
		CCSprite background = CCSprite.sprite("backgrounds/splash.png");
		background.setPosition(screenWidth / 2, screenHeight / 2);
		background.setScale(bkScale);
		this.addChild(background);
		float backgroundWidth = background.getContentSize().width;
		float backgroundHeight = background.getContentSize().height;
		CCLabel copyrightLabel = CCLabel.makeLabel(context.getResources()
				.getString(R.string.copyright_text), "DroidSans", 20);
		copyrightLabel.setColor(ccColor3B.ccWHITE);
		// Centred horizontally, 50 units above the bottom of the background, in background units.
		copyrightLabel.setPosition(backgroundWidth / 2, 50);
		background.addChild(copyrightLabel);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.cocos2d.layers.CCLayer#onEnter()
	 */
	@Override
	public void onEnter() {
		super.onEnter();
		buildLayout();
		// Schedule the showMenu function for two seconds time
		CCScheduler.sharedScheduler().schedule("showMenu", this, 2f, false);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.cocos2d.layers.CCLayer#onExit()
	 */
	@Override
	public void onExit() {
		super.onExit();
	}

	/**
	 * Shows the main menu.
	 * 
	 * @param dt
	 *            Time difference.
	 */
	public void showMenu(float dt) {
		// The timer repeats; stop it so the menu is asked for once
		CCScheduler.sharedScheduler().unscheduleAllSelectors(this);
		// Send the message to show the main menu
		Message theMessage = actionHandler.obtainMessage();
		Bundle theData = new Bundle();
		// The action is the only data the handler receives.
		theData.putInt("action", ActionHandler.ACTION_SHOWMENU);
		theMessage.setData(theData);
		actionHandler.sendMessage(theMessage);
	}
}
