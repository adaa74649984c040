package com.galranix.trappexylite.layers;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;

import com.galranix.trappexylite.ActionHandler;
import com.galranix.trappexylite.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.cocos2d.config.ccMacros;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

@SuppressWarnings("deprecation")
public class MatchBonusLayer extends CCLayer implements LayerActions {
	protected static final String TAG = "MatchBonusLayer";
	public static final int kTagMenu = 1; // tag id of the menu
	private Context context = null; // the context that holds the layer
	private ActionHandler actionHandler = null; // handler to send messages to
												// the parent context
	private SoundPool soundPool = null; // sound pool to play effects
	private int clickSoundId; // click sound effect
	private AudioManager audioManager = null; // audio manager for the sound
												// pool
	private boolean soundEffectsEnabled = true; // true if the sound effects are
												// enabled in preferences
	private boolean musicEnabled = true; // true if the music is
											// enabled in preferences
	private ArrayList<Integer> matchedTiles = new ArrayList<Integer>(); // list
																		// of
																		// flipped
																		// tiles
	private boolean pickingEnabled = true; // true if picking is still enabled
	private int score = 0; // the score
	private int bonus = 0; // the bonus
	// each tile image is mapped to the following information:
	// int index, int points
	private Hashtable<String, int[]> bonusValues = null;
	private CCLabelAtlas scoreLabel = null; // the score label
	private MediaPlayer musicPlayer = null;

	/**
	 * Class constructor.
	 * 
	 * @param context
	 *            Context that holds the layer.
	 * @param actionHandler
	 *            Handler to send messages to the parent context.
	 * @param score
	 *            The score.
	 */
	public MatchBonusLayer(Context context, ActionHandler actionHandler, int score) {
		super();
		this.context = context;
		this.actionHandler = actionHandler;
		this.score = score;
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		clickSoundId = soundPool.load(this.context, R.raw.se_tile_select, 1);
		audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
	}
	
	/**
	 * Builds the layout of the bonus.
	 */
	private void buildLayout() {
		float screenWidth = CCDirector.sharedDirector().winSize().width;
		float screenHeight = CCDirector.sharedDirector().winSize().height;
		float bkScaleX = screenWidth / 800;
		float bkScaleY = screenHeight / 480;
		float bkScale = (bkScaleX < bkScaleY) ? bkScaleX : bkScaleY;
		CCSprite background = CCSprite.sprite("backgrounds/bonus.png");
		background.setPosition(screenWidth / 2, screenHeight / 2);
		background.setScale(bkScale);
		this.addChild(background);
		float backgroundWidth = background.getContentSize().width;
		float backgroundHeight = background.getContentSize().height;
		// score label
		scoreLabel = CCLabelAtlas.label("0", "numbers_map.png", 34, 70, '.');
		background.addChild(scoreLabel);
		scoreLabel.setPosition(CGPoint.make(645, 380));
		// match board
		float xOffset = (backgroundWidth - 470) / 2 - 10;
		int tileMargin = 80;
		int spriteSize = 90;
		// 18 entries, each image twice, exactly filling the 6x3 grid. If the list ran short, the
		// remaining slots stay empty.
		ArrayList<String> tileList = new ArrayList<String>();
		tileList.add("match-net.png");
		tileList.add("match-net.png");
		tileList.add("match-cardboard.png");
		tileList.add("match-cardboard.png");
		tileList.add("match-fish.png");
		tileList.add("match-fish.png");
		tileList.add("match-wood.png");
		tileList.add("match-wood.png");
		tileList.add("match-steel.png");
		tileList.add("match-steel.png");
		tileList.add("match-cat-front.png");
		tileList.add("match-cat-front.png");
		tileList.add("match-cat-right.png");
		tileList.add("match-cat-right.png");
		tileList.add("match-cat-left.png");
		tileList.add("match-cat-left.png");
		tileList.add("match-control.png");
		tileList.add("match-control.png");
		// The first value is the pair tag and must be unique per image. 9 marks the control tile,
		// which ends the bonus.
		bonusValues = new Hashtable<String, int[]>();
		bonusValues.put("match-net.png", new int[] {1, 100});
		bonusValues.put("match-cardboard.png", new int[] {2, 200});
		bonusValues.put("match-fish.png", new int[] {3, 300});
		bonusValues.put("match-wood.png", new int[] {4, 400});
		bonusValues.put("match-steel.png", new int[] {5, 500});
		bonusValues.put("match-cat-front.png", new int[] {6, 1000});
		bonusValues.put("match-cat-right.png", new int[] {7, 1000});
		bonusValues.put("match-cat-left.png", new int[] {8, 1000});
		bonusValues.put("match-control.png", new int[] {9, 0});
		ArrayList<CCMenuItem> menuItemList = new ArrayList<CCMenuItem>();
		for (int x = 0; x < 6; x++) {
			for (int y = 0; y < 3; y++) {
				// Choose a tile for this slot
				if (tileList.size() > 0) {
					// pick a random tile from the list
					int tileIndex = Math.round(ccMacros.CCRANDOM_0_1()
							* (tileList.size() - 1));
					if (tileIndex >= tileList.size()) {
						tileIndex = (tileList.size() - 1);
					}
					String tileImageFile = tileList.get(tileIndex);
					// remove the tile from the list
					tileList.remove(tileImageFile);
					// create a menu item with the picked tile
					CCMenuItemImage menuItem = CCMenuItemImage.item(
							"match-normal.png", "match-selected.png",
							tileImageFile, this, "matchPickCallback");
					// assign a tag id to the menu item
					menuItem.setTag(bonusValues.get(tileImageFile)[0]);
					// set the position of the tile
					float tileX = xOffset + (x * tileMargin)
							+ (spriteSize / 2);
					// Rows go up from the bottom with tile centres at y = 60, 140 and 220.
					float tileY = (tileMargin * y) + (spriteSize / 2)
							+ 15;
					menuItem.setPosition(CGPoint.make(tileX, tileY));
					// add the tile to a list
					menuItemList.add(menuItem);
				}
			}
		}
		CCMenu theMenu = CCMenu.menu(menuItemList
				.toArray(new CCMenuItemImage[menuItemList.size()]));
		theMenu.setTag(kTagMenu);
		theMenu.setPosition(CGPoint.make(0, 0));
		background.addChild(theMenu, 0, 100);
	}
	
