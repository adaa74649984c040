package com.galranix.trappexylite.layers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;

import com.galranix.trappexylite.ActionHandler;
import com.galranix.trappexylite.BaseGameActivity;
import com.galranix.trappexylite.GamePreferenceActivity;
import com.galranix.trappexylite.GameRulesActivity;
import com.galranix.trappexylite.MainGameActivity;
import com.galranix.trappexylite.R;
import com.galranix.trappexylite.basegameutils.GameHelper;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

@SuppressWarnings("deprecation")
public class MainMenuLayer extends CCLayer implements LayerActions {
	protected static final String TAG = "MainMenuLayer";
	public static final int kTagMenu = 1; // tag id of the menu
	private BaseGameActivity activity = null; // the activity that holds the
													// layer
	private ActionHandler actionHandler = null; // handler to send messages to
												// the parent activity
	private boolean menuBuilt = false; // true if the menu layout is already
										// built
	private SoundPool soundPool = null; // sound pool to play effects
	private int clickSoundId; // click sound effect
	private AudioManager audioManager = null; // audio manager for the sound pool
	private boolean soundEnabled = true; // true if the sound effects are
											// enabled in preferences

	/**
	 * Class constructor.
	 * 
	 * @param activity
	 *            BaseGameActivity that holds the layer.
	 * @param actionHandler
	 *            Handler to send messages to the parent activity.
	 */
	public MainMenuLayer(BaseGameActivity activity, ActionHandler actionHandler) {
		super();
		this.activity = activity;
		this.actionHandler = actionHandler;
		menuBuilt = false;
		// Up to 5 click sounds can overlap. They play on the music stream, so the media volume
		// controls them.
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		clickSoundId = soundPool.load(activity, R.raw.se_click_main_menu, 1);
		audioManager = (AudioManager) activity
				.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Builds the main menu layout.
	 */
	private void buildMenu() {
		// Build the main menu layout
		menuBuilt = true;
		float screenWidth = CCDirector.sharedDirector().winSize().width;
		float screenHeight = CCDirector.sharedDirector().winSize().height;
		// Fits the 800x480 design onto the screen without distortion by using the smaller scale
		// factor. Example: 1280x720 gives 1.6 and 1.5, so 1.5 is used and the background is
		// 1200x720, with side bars.
		float bkScaleX = screenWidth / 800;
		float bkScaleY = screenHeight / 480;
		float bkScale = (bkScaleX < bkScaleY) ? bkScaleX : bkScaleY;
		CCSprite background = CCSprite.sprite("backgrounds/menu_main.png");
		background.setPosition(screenWidth / 2, screenHeight / 2);
		background.setScale(bkScale);
		this.addChild(background);
		// The menu is a child of the background, so button positions are in its unscaled units and
		// scale with it.
		float backgroundWidth = background.getContentSize().width;
		float backgroundHeight = background.getContentSize().height;
		// Build the menu items
		CCMenuItemImage mnuiPlay = CCMenuItemImage.item(
				"menu_main/normal/play.png",
				"menu_main/selected/play.png", this, "menuCallbackPlay");
		CCMenuItemImage mnuiLeaderboard = CCMenuItemImage.item(
				"menu_main/normal/leaderboards.png",
				"menu_main/selected/leaderboards.png", this,
				"menuCallbackFeintLeaderboard");
		CCMenuItemImage mnuiAchievement = CCMenuItemImage.item(
				"menu_main/normal/achievements.png",
				"menu_main/selected/achievements.png", this,
				"menuCallbackFeintAchievements");
		CCMenuItemImage mnuiOptions = CCMenuItemImage.item(
				"menu_main/normal/options.png",
				"menu_main/selected/options.png", this,
				"menuCallbackOptions");
		CCMenuItemImage mnuiRules = CCMenuItemImage.item(
				"menu_main/normal/rules.png",
				"menu_main/selected/rules.png", this, "menuCallbackRules");
		CCMenuItemImage mnuiShare = CCMenuItemImage.item(
				"menu_main/normal/share.png", "menu_main/normal/share.png",
				this, "menuCallbackShare");
		// Create the menu
		CCMenu theMenu = CCMenu.menu(mnuiPlay, mnuiLeaderboard, mnuiAchievement, mnuiOptions, mnuiRules, mnuiShare);
		theMenu.setTag(kTagMenu);
		theMenu.setPosition(CGPoint.make(0, 0));
		// Layout the buttons on the menu
		float screenMargin = 0;
		float topMargin = 20;
		float middleMargin = 0;
		float menuPadding = 0;
		float buttonX = 0;
		float buttonY = 0;
		// Half the play button height, so a position can be given for the button centre. Example:
		// a 60-unit button gives 30, which puts its centre at 480 - 0 - 30 - 20 = 430.
		menuPadding = mnuiPlay.getBoundingBox().size.height / 2
				+ middleMargin / 2;
		// The column sits three quarters across the background, at x = 600 for an 800-wide image.
		buttonX = (backgroundWidth / 4) * 3;
		// buttons are laid out on the 480 units high design resolution
		buttonY = 480 - screenMargin - menuPadding - topMargin;
		mnuiPlay.setPosition(buttonX, buttonY);
		// Each step moves down half the previous button plus half the next one, so the buttons
		// touch while middleMargin is 0. For 60-unit buttons each step is 60.
		buttonY -= menuPadding + (mnuiLeaderboard.getBoundingBox().size.height / 2);
		mnuiLeaderboard.setPosition(buttonX, buttonY);
		buttonY -= (mnuiLeaderboard.getBoundingBox().size.height / 2 + middleMargin / 2)
				+ (mnuiAchievement.getBoundingBox().size.height / 2);
		mnuiAchievement.setPosition(buttonX, buttonY);
		buttonY -= (mnuiAchievement.getBoundingBox().size.height / 2 + middleMargin / 2)
				+ (mnuiOptions.getBoundingBox().size.height / 2);
		mnuiOptions.setPosition(buttonX, buttonY);
		buttonY -= (mnuiOptions.getBoundingBox().size.height / 2 + middleMargin / 2)
				+ (mnuiRules.getBoundingBox().size.height / 2);
		mnuiRules.setPosition(buttonX, buttonY);
		// Share is not part of the column and sits in the bottom-left corner.
		mnuiShare.setPosition(40, 40);
		// Add the menu to the background	
		background.addChild(theMenu, 0, 100);
	}
	
	/**
	 * Plays the menu item click sound.
	 */
	private void playClickSound() {
		// Click volume follows the current music-stream level. Example: level 7 of 15 gives about
		// 0.47.
		if (soundEnabled && audioManager != null && soundPool != null) {
			float clickVolume = (float) audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC)
					/ audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			soundPool.play(clickSoundId, clickVolume, clickVolume, 1, 0, 1f);
		}
	}

