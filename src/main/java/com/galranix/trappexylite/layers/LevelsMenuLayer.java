/*
 * Runs a two-step level picker. setupMenu shows ten group buttons, from 1-10 up to 91-100, each
 * unlocked by the stored level count. Pressing a group calls showLevelSelect, which replaces the
 * layer's children with ten numbered buttons. Pressing a number sends a start-game message with
 * that level to the ActionHandler. selectingLevel records which screen is shown, and menuBuilt
 * stops onEnter from rebuilding the group screen. While the layer is on screen it registers as
 * MainGameActivity.currentLayerActions, so option changes reach updateOptions, which switches the
 * button sound on or off.
 */
package com.galranix.trappexylite.layers;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;

import com.galranix.trappexylite.ActionHandler;
import com.galranix.trappexylite.MainGameActivity;
import com.galranix.trappexylite.R;
import com.flurry.android.FlurryAgent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemAtlasFont;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class LevelsMenuLayer extends CCLayer implements LayerActions {
	protected static final String TAG = "LevelsMenuLayer";
	public static final int kTagMenu = 1;

	private Context context = null;
	private ActionHandler actionHandler = null;
	/**
	 * Set by setupMenu. Once true, later onEnter calls leave whatever screen is showing in place.
	 */
	private boolean menuBuilt = false;
	private SoundPool soundPool = null;
	private int soundId;
	private AudioManager audioManager = null;
	/**
	 * Refreshed from the "preference_sound" preference in updateOptions. playSound only plays
	 * while this is true.
	 */
	private boolean soundEnabled = true;
	/**
	 * True while the numbered level screen is shown, false on the group screen.
	 */
	private boolean selectingLevel = false;

	/**
	 * Creates a new level select menu screen
	 * 
	 * @param context
	 *            the context of the activity
	 * @param actionHandler
	 *            the action handler
	 */
	public LevelsMenuLayer(Context context, ActionHandler actionHandler) {
		this.context = context;
		this.actionHandler = actionHandler;
		this.menuBuilt = false;

		// Create and initialize the sound pool and audio manager
		this.soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		// Button sound resource
		this.soundId = this.soundPool.load(context, R.raw.se_levels_button, 1);
		// Read on every button press so the click follows the current music volume.
		this.audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Plays the button sound
	 */
	private void playSound() {
		if (soundEnabled) {
			// The volume is cast to float before dividing to avoid integer division. For example,
			// 7 of 15 gives about 0.47, where integer division would give 0.
			float volume = (float) audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC)
					/ audioManager
							.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Same volume on both channels, priority 1, no loop, normal playback rate.
			this.soundPool.play(soundId, volume, volume, 1, 0, 1f);
		}
	}

	/**
	 * Sets up a scene with a sub-set of levels (10)
	 * 
	 * @param from
	 *            the starting level
	 */
	private void showLevelSelect(int from) {
		// Set before the rebuild, so isSelectingLevel reports the numbered screen from here on.
		this.selectingLevel = true;

		// Remove the currently shown scene and re-load a new one
		this.removeAllChildren(true);

		CCDirector director = CCDirector.sharedDirector();
		float winWidth = director.winSize().width;
		float winHeight = director.winSize().height;

		// Same fit-to-window scale as the group screen. The smaller of the two ratios to the
		// 800x480 design is used.
		float xScale = winWidth / 800f;
		float yScale = winHeight / 480f;
		float scale = (xScale < yScale ? xScale : yScale);

		CCSprite background = CCSprite.sprite("backgrounds/menu_levels.png");
		background.setPosition(winWidth / 2f, winHeight / 2f);
		background.setScale(scale);
		this.addChild(background);

		float width = background.getContentSize().width;
		float height = background.getContentSize().height;

		CCBitmapFontAtlas title = CCBitmapFontAtlas.bitmapFontAtlas(
				"Select a level", "comic24bitmap.fnt");
		title.setColor(ccColor3B.ccBLACK);
		background.addChild(title);
		title.setPosition(width / 2f, 420f);

		// Get the number of levels
		SharedPreferences settings = context.getSharedPreferences(
				MainGameActivity.class.getName(), Context.MODE_PRIVATE);
		// Highest level recorded so far, with 0 when none is stored. Stored in the preferences
		// file named after MainGameActivity's class.
		int levels = settings.getInt("levels", 0);

		// Build the items for the menu
		CCMenuItem[] menuLevels = new CCMenuItem[10];

		int index = 0;
		int offset = 0;
		float spacing = 0;
		float itemHeight = 80f;
		float itemHalfHeight = itemHeight / 2f;
		float padding = 10f;

		// Two columns at a quarter and three quarters of the background width. Rows start at 430 -
		// 0 - 40 - 10 = 380.
		float px = width / 4f;
		float py = 430f - offset - itemHalfHeight - padding;
		float pxCol = px * 3f;

		// Builds exactly ten items, from `from` up to `from` + 9, filling the array in order
		// through index.
		for (int idx = from; idx < (from + 10); idx += 1) {
			CCMenuItemAtlasFont levelItem = CCMenuItemAtlasFont.item(
					Integer.toString(idx), "numbers_map.png", 34, 70, '.', this,
					"menuLevelCallbackPlay");
			// The tag carries the level number that menuLevelCallbackPlay sends.
			levelItem.setTag(idx);
			menuLevels[index] = levelItem;

			// A level is enabled up to one past the stored count, and level 1 always is. With
			// levels 12 and from 11, items 11 to 13 are enabled and 14 to 20 are disabled.
			if (levels + 1 < idx && idx > 1)
				levelItem.setIsEnabled(false);

			// The first five items go in the left column and the rest in the right. Each row drops
			// 80, giving y values 380, 300, 220, 140 and 60. After item from + 4, y resets to 380
			// so the right column starts at the top.
			if (idx < (from + 5))
				levelItem.setPosition(px, py);
			else
				levelItem.setPosition(pxCol, py);

			// Re-position the items on the screen
			if (idx == from + 4)
				py = 430f - offset - itemHalfHeight - padding;
			else
				py = py - (spacing + itemHeight);

			index++;
		}

		// Build the menu
		CCMenu menu = CCMenu.menu(menuLevels);

		menu.setTag(kTagMenu);
		menu.setPosition(CGPoint.make(0, 0));
		background.addChild(menu, 0, 100);
	}

	/**
	 * 
	 * @return whether the user is selecting a level
	 */
	public boolean isSelectingLevel() {
		return this.selectingLevel;
	}

	/**
	 * Callback for when the user wants to play the game
	 * 
	 * @param sender
	 *            the sender who called this event
	 */
	public void menuCallbackPlay(Object sender) {
		// The sender is one of the group buttons, whose tag is the group's first level: 1, 11, up
		// to 91.
		CCMenuItemImage item = (CCMenuItemImage) sender;

		FlurryAgent
				.onEvent(String.format("MENU_SELECT_LEVEL_%1$s",
						Integer.toString(item.getTag())));

		playSound();
		// The group's first level becomes the start of the ten numbered buttons.
		showLevelSelect(item.getTag());
	}

	/**
	 * Callback for when the user wants to play the game at a specific level
	 * 
	 * @param sender
	 *            the sender who called this event
	 */
	public void menuLevelCallbackPlay(Object sender) {
		// The sender is a numbered button built in showLevelSelect.
		CCMenuItemAtlasFont item = (CCMenuItemAtlasFont) sender;

		FlurryAgent.onEvent(String.format("MENU_PLAY_LEVEL_%1$s",
				Integer.toString(item.getTag())));

		playSound();

		Message msg = actionHandler.obtainMessage();
		Bundle b = new Bundle();
		// Score 0 starts play at the chosen level.
		b.putInt("action", ActionHandler.ACTION_STARTGAME);
		b.putInt("score", 0);
		// The button's tag is the exact level to start.
		b.putInt("level", item.getTag());
		msg.setData(b);
		actionHandler.sendMessage(msg);
	}

	@Override
	public void onEnter() {
		super.onEnter();
		// Registered on every entry so option changes made elsewhere reach this layer.
		// updateOptions then picks up any change made while the layer was away.
		MainGameActivity.currentLayerActions = this;
		updateOptions();

		if (!this.menuBuilt)
			this.setupMenu();
	}

	@Override
	public void onExit() {
		super.onExit();
		// The registration is cleared only if it still points at this layer, so a layer that has
		// since registered itself stays registered.
		if (MainGameActivity.currentLayerActions.equals(this))
			MainGameActivity.currentLayerActions = null;
	}

	/**
	 * Sets up the menu and the various items in it
	 */
	public void setupMenu() {
		// Marks the menu as built and returns the flag to the group screen. setupMenu is public
		// and clears all children first, so calling it also leaves the numbered screen.
		this.menuBuilt = true;
		this.selectingLevel = false;

		this.removeAllChildren(true);

		CCDirector director = CCDirector.sharedDirector();
		float winWidth = director.winSize().width;
		float winHeight = director.winSize().height;

		float xScale = winWidth / 800f;
		float yScale = winHeight / 480f;
		float scale = (xScale < yScale ? xScale : yScale);

		CCSprite background = CCSprite.sprite("backgrounds/menu_levels.png");
		background.setPosition(winWidth / 2f, winHeight / 2f);
		background.setScale(scale);
		this.addChild(background);

		float width = background.getContentSize().width;
		float height = background.getContentSize().height;

		// Get the number of levels
		SharedPreferences settings = context.getSharedPreferences(
				MainGameActivity.class.getName(), Context.MODE_PRIVATE);
		// Stored count of levels, with 0 when none is stored. It decides which groups are locked
		// below.
		int levels = settings.getInt("levels", 0);

		// Build the items for the menu
		CCMenuItemImage menu1_10 = CCMenuItemImage.item(
				"menu_levels/normal/1_10.png", "menu_levels/selected/1_10.png",
				this, "menuCallbackPlay");
		menu1_10.setTag(1);

		// The third image is the one shown while the button is disabled.
		CCMenuItemImage menu11_20 = CCMenuItemImage.item(
				"menu_levels/normal/11_20.png",
				"menu_levels/selected/11_20.png",
				"menu_levels/locked/11_20.png", this, "menuCallbackPlay");
		menu11_20.setTag(11);

		// Each group unlocks once the count reaches the group's lower bound minus one. With levels
		// 25, groups 1-10, 11-20 and 21-30 are open and 31-40 onward are locked. Group 1-10 is
		// never disabled.
		if (levels < 10)
			menu11_20.setIsEnabled(false);

		CCMenuItemImage menu21_30 = CCMenuItemImage.item(
				"menu_levels/normal/21_30.png",
				"menu_levels/selected/21_30.png",
				"menu_levels/locked/21_30.png", this, "menuCallbackPlay");
		menu21_30.setTag(21);

		if (levels < 20)
			menu21_30.setIsEnabled(false);

		CCMenuItemImage menu31_40 = CCMenuItemImage.item(
				"menu_levels/normal/31_40.png",
				"menu_levels/selected/31_40.png",
				"menu_levels/locked/31_40.png", this, "menuCallbackPlay");
		menu31_40.setTag(31);

		if (levels < 30)
			menu31_40.setIsEnabled(false);

		CCMenuItemImage menu41_50 = CCMenuItemImage.item(
				"menu_levels/normal/41_50.png",
				"menu_levels/selected/41_50.png",
				"menu_levels/locked/41_50.png", this, "menuCallbackPlay");
		menu41_50.setTag(41);

		if (levels < 40)
			menu41_50.setIsEnabled(false);

		CCMenuItemImage menu51_60 = CCMenuItemImage.item(
				"menu_levels/normal/51_60.png",
				"menu_levels/selected/51_60.png",
				"menu_levels/locked/51_60.png", this, "menuCallbackPlay");
		menu51_60.setTag(51);

		if (levels < 50)
			menu51_60.setIsEnabled(false);

		CCMenuItemImage menu61_70 = CCMenuItemImage.item(
				"menu_levels/normal/61_70.png",
				"menu_levels/selected/61_70.png",
				"menu_levels/locked/61_70.png", this, "menuCallbackPlay");
		menu61_70.setTag(61);

		if (levels < 60)
			menu61_70.setIsEnabled(false);

		CCMenuItemImage menu71_80 = CCMenuItemImage.item(
				"menu_levels/normal/71_80.png",
				"menu_levels/selected/71_80.png",
				"menu_levels/locked/71_80.png", this, "menuCallbackPlay");
		menu71_80.setTag(71);

		if (levels < 70)
			menu71_80.setIsEnabled(false);

		CCMenuItemImage menu81_90 = CCMenuItemImage.item(
				"menu_levels/normal/81_90.png",
				"menu_levels/selected/81_90.png",
				"menu_levels/locked/81_90.png", this, "menuCallbackPlay");
		menu81_90.setTag(81);

		if (levels < 80)
			menu81_90.setIsEnabled(false);

		CCMenuItemImage menu91_100 = CCMenuItemImage.item(
				"menu_levels/normal/91_100.png",
				"menu_levels/selected/91_100.png",
				"menu_levels/locked/91_100.png", this, "menuCallbackPlay");
		menu91_100.setTag(91);

		if (levels < 90)
			menu91_100.setIsEnabled(false);

		// Build the menu
		CCMenu menu = CCMenu.menu(menu1_10, menu11_20, menu21_30, menu31_40,
				menu41_50, menu51_60, menu61_70, menu71_80, menu81_90,
				menu91_100);

		menu.setTag(kTagMenu);
		menu.setPosition(CGPoint.make(0, 0));

		// Calculate some constants
		int offset = 0;
		float spacing = 0;
		// Rows are spaced by the first button's scaled height, so the layout assumes all group
		// images share that size.
		float itemHeight = menu1_10.getBoundingBox().size.height;
		float itemHalfHeight = itemHeight / 2f;
		float padding = 20f;

		float px = width / 4f;
		// Top row centre sits padding plus half an item below 430. Groups 1-10 to 41-50 fill the
		// left column and 51-60 to 91-100 the right, one row lower each step.
		float py = 430f - offset - itemHalfHeight - padding;
		float pxColTwo = px * 3f;
		float pyColTwo = py;

		menu1_10.setPosition(px, py);
		menu51_60.setPosition(pxColTwo, pyColTwo);

		py = py - (spacing + itemHeight);

		pyColTwo = pyColTwo - (spacing + itemHeight);
		menu11_20.setPosition(px, py);
		menu61_70.setPosition(pxColTwo, pyColTwo);

		py = py - (spacing + itemHeight);

		pyColTwo = pyColTwo - (spacing + itemHeight);
		menu21_30.setPosition(px, py);
		menu71_80.setPosition(pxColTwo, pyColTwo);

		py = py - (spacing + itemHeight);

		pyColTwo = pyColTwo - (spacing + itemHeight);
		menu31_40.setPosition(px, py);
		menu81_90.setPosition(pxColTwo, pyColTwo);

		py = py - (spacing + itemHeight);

		pyColTwo = pyColTwo - (spacing + itemHeight);
		menu41_50.setPosition(px, py);
		menu91_100.setPosition(pxColTwo, pyColTwo);

		// Added last, after every item has its position.
		background.addChild(menu, 0, 100);
	}

	@Override
	public void updateOptions() {
		SharedPreferences p = PreferenceManager
				.getDefaultSharedPreferences(context);
		if (p != null) {
			// Sound defaults to on when the preference has never been set.
			this.soundEnabled = p.getBoolean("preference_sound", true);
		}
	}
}