	/**
	 * Picks a tile on the board.
	 * 
	 * @param sender
	 *            Object that sent the message (usually a button).
	 */
	public void matchPickCallback(Object sender) {
		if (pickingEnabled) {
			// disable the menu item
			CCMenuItemImage clickedItem = (CCMenuItemImage) sender;
			// Disabled so the same tile cannot be picked twice and count as its own pair.
			clickedItem.setIsEnabled(false);
			// get the index of the tile
			int pickedIndex = clickedItem.getTag();
			if (pickedIndex == 9) {
				// End the bonus
				pickingEnabled = false;
				if (musicPlayer != null) {
					musicPlayer.stop();
					musicPlayer.release();
					musicPlayer = null;
				}
				if (musicEnabled) {
					musicPlayer = MediaPlayer.create(context,
							R.raw.m_bonus_end);
					musicPlayer.start();
				}
				Message theMessage = actionHandler.obtainMessage();
				Bundle theData = new Bundle();
				// Carries the unchanged entry score and the bonus collected.
				theData.putInt("action", ActionHandler.ACTION_BONUSOVER);
				theData.putInt("score", score);
				theData.putInt("bonus", bonus);
				theMessage.setData(theData);
				actionHandler.sendMessage(theMessage);
			} else {
				// play click sound
				if (soundEffectsEnabled) {
					float clickVolume = (float) audioManager
							.getStreamVolume(AudioManager.STREAM_MUSIC)
							/ audioManager
									.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					soundPool.play(clickSoundId, clickVolume, clickVolume, 1,
							0, 1f);
				}
				// The twin was picked earlier, so the pair's points are added. Example: the second
				// cat-left tile adds 1000.
				if (matchedTiles.contains(pickedIndex)) {
					// increment the bonus
					Iterator<int[]> iterator = bonusValues.values().iterator();
					while (iterator.hasNext()) {
						int[] bonusData = iterator.next();
						if (bonusData[0] == pickedIndex) {
							bonus += bonusData[1];
							scoreLabel.setString("" + bonus);
							break;
						}
					}
				} else {
					// add the tile to the list
					matchedTiles.add(pickedIndex);
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.cocos2d.layers.CCLayer#onEnter()
	 */
	@Override
	public void onEnter() {
		super.onEnter();
		updateOptions();
		// Options are read before the music check so musicEnabled is current.
		buildLayout();
		// Any earlier player is released before a new one is created.
		if (musicPlayer != null) {
			musicPlayer.stop();
			musicPlayer.release();
			musicPlayer = null;
		}
		if (musicEnabled) {
			musicPlayer = MediaPlayer.create(context,
					R.raw.m_bonus);
			musicPlayer.start();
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
		// The pool and player are released here, so sounds cannot play after the layer exits.
		if (soundPool != null) {
			soundPool.unload(clickSoundId);
			soundPool.release();
			soundPool = null;
		}
		if (musicPlayer != null) {
			musicPlayer.stop();
			musicPlayer.release();
			musicPlayer = null;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see LayerActions#updateOptions()
	 */
	@Override
	public void updateOptions() {
		SharedPreferences theSettings = PreferenceManager
				.getDefaultSharedPreferences(context);
		if (theSettings != null) {
			soundEffectsEnabled = theSettings.getBoolean(
					"preference_sound", true);
			musicEnabled = theSettings.getBoolean(
					"preference_music", true);
		}
	}
}