	/**
	 * Show the achievements from Google Play Games.
	 * 
	 * @param sender
	 *            Object that sent the message (usually a button).
	 */
	public void menuCallbackFeintAchievements(Object sender) {
		FlurryAgent.onEvent("MENU_ACHIEVEMENTS");
		playClickSound();
		GameHelper theGameHelper = ((MainGameActivity) MainGameActivity.getContext()).getGameHelper();
		if (theGameHelper != null) {
			GoogleApiClient theApiClient = theGameHelper.getApiClient();
			if (theApiClient != null && theGameHelper.isSignedIn()) {
				Intent showAchievementsIntent = Games.Achievements.getAchievementsIntent(theApiClient);
				((MainGameActivity) MainGameActivity.getContext()).startActivityForResult(showAchievementsIntent,
						1002);				
			} else if (theApiClient != null) {
				theGameHelper.beginUserInitiatedSignIn();
			}
		}
	}

	/**
	 * Show the leaderboards from Google Play Games.
	 * 
	 * @param sender
	 *            Object that sent the message (usually a button).
	 */
	public void menuCallbackFeintLeaderboard(Object sender) {
		FlurryAgent.onEvent("MENU_LEADERBOARD");
		playClickSound();
		GameHelper theGameHelper = ((MainGameActivity) MainGameActivity.getContext()).getGameHelper();
		if (theGameHelper != null) {
			GoogleApiClient theApiClient = theGameHelper.getApiClient();
			if (theApiClient != null && theGameHelper.isSignedIn()) {
				Intent showLeaderboardIntent = Games.Leaderboards.getAllLeaderboardsIntent(theApiClient);
				((MainGameActivity) MainGameActivity.getContext()).startActivityForResult(showLeaderboardIntent,
						1001);
			} else if (theApiClient != null) {
				theGameHelper.beginUserInitiatedSignIn();
			}
		}
	}

