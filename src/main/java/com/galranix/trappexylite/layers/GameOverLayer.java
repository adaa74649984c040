/*
 * Shows the game-over screen: a background scaled to the window, the final score, the stored high
 * score and a play-again button. The constructor only stores its inputs and rounds the reached
 * level down to the first level of its group of ten. The scene is built in onEnter. Pressing play
 * again sends a start-game message to the ActionHandler at that group's first level, with the
 * score reset to zero.
 */
package com.galranix.trappexylite.layers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;

import com.galranix.trappexylite.ActionHandler;
import com.galranix.trappexylite.MainGameActivity;
import com.flurry.android.FlurryAgent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class GameOverLayer extends CCLayer {
	protected static final String TAG = "GameOverLayer";
	public static final int kTagMenu = 1;

	private Context context = null;
	private ActionHandler actionHandler = null;
	private int score = 0;
	/**
	 * First level of the group of ten that holds the reached level. It is used as the restart
	 * level and in the analytics event name.
	 */
	private int level = 1;

	/**
	 * Game over layer menu that provides options for the user
	 * 
	 * @param context
	 *            the context of the activity
	 * @param actionHandler
	 *            the action handler
	 * @param score
	 *            the score the user obtained
	 * @param levelReached
	 *            the level the user reached
	 */
	public GameOverLayer(Context context, ActionHandler actionHandler,
			int score, int levelReached) {
		this.context = context;
		this.actionHandler = actionHandler;
		this.score = score;

		this.level = 1;
		// Rounds down to the start of a ten-level group. For example, levelReached 15 gives 11, 57
		// gives 51 and 95 gives 91. Anything under 10, including zero or negative values, gives 1.
		if (levelReached < 10) {
			this.level = 1;
		} else if (levelReached < 20) {
			this.level = 11;
		} else if (levelReached < 30) {
			this.level = 21;
		} else if (levelReached < 40) {
			this.level = 31;
		} else if (levelReached < 50) {
			this.level = 41;
		} else if (levelReached < 60) {
			this.level = 51;
		} else if (levelReached < 70) {
			this.level = 61;
		} else if (levelReached < 80) {
			this.level = 71;
		} else if (levelReached < 90) {
			this.level = 81;
		} else {
			this.level = 91;
		}
	}

	/**
	 * Sets up the layout of the view
	 */
	private void layoutScene() {
		CCDirector director = CCDirector.sharedDirector();
		float winWidth = director.winSize().width;
		float winHeight = director.winSize().height;

		// The scale is uniform so the 800x480 design fits the window without distortion. A
		// 1280x720 window gives xScale 1.6 and yScale 1.5, so 1.5 is used.
		float xScale = winWidth / 800f;
		float yScale = winHeight / 480f;
		float scale = (xScale < yScale ? xScale : yScale);

		CCSprite background = CCSprite.sprite("backgrounds/gameover.png");
		background.setPosition(winWidth / 2f, winHeight / 2f);
		background.setScale(scale);
		this.addChild(background);

		// Everything below is added to the background, so positions are in its unscaled content
		// space and scale along with it.
		float width = background.getContentSize().width;
		float height = background.getContentSize().height;

		// Fetch the high score
		SharedPreferences settings = context.getSharedPreferences(
				MainGameActivity.class.getName(), Context.MODE_PRIVATE);
		// Read from the same preferences file, named after MainGameActivity's class. It is 0 when
		// nothing has been stored yet.
		long highScore = settings.getLong("high_score", 0);

		// Build the items for the menu
		CCSprite labelScore = CCSprite.sprite("title_score.png");
		background.addChild(labelScore);
		labelScore.setPosition(CGPoint.make(width / 2f, 275f));

		// Digits are drawn from a character map with 34x70 cells whose first character is '.'.
		CCLabelAtlas scoreAtlas = CCLabelAtlas.label(
				Integer.toString(this.score), "numbers_map.png", 34, 70, '.');
		background.addChild(scoreAtlas);
		// Centred horizontally by shifting the label left by half its own width.
		scoreAtlas.setPosition(CGPoint.make(width / 2f - scoreAtlas.getWidth()
				/ 2f, 199f));

		CCSprite labelHighScore = CCSprite.sprite("title_high_score.png");
		background.addChild(labelHighScore);
		labelHighScore.setPosition(CGPoint.make(width / 2f, 187f));

		CCLabelAtlas highScoreAtlas = CCLabelAtlas.label(
				Long.toString(highScore), "numbers_map.png", 34, 70, '.');
		background.addChild(highScoreAtlas);
		highScoreAtlas.setPosition(CGPoint.make(width / 2f - highScoreAtlas.getWidth()
				/ 2f, 110f));

		// The callback is given as a method-name string and invoked by that name, so renaming
		// menuCallbackPlayAgain requires changing this string.
		CCMenuItemImage playAgain = CCMenuItemImage.item(
				"again_normal.png", "again_selected.png",
				this, "menuCallbackPlayAgain");
		playAgain.setPosition(width/2f, 53f);

		// Build the menu
		CCMenu menu = CCMenu.menu(playAgain);

		menu.setTag(kTagMenu);
		// The menu sits at the origin, so item positions are taken in background coordinates.
		menu.setPosition(CGPoint.make(0, 0));
		background.addChild(menu, 0, 100);
	}

	/**
	 * Callback when the user wants to play the level again
	 * 
	 * @param sender
	 *            the sender who called this event
	 */
	public void menuCallbackPlayAgain(Object sender) {
		FlurryAgent.onEvent(String.format("GAVEOVER_PLAYAGAIN_LEVEL_%1$s",
				Integer.toString(level)));

		// The request travels through the handler as a Bundle holding action, score and level.
		// Score 0 starts the new run fresh at the group's first level.
		Message msg = actionHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("action", ActionHandler.ACTION_STARTGAME);
		b.putInt("score", 0);
		b.putInt("level", level);
		msg.setData(b);
		actionHandler.sendMessage(msg);
	}

	@Override
	public void onEnter() {
		super.onEnter();
		// The layout is built on entry, not in the constructor.
		layoutScene();
	}

	@Override
	public void onExit() {
		super.onExit();
	}
}
