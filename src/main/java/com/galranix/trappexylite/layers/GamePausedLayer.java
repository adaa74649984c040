package com.galranix.trappexylite.layers;

import android.content.Context;
import android.content.Intent;

import com.galranix.trappexylite.GamePreferenceActivity;
import com.galranix.trappexylite.GameRulesActivity;
import com.galranix.trappexylite.MainGameActivity;
import com.flurry.android.FlurryAgent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * Pause overlay with buttons that open the options and the rules screens.
 */
public class GamePausedLayer extends CCLayer {
	protected static final String TAG = "GamePausedLayer";
	public static final int kTagPauseMenu = 2;

	private Context context = null;

	/**
	 * Creates a new View for the paused menu
	 * 
	 * @param context
	 *            the context of the activity
	 */
	public GamePausedLayer(Context context) {
		this.context = context;
	}

	/**
	 * Sets up the layout of the view
	 */
	private void layoutScene() {
		CCDirector director = CCDirector.sharedDirector();
		float winWidth = director.winSize().width;
		float winHeight = director.winSize().height;

		// Same aspect-preserving fit of the 800x480 layout as the other layers.
		float xScale = winWidth / 800f;
		float yScale = winHeight / 480f;
		float scale = (xScale < yScale ? xScale : yScale);

		CCSprite background = CCSprite.sprite("backgrounds/gamepaused.png");
		background.setPosition(winWidth / 2f, winHeight / 2f);
		background.setScale(scale);
		this.addChild(background);

		float width = background.getContentSize().width;
		float height = background.getContentSize().height;

		CCMenuItemImage optionsMenu = CCMenuItemImage.item(
				"options_normal.png", "options_selected.png", this,
				"menuCallbackOptions");
		optionsMenu.setPosition(width / 2f, 190f);

		CCMenuItemImage ruleMenu = CCMenuItemImage.item(
				"rules_normal.png", "rules_selected.png", this,
				"menuCallbackRules");
		ruleMenu.setPosition(width / 2f, 115f);

		// Build the menu
		CCMenu menu = CCMenu.menu(optionsMenu, ruleMenu);

		// Tag 2 keeps this menu distinct from the kTagMenu tag used by the other layers.
		menu.setTag(kTagPauseMenu);
		menu.setPosition(CGPoint.make(0, 0));
		background.addChild(menu, 0, 100);
	}

	/**
	 * Callback for when the user wants the options menu
	 * 
	 * @param sender
	 *            the sender who called this event
	 */
	public void menuCallbackOptions(Object sender) {
		// Started through MainGameActivity with the options request code, so the result comes back
		// to that activity.
		FlurryAgent.onEvent("GAMEPAUSED_OPTIONS");
		((MainGameActivity) MainGameActivity.getContext())
				.startActivityForResult(new Intent(context,
						GamePreferenceActivity.class), MainGameActivity.REQ_OPTIONS_ID);
	}

	/**
	 * Callback when the user wants to know the rules
	 * 
	 * @param sender
	 *            the sender who called this event
	 */
	public void menuCallbackRules(Object sender) {
		FlurryAgent.onEvent("GAMEPAUSED_RULES");
		// Rules are shown without waiting for a result.
		context.startActivity(new Intent(context, GameRulesActivity.class));
	}

	@Override
	public void onEnter() {
		super.onEnter();
		layoutScene();
	}

	@Override
	public void onExit() {
		super.onExit();
	}
}