	/**
	 * Shows the game preference menu.
	 * 
	 * @param sender
	 *            Object that sent the message (usually a button).
	 */
	public void menuCallbackOptions(Object sender) {
		FlurryAgent.onEvent("MENU_OPTIONS");
		playClickSound();
		Intent openPreferences = new Intent(activity, GamePreferenceActivity.class);
		((MainGameActivity) MainGameActivity.getContext()).startActivityForResult(openPreferences, MainGameActivity.REQ_OPTIONS_ID);
	}

	/**
	 * Shows the level menus.
	 * 
	 * @param sender
	 *            Object that sent the message (usually a button).
	 */
	public void menuCallbackPlay(Object sender) {
		FlurryAgent.onEvent("MENU_PLAY");
		playClickSound();
		// pushScene keeps the main menu scene on the stack underneath the levels menu.
		CCScene theScene = CCScene.node();
		theScene.setTag(MainGameActivity.LEVEL_SCENE_ID);
		LevelsMenuLayer theLevelsMenu = new LevelsMenuLayer(activity, actionHandler);
		theLevelsMenu.setTag(MainGameActivity.LEVEL_LAYER_ID);
		theScene.addChild(theLevelsMenu);
		CCDirector.sharedDirector().pushScene(theScene);
	}

	/**
	 * Shows the game rules activity.
	 * 
	 * @param sender
	 *            Object that sent the message (usually a button).
	 */
	public void menuCallbackRules(Object sender) {
		FlurryAgent.onEvent("MENU_RULES");
		playClickSound();
		Intent openRules = new Intent(activity, GameRulesActivity.class);
		activity.startActivity(openRules);
	}

	/**
	 * Shows the share menu.
	 * 
	 * @param sender
	 *            Object that sent the message (usually a button).
	 */
	public void menuCallbackShare(Object sender) {
		// Unlike the other buttons, no click sound is played here.
		FlurryAgent.onEvent("MENU_SHARE");
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");		
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getText(R.string.share_subject));		
		sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getText(R.string.share_text));
		// The chooser lets the user pick the app that receives the text.
		activity.startActivity(Intent.createChooser(sendIntent, activity.getText(R.string.share_title)));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.cocos2d.layers.CCLayer#onEnter()
	 */
	@Override
	public void onEnter() {
		super.onEnter();
		MainGameActivity.currentLayerActions = this;
		// Re-read on every entry, so a sound setting changed in the options screen applies on
		// return.
		updateOptions();
		// Guards against adding a second background and menu when the scene is entered again.
		if (!menuBuilt) {
			buildMenu();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.cocos2d.layers.CCLayer#onExit()
	 */
	@Override
	public void onExit() {
		super.onExit();
		// Cleared only if it still points to this layer, so a layer that registered itself
		// meanwhile stays registered.
		if (MainGameActivity.currentLayerActions.equals(this)) {
			MainGameActivity.currentLayerActions = null;
		}
	}
	
	/* (non-Javadoc)
	 * @see LayerActions#updateOptions()
	 */
	@Override
	public void updateOptions() {
		SharedPreferences theSettings = PreferenceManager.getDefaultSharedPreferences(activity);
		if (theSettings != null) {
			// Sound stays on when the key has never been saved.
			soundEnabled = theSettings.getBoolean("preference_sound", true);
		}
	}
}
