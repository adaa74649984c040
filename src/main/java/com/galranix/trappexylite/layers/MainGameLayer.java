/*
 * Runs one level of a tile-trapping game on a cocos2d layer: the player taps tiles to drop crates
 * while a kitty sprite hops between tiles after every tap. setupLayer builds the background, the
 * score, level and time labels, a menu of 108 tiles whose tags encode row and column, the kitty
 * and some random pre-placed crates. Each tap goes through tileCallback and addCrate, which put
 * the preview crate on the tapped tile and then call moveKittyToNextTile to score blocked
 * neighbours and move the kitty. A tile's enabled flag means free, and kittyTileTag marks the
 * kitty's tile. If the kitty has a neighbour slot with no tile, it jumps off and gameOver runs; if
 * every neighbour is blocked, completeLevel runs, and the playing flag lets only the first of the
 * two take effect.
 */
package com.galranix.trappexylite.layers;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import com.galranix.trappexylite.ActionHandler;
import com.galranix.trappexylite.BaseGameActivity;
import com.galranix.trappexylite.GameServiceActions;
import com.galranix.trappexylite.MainGameActivity;
import com.galranix.trappexylite.R;
import com.galranix.trappexylite.sprites.CCMenuItemTile;
import com.galranix.trappexylite.sprites.CCSpriteCrate;
import com.galranix.trappexylite.sprites.CCSpriteKitty;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.config.ccMacros;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Parent code reaches the game through the LayerActions methods, the public score and level
 * accessors, and the music and option calls.
 */
public class MainGameLayer extends CCLayer implements LayerActions{

	// Private Members
	private BaseGameActivity activity = null;
	/**
	 * Receives the Message that completeLevel and gameOver send back, carrying an action code in
	 * the bundle.
	 */
	private ActionHandler actionHandler = null;
	/**
	 * Set by setupLayer so onEnter builds the scene only on the first entry.
	 */
	private boolean setupDone = false;
	
	// Tile Menu
	private CCMenu tileMenu = null;
	
	// Background Sprite
	private CCSprite background = null;
	// lower left corner = 0,0
	private float backgroundWidth = 0.0f;
	/**
	 * Unscaled content size of the background, saved so addCrate can place the preview crate in
	 * the same space as the labels.
	 */
	private float backgroundHeight = 0.0f;
	
	// Sound Related
	private MediaPlayer music = null;
	/**
	 * Holds only the jump sound; soundId is the handle returned by load and is reused by every
	 * play call.
	 */
	private SoundPool soundPool = null;
	private int soundId;
	private AudioManager audioManager = null;
	/**
	 * Both are refreshed from the default shared preferences in updateOptions on each onEnter.
	 */
	private boolean soundEnabled = true;
	private boolean musicEnabled = true;
	/**
	 * True until the first call to completeLevel or gameOver, which flips it so the end-of-level
	 * work runs once; nextFrame also stops the clock once it is false.
	 */
	private boolean playing = true;
	
	// Score Labels
	private CCBitmapFontAtlas scoreLabel = null;
	/**
	 * Starts at the value passed in from the previous level and grows through tile points,
	 * setBonus and the level-complete award.
	 */
	private int score = 0;
	private CCBitmapFontAtlas timeLabel = null;
	/**
	 * Seconds played, summed from the frame deltas in nextFrame and submitted when the level is
	 * completed.
	 */
	private float elapsedTime = 0.0f;
	
	// Tile/Box Params
	public static final float TILE_WIDTH = 60.0f;
	/**
	 * Crate cells in the sprite sheets are this many pixels wide, so a sheet column index times
	 * BOX_WIDTH gives the texture x.
	 */
	public static final float BOX_WIDTH = 40.0f;
	
	// Tags
	public static final int kTagMenu = 1;
	/**
	 * Tags on children of background; the crate and kitty sheets share a parent, so their tags
	 * must differ.
	 */
	public static final int kTagCrateSpriteManager = 1;
	public static final int kTagKittySpriteManager = 2;
	/**
	 * Tag put on the kitty sprite inside the kitty sheet.
	 */
	public static final int KITTY_TAG_ID = 2;
	
	// Current Crate on Pointer
	private CCSpriteCrate currentCrate = null;
	
	// Level
	private int level = 1;	
	
	// Current Users Kitty sprite
	private static CCSpriteKitty kitty = null;
	/**
	 * Static like kitty, so it outlives one layer; the constructor resets it. While true,
	 * tileCallback ignores taps.
	 */
	private static boolean isJumping = false;
	
	/**
	 * Counts of awarded 50, 100 and 150 point tiles; moveKittyToNextTile takes 5 off one of them
	 * each time it grants a bonus.
	 */
	private int fiftyPointCount = 0;
	private int hundredPointCount = 0;
	private int hundredFiftyPointCount = 0;
	
	// Tag of the tile the kitty is on; neighbour tags by direction:
	//1 = +101, 2 = +100,  3 = +99, 4 = -1, 5 = +1,  6 = -101, 7 = -100, 8 = -99 
	private int kittyTileTag = 508;	
	/**
	 * Built once and reused for every ordinary jump; its target method is named by string, so
	 * jumpCallback must keep that name.
	 */
	private CCCallFunc jumpCallbackAction = null;
	
	// Callback called every frame
	/**
	 * Interface passed in as an update callback
	 */	
	private UpdateCallback updateCallback = new FrameUpdater(this);
	
	// Constructor
	public MainGameLayer(BaseGameActivity activity, ActionHandler actionHandler, int _score, int _level){
		// The flag is static, so a jump left unfinished by an earlier layer would otherwise block
		// taps in this one.
		isJumping = false;
		
		this.activity = activity;
		this.actionHandler = actionHandler;
		this.score = _score;
		this.level = _level;
		
		// CallFunc action for jump callback
		jumpCallbackAction = CCCallFunc.action(this, "jumpCallback");
		
		setupDone = false;
		
		// Create Sound Pool
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		// The sample loads in the background, and doJump plays it by this id later.
		soundId = soundPool.load(activity, R.raw.se_jump, 1);
		
		// Get Audio Manager
		audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		
		// Register level start
		Map<String, String> levelEvent = new HashMap<String, String>();
		levelEvent.put("level", "" + level);
		levelEvent.put("score", "" + score);
		// Analytics event with the starting level and score.
		FlurryAgent.onEvent("LEVEL_START", levelEvent);
	}
	
	/**
	 * Maps a direction from 1 to 8 to the tag of that neighbour of the kitty's tile, using the
	 * offsets in the field comment. Directions 1 to 3 have higher tags, which are higher rows, and
	 * 6 to 8 have lower ones. With the kitty on 508, direction 3 gives 607 and direction 8 gives
	 * 409. Any other direction returns 0, which no tile uses.
	 */
	private int getNeighborTag(int direction)
	{
		int neighborTag = 0;
		
		switch(direction)
		{
			case 1:
				neighborTag = kittyTileTag + 101;
				break;
			case 2:
				neighborTag = kittyTileTag + 100;
				break;
			case 3:
				neighborTag = kittyTileTag + 99;
				break;
			case 4:
				neighborTag = kittyTileTag - 1;
				break;
			case 5:
				neighborTag = kittyTileTag + 1;
				break;
			case 6:
				neighborTag = kittyTileTag - 101;
				break;
			case 7:
				neighborTag = kittyTileTag - 100;
				break;
			case 8:
				neighborTag = kittyTileTag - 99;
				break;		
		}
		
		return neighborTag;
	}
	
	/**
	 * Builds the whole scene under one background sprite, so every label, sheet and the tile menu
	 * use the background's unscaled coordinates. Errors are logged and reported rather than
	 * thrown, and setupDone is already true then, so onEnter will not retry.
	 */
	private void setupLayer()	{
		try{
			setupDone = true;
			
	        CGSize winSize = CCDirector.sharedDirector().winSize();
	        float spriteSizeX = winSize.width;
	        float spriteSizeY = winSize.height;
	        
	        // Scale by the smaller ratio so the background fits the screen
	        float scaleX = (spriteSizeX /  800.0f);
	        // Uses the smaller ratio so the whole background fits; on a 1280x720 screen that is
	        // min(1.6, 1.5) = 1.5.
	        float scaleY = (spriteSizeY / 480.0f);
	        float scale = (scaleX < scaleY) ? scaleX : scaleY;
			
			// Create Background Image Sprite
			background = CCSprite.sprite("backgrounds/level.png");
	        background.setPosition(spriteSizeX / 2.0f, spriteSizeY / 2.0f);
	        background.setScale(scale);
			addChild(background);
			
			// Content size, not the scaled size, because the labels are placed as children inside
			// the background.
			float boxWidth = background.getContentSize().width;
			float boxHeight = background.getContentSize().height;
			backgroundWidth = boxWidth;
			backgroundHeight = boxHeight;
			
			// Create Level Title
			CCSprite label = CCSprite.sprite("title_level.png");
			background.addChild(label);
			// Top-left corner with 10 px and 5 px margins; the level number goes directly below
			// the title image.
			float labelX = label.getBoundingBox().size.width / 2.0f + 10.0f;
			float labelY = boxHeight - (label.getBoundingBox().size.height / 2.0f) - 5.0f;
			label.setPosition(labelX, labelY);
			CCBitmapFontAtlas bAtlas = CCBitmapFontAtlas.bitmapFontAtlas("" +level, "comic24bitmap.fnt");
			bAtlas.setColor(ccColor3B.ccBLACK);
			background.addChild(bAtlas);
			CGPoint position = label.getPosition();
			labelX = position.x;
			labelY = position.y - bAtlas.getBoundingBox().size.height;
			bAtlas.setPosition(labelX, labelY);
			
			// Create Score Title
			label = CCSprite.sprite("title_score.png");
			background.addChild(label);
			// The score title sits at one third of the width and the next-crate title at two
			// thirds, where addCrate shows the preview.
			labelX = 0.33f * boxWidth;
			labelY = boxHeight - (label.getBoundingBox().size.height / 2.0f) - 5.0f;
			label.setPosition(labelX, labelY);
			scoreLabel = CCBitmapFontAtlas.bitmapFontAtlas("" +score, "comic24bitmap.fnt");
			scoreLabel.setColor(ccColor3B.ccBLACK);
			background.addChild(scoreLabel);
			position = label.getPosition();
			labelX = position.x;
			labelY = position.y - scoreLabel.getBoundingBox().size.height;
			scoreLabel.setPosition(labelX, labelY);
			
			// Create Next Title
			label = CCSprite.sprite("title_next.png");
			background.addChild(label);
			labelX = 0.66f * boxWidth;
			labelY = boxHeight - (label.getBoundingBox().size.height / 2.0f) - 5.0f;
			label.setPosition(labelX, labelY);
			
			// Create Time Title
			label = CCSprite.sprite("title_time.png");
			background.addChild(label);
			labelX = boxWidth - (label.getBoundingBox().size.width / 2.0f) - 10.0f;
			labelY = boxHeight - (label.getBoundingBox().size.height / 2.0f) - 5.0f;
			label.setPosition(labelX, labelY);
			// The time label is kept and rewritten by nextFrame in minutes:seconds form.
			timeLabel = CCBitmapFontAtlas.bitmapFontAtlas("0:0", "comic24bitmap.fnt");
			timeLabel.setColor(ccColor3B.ccBLACK);
			background.addChild(timeLabel);
			position = label.getPosition();
			labelX = position.x;
			labelY = position.y - timeLabel.getBoundingBox().size.height;
			timeLabel.setPosition(labelX, labelY);
			
			// Crate sprite sheet (handles all crate rendering)
			CCSpriteSheet crateSheet = CCSpriteSheet.spriteSheet("cage_sheet.png", 150);
			// The z order puts crates (1) above the tile menu (0) and the kitty (2) above both.
			background.addChild(crateSheet, 1, kTagCrateSpriteManager);
			
			// Kitty sprite sheet
			CCSpriteSheet kittySheet = CCSpriteSheet.spriteSheet("kitty-sheet.png", 150);
			background.addChild(kittySheet, 2, kTagKittySpriteManager);
			
			int tileX = 0;
			int tileY = 0;
			int i = 0;
			float offset = 0.0f;
			CCMenuItemTile menuItem = null;
			ArrayList<CCMenuItemTile> items = new ArrayList<CCMenuItemTile>();
			
			// tileX is the row, used for y, and tileY is the column, used for x. Odd rows have 14
			// tiles and even rows 13, which gives 4*14 + 4*13 = 108 tiles.
			for(tileX = 1; tileX <= 8; tileX++){
				for(tileY = 1; tileY <= 14; tileY++){
					// Even rows are shifted right by 13 px and odd rows left by 15 px, which
					// staggers the rows.
					if(tileX % 2 == 0){
						if(tileY == 14){
							continue;
						}
						
						offset = 13.0f;
					}
					else{
						offset = -15.0f;
					}
					
					// The callback is passed by method name, so renaming tileCallback would break
					// taps.
					menuItem = CCMenuItemTile.tileItem("tile.png", "tile_selected.png", this, "tileCallback");
				
					// The tag is row*100 + column plus 3 for rows 1-2, 2 for rows 3-4, 1 for rows
					// 5-6 and 0 for rows 7-8. Row 5 column 7 gives 508, the kitty's start, and row
					// 8 uses tags 801 to 814.
					i = tileX * 100 + tileY;
					
					// Shift tags so the neighbour offsets match the staggered rows
					if(tileX <= 2)
						i += 3;
					else if(tileX <= 4)
						i += 2;
					else if(tileX <= 6)
						i += 1;
									
					menuItem.setTag(i);
					// Row 2 column 3 lands at x = 3*55 + 13 = 178, y = 2*45 = 90.
					menuItem.setPosition(tileY * 55.0f + offset, tileX * (TILE_WIDTH * .75f) + 0.0f);
					
					items.add(menuItem);
				}				
			}
			
			tileMenu = CCMenu.menu(items.toArray(new CCMenuItemTile[items.size()]));
			tileMenu.setTag(kTagMenu);
			tileMenu.setPosition(CGPoint.make(0.0f, 0.0f));
			// The tile menu is found later through the tileMenu field, never by this tag.
			background.addChild(tileMenu, 0, 100);
			
			// Add Kitty at starting position
			addKitty();
			
			// Add new Crate
			addCrate(null);
			
			// Place Crates over Tiles
			placeCrates();				
		}
		catch(Exception ex){
			// Errors are reported to analytics and the log; the layer stays in whatever state it
			// reached.
			FlurryAgent.onError("setupGame", ex.getMessage(), "MainGameLayer");
			Log.e("MainGameLayer", "setupGame: " + ex.getMessage());
		}
	}
	
	/**
	 * Jumps the kitty off the board toward the missing neighbour and ends the game once the
	 * animation finishes. The offsets are added to the kitty's current tile position. facing is
	 * fixed for directions 1 to 3, and for 4 to 8 it is kept from the caller.
	 */
	private void jumpInDirection(int direction, int facing)
	{
		CCMenuItemTile kittyMenuItem = (CCMenuItemTile) tileMenu.getChildByTag(kittyTileTag);
		CGPoint nextPosition = kittyMenuItem.getPosition();
		
		// On the top row always jump straight up
		if (kittyTileTag > 800)
			direction = 2;
		
		// On the top row (tags above 800) direction is always forced to 2 before this switch, so
		// the jump goes up and slightly right.
		switch(direction)
		{
			case 1:
				nextPosition.x += 55.0f;
				nextPosition.y += 45.0f - 10.0f;
				facing = 1;
				break;
			case 2:
				nextPosition.x += TILE_WIDTH / 3.0f;
				nextPosition.y += TILE_WIDTH * .75f;
				facing = 1;
				break;
			case 3:
				nextPosition.x -= 55.0f;
				nextPosition.y += TILE_WIDTH * .75f;
				facing = -1;
				break;					
			case 4:
				nextPosition.x -= 55.0f;
				break;
			case 5:
				nextPosition.x += 55.0f;
				break;
			case 6:
				nextPosition.x -= 55.0f;
				nextPosition.y -= 15.0f;
				break;
			case 7:
				nextPosition.y -= 15.0f;
				break;
			case 8:
				nextPosition.x += 55.0f;
				nextPosition.y -= 15.0f;
				break;
		}	
		
		// The true flag makes doJump chain gameOver after the animation instead of jumpCallback.
		doJump(nextPosition, facing, true);
	}
	
	/**
	 * Creates a new random crate in the next-crate preview slot. If a preview crate already exists
	 * and a tile position is given, that crate is first moved onto the tapped tile and the kitty
	 * takes its turn. setupLayer calls it with null to create the first preview only.
	 */
	private void addCrate(CGPoint crateStart)	{	
		try{
			CCSpriteSheet crateSheet = (CCSpriteSheet) background.getChildByTag(kTagCrateSpriteManager);
			if (crateSheet == null){
				Log.e("MainGameLayer", "addCrate: crateSheet is null");
				return;
			}
			
			// Pick one of the three crate images at random
			int grid = Math.round(ccMacros.CCRANDOM_0_1() * 2);
			// round(rand*2) gives 0 for rand below 0.25, 2 above 0.75 and 1 otherwise, so the
			// middle crate comes up twice as often. The index selects a 40 px cell of the sheet.
			CCSpriteCrate crate = new CCSpriteCrate(crateSheet, CGRect.make(grid * BOX_WIDTH, 0.0f, BOX_WIDTH, BOX_WIDTH));
			// Tags 1 to 3 are read by tileCallback as 50, 100 and 150 points.
			crate.setTag(grid + 1);
			crateSheet.addChild(crate);
			
			// Show it next to the "next" title
			float cratePosX = backgroundWidth * 0.66f;
			// 50 px below the top edge in background coordinates, under the next title at 0.66 of
			// the width.
			float cratePosY = backgroundHeight - 50.0f;
			crate.setPosition(cratePosX, cratePosY);
			
			// moveKittyToNextTile must run after the crate is placed, because its scoring reads
			// the tile that tileCallback has just disabled.
			if(currentCrate != null && crateStart != null){
				currentCrate.setPosition(crateStart);
								
				// Figure out where kitty will go!
				moveKittyToNextTile();				
			}
			
			// Replaced only at the end, so the preview moved onto the board stays in the sheet
			// while the new one takes over the preview role.
			currentCrate = crate;
		}
		catch(Exception ex){
			FlurryAgent.onError("addCrate", ex.getMessage(), "MainGameLayer");
			Log.e("MainGameLayer", "addCrate: " + ex.getMessage());
		}		
	}

	/**
	 * Facing value for a direction: -1 for 3, 4, 6 and 7 and 1 for 1, 2, 5 and 8. It is passed to
	 * the jump animation.
	 */
	private int getJumpDirection(int i){
		int tag = 1;
		
		if(i == 3 || i == 4 || i == 6 || i == 7){
			tag = -1;
		}
		
		return tag;
	}
	
	/**
	 * The start tile is disabled before any crates are placed, so placeCrates cannot put a crate
	 * under the kitty.
	 */
	private void addKitty(){
		try{
			CCMenuItemTile menuItem = (CCMenuItemTile) tileMenu.getChildByTag(kittyTileTag);
			menuItem.setIsEnabled(false);
					
			CCSpriteSheet kittySheet = (CCSpriteSheet) background.getChildByTag(kTagKittySpriteManager);			
			// Stored in a static field, so cleanup must clear it before another layer creates its
			// own.
			kitty = new CCSpriteKitty(kittySheet);

			kitty.setTag(KITTY_TAG_ID);
			kittySheet.addChild(kitty);
			CGPoint kittyPosition = menuItem.getPosition();
			// Lifted 15 px above the tile; moveKittyToNextTile uses the same offset after each
			// move.
			kittyPosition.y += 15.0f;
			kitty.setPosition(kittyPosition);		
		}
		catch(Exception ex){
			FlurryAgent.onError("addKitty", ex.getMessage(), "MainGameLayer");
			Log.e("MainGameLayer", "addKitty: " + ex.getMessage());
		}
	}
	
	// Show big match bonus and score
	private void showBonusScene(){
		// Pauses this scene and pushes a MatchBonusLayer scene on top, built from the current
		// score.
		CCDirector.sharedDirector().pause();
		CCScene scene = CCScene.node();
        MatchBonusLayer bonusLayer = new MatchBonusLayer(activity, actionHandler, score);
        scene.addChild(bonusLayer);
        CCDirector.sharedDirector().pushScene(scene);
	}
	
	// Which neighbor tile should kitty move to, and give points to for tag
	private void moveKittyToNextTile(){
		// Runs once per tap, in three steps: score the blocked neighbours, check for an escape,
		// then pick and make a jump. It either moves the kitty to a free neighbour or ends the
		// level through gameOver or completeLevel.
		try {
			int i = 0;
			
			// 1. Award the points of surrounding blocked tiles not yet counted
			boolean addBonus = false;
			// Scores each blocked neighbour only once, because setHasGivenPoints marks it. A tile
			// blocked by the last tap is scored as soon as it touches the kitty.
			for(i = 1; i <= 8; i++){
				int neighborTag = getNeighborTag(i);
				CCMenuItemTile neighborMenuItem = (CCMenuItemTile) tileMenu.getChildByTag(neighborTag);
				if(neighborMenuItem != null && !neighborMenuItem.isEnabled()){
					if(neighborMenuItem.getHasGivenPoints() == false){
						int points = neighborMenuItem.getPoints();
						
						if(points != 0){
							String pointStr = "+" + points;
							CCLabel pointsLabel = CCLabel.makeLabel(pointStr, "DroidSans", 24.0f);
							background.addChild(pointsLabel, 4);
							pointsLabel.setPosition(neighborMenuItem.getPosition());
							
							score += points;
							scoreLabel.setString("" + score);
							
							neighborMenuItem.setHasGivenPoints(true);
							
							if(points == 50)
								fiftyPointCount++;
							else if(points == 100)
								hundredPointCount++;
							else if(points == 150)
								hundredFiftyPointCount++;														
							
							// At most one bonus per call: the first count to reach 5 loses 5 and
							// sets addBonus, and other counts at 5 wait for a later turn. Six 50s
							// leave a count of 1 after the bonus.
							if(fiftyPointCount >= 5 && addBonus == false){
								fiftyPointCount -= 5;
								addBonus = true;
							}
							else if(hundredPointCount >= 5 && addBonus == false){
								hundredPointCount -= 5;
								addBonus = true;
							}
							else if(hundredFiftyPointCount >= 5 && addBonus == false){
								hundredFiftyPointCount -= 5;
								addBonus = true;
							}
						}
					}
				}
			}

			// 2. Find next tile to move kitty to
			boolean levelDone = false;
			boolean jumpDirect = true;
			
			// A missing neighbour tag means the kitty sits on the board's edge. It jumps off at
			// once, before any bonus scene or random choice, and the level ends in gameOver.
			for(i = 1; i <= 8; i++) {
				int neighborTag = getNeighborTag(i);
				int jumpTag = getJumpDirection(i);
				CCMenuItemTile neighborMenuItem = (CCMenuItemTile) tileMenu.getChildByTag(neighborTag);
								
				if(neighborMenuItem == null){					
					// JUMP OFF!!!!
					jumpInDirection(i, jumpTag);
					return;
				}				
			}
			
			// Reached only when every neighbour slot holds a tile.
			if(addBonus){				
				showBonusScene();
			}
			
			// Random direction from 1 to 8; Math.round makes 1 and 8 half as likely as the others.
			int jumpTo = Math.round(ccMacros.CCRANDOM_0_1() * 7) + 1;
			
			// Near the top edge, steer the jump using the free tiles above
			if (kittyTileTag > 600 && jumpTo > 3){
				// Applies from row 6 upward (tags above 600) when a sideways or downward direction
				// was drawn. If any of directions 1 to 3 is free, the jump becomes 3. Otherwise a
				// 4 or 5 becomes 8, and 6 to 8 are kept.
				Log.i("MainGameLayer", "Do smarter jump, JumpTo: " + jumpTo);
				jumpDirect = true;
				
				for (i=1; i<=3; i++)
				{
					int neighborTag = getNeighborTag(i);
					CCMenuItemTile neighborMenuItem = (CCMenuItemTile) tileMenu.getChildByTag(neighborTag);
									
					if(neighborMenuItem != null && neighborMenuItem.isEnabled())
					{
						jumpDirect = false;
						break;
					}					
				}
				
				if (jumpDirect == false)
					jumpTo = 3;
				else if (jumpTo < 6)
					jumpTo = 8;	
			}
			// Near the bottom edge, steer the jump using the free tiles below
			else if (kittyTileTag < 400 && jumpTo < 6){

				// Mirror case for rows 1 to 3 (tags below 400) when directions 1 to 5 were drawn.
				// If any of 6 to 8 is free, the jump becomes 8. Otherwise a 4 or 5 becomes 3.
				Log.i("MainGameLayer", "Do smarter jump, JumpTo: " + jumpTo);
				jumpDirect = true;
				
				for (i=6; i<=8; i++)
				{
					int neighborTag = getNeighborTag(i);
					CCMenuItemTile neighborMenuItem = (CCMenuItemTile) tileMenu.getChildByTag(neighborTag);
									
					if(neighborMenuItem != null && neighborMenuItem.isEnabled())
					{
						jumpDirect = false;
						break;
					}					
				}
				
				if (jumpDirect == false)
					jumpTo = 8;
				else if (jumpTo > 3)
					jumpTo = 3;	
			} 

			Log.i("MainGameLayer", "JumpTo: " + jumpTo);
			
			// Jump to next tile
			int neighborTag = getNeighborTag(jumpTo);
			// neighborTag, jumpTag and neighborMenuItem may be replaced by the fallback scan
			// below, and later code uses whatever they hold after it.
			int jumpTag = getJumpDirection(jumpTo);
			
			CCMenuItemTile neighborMenuItem = (CCMenuItemTile) tileMenu.getChildByTag(neighborTag);
						
			// If the chosen neighbour is blocked, the first free neighbour in order 1 to 8 is
			// taken instead. A full scan with no break leaves i at 9, which means the kitty is
			// trapped.
			if(neighborMenuItem != null && !neighborMenuItem.isEnabled()){
				// Chosen tile is blocked, look for any free neighbour
				for(i = 1; i <= 8; i++){
					// Reassigned on every pass, so a break leaves these variables on the free tile
					// that was found.
					neighborTag = getNeighborTag(i);
					jumpTag = getJumpDirection(i);
					neighborMenuItem = (CCMenuItemTile) tileMenu.getChildByTag(neighborTag);
									
					if(neighborMenuItem == null){					
						// JUMP OFF!!!!
						jumpInDirection(i, jumpTag);
						levelDone = true;
						break;
					}
					else if(neighborMenuItem.isEnabled()){
						break;
					}
				}
				
				// Every neighbour is blocked, kitty is trapped
				if(i > 8){
					// A trapped kitty counts as a completed level, not a loss.
					levelDone = true;
				}
			}
			
			if(levelDone == true){
				// Level done
				completeLevel();
				return;
			}
			
			if(neighborMenuItem == null){
				// Chosen tile is off the board
				jumpInDirection(jumpTo, jumpTag);
			}
			else{
				// Frees the old tile and blocks the new one, so the kitty's tile stays disabled
				// and taps and crates cannot land on it.
				CCMenuItemTile currentMenuItem = (CCMenuItemTile) tileMenu.getChildByTag(kittyTileTag);
				currentMenuItem.setIsEnabled(true);	
				neighborMenuItem.setIsEnabled(false);
				
				// Move kitty
				kittyTileTag = neighborTag;
				CGPoint nextPosition = neighborMenuItem.getPosition();
				nextPosition.y += 15.0f;			
				// An ordinary jump: the reused callback clears isJumping when the animation ends.
				doJump(nextPosition, jumpTag, false);
			}
		}
		catch(Exception ex){
			FlurryAgent.onError("doNextJump", ex.getMessage(), "MainGameLayer");
			Log.e("MainGameLayer", "doNextJump: " + ex.getMessage());
		}
	}
	
	// Add some crates
	private void placeCrates(){
		// Fewer crates on higher levels
		int totalCrates = 15;
		
		// Crate count by level: 15 below 5, 12 below 10, then 10, 8, 6, 5, 4, 3, 2 and 1 for each
		// further band of 10, and none from level 90.
		if(this.level < 5)
			totalCrates = 15;
		else if(this.level < 10)
			totalCrates = 12;
		else if(this.level < 20)
			totalCrates = 10;
		else if(this.level < 30)
			totalCrates = 8;
		else if(this.level < 40)
			totalCrates = 6;
		else if(this.level < 50)
			totalCrates = 5;
		else if(this.level < 60)
			totalCrates = 4;
		else if(this.level < 70)
			totalCrates = 3;
		else if(this.level < 80)
			totalCrates = 2;
		else if(this.level < 90)
			totalCrates = 1;
		else
			totalCrates = 0;
		
		CCSpriteSheet crateSheet = (CCSpriteSheet) background.getChildByTag(kTagCrateSpriteManager);		
		// Every pre-placed crate uses sheet column 1 and tag 2, the same image and tag as a
		// 100-point crate.
		int crateCol = 1;
		
		// Each crate is added to the sheet before a tile is found, then moved onto that tile.
		for (int i=0; i<totalCrates; i++){
			CCSpriteCrate crate = new CCSpriteCrate(crateSheet, CGRect.make(crateCol * BOX_WIDTH, 0.0f, BOX_WIDTH, BOX_WIDTH));
			crate.setTag(2);
			crateSheet.addChild(crate);			
			
			// Need random free position within the TileMenu
			boolean searching = true;
			// Tries random row/column tags, with the row's shift, until it finds an enabled tile.
			while(searching){
				// Row from 1 to 8 and column from 1 to 14; column 14 on an even row matches no
				// tile and is just drawn again.
				int tileX = Math.round(ccMacros.CCRANDOM_0_1() * 7) + 1;
				int tileY = Math.round(ccMacros.CCRANDOM_0_1() * 13) + 1;			
				// Same tag rule as setupLayer: (tileX - 1) / 2 with integer division gives 0, 1,
				// 2, 3, so the added shift is 3, 2, 1, 0. Row 5 column 7 gives 500 + 7 + 3 - 2 =
				// 508.
				int tag = tileX * 100 + tileY + 3 - (tileX - 1) / 2;
				
				CCMenuItemTile menuItem = (CCMenuItemTile) tileMenu.getChildByTag(tag);
				
				// Only free tiles are taken; taken or kitty tiles are drawn again, so the loop
				// ends only when a free tile is hit.
				if(menuItem != null && menuItem.isEnabled()){
					// Disable and set position of crate
					menuItem.setIsEnabled(false);
					CGPoint position = menuItem.getPosition();
					// Raised 10 px, matching the lift that tileCallback gives player-placed
					// crates.
					position.y += 10.0f;
					crate.setPosition(position);
					searching = false;
				}
			}
		}		
	}
	
	private void completeLevel(){
		try {
			// Shares the playing guard with gameOver, so only the first end of the level runs
			// this.
			if(playing){
				playing = false;
				
				// Stops and releases the level music before the looping level-complete track
				// replaces it.
				if(music != null){
					music.stop();
					music.release();
					music = null;
				}
				
				if(musicEnabled){					
					music = MediaPlayer.create(activity, R.raw.m_level_complete);
					music.setLooping(true);
					music.start();
				}
				
				// Pauses the game; onEnter resumes it later.
				CCDirector.sharedDirector().pause();
				
				// Increase level and score
				int points = (int) Math.round((Math.floor(level / 10) + 1.0) * 1000.0);
				// The award is (level / 10 with integer division + 1) * 1000: levels 1 to 9 give
				// 1000, 10 to 19 give 2000, 25 gives 3000. It is added before saveGame so the
				// submitted score includes it.
				score += points;
				
	            // Save it!
	            saveGame();
	            
	            // Remember the highest level reached
				SharedPreferences sharedPreferences = activity.getSharedPreferences(MainGameActivity.class.getName(), Context.MODE_PRIVATE);
				// The highest level reached is stored under "levels" in the activity's private
				// preferences and only ever raised.
				int highLevels = sharedPreferences.getInt("levels", 0);
				if (highLevels < level)
				{
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putInt("levels", level);
					editor.commit();
					
					Integer[] levels = {10,20,30,40,50,60,70,80,90};
					List<Integer> list = Arrays.asList(levels);
					list.contains(level);
				}	
				
				// Submits this level's elapsed time and level number to the game service.
				GameServiceActions.saveFastCatches(activity, elapsedTime);
				GameServiceActions.saveHighLevels(activity, level);				
				
				// Register Level Complete
				Map<String, String> levelEvent = new HashMap<String, String>();
				levelEvent.put("level", "" + level);
				levelEvent.put("score", "" + score);
				FlurryAgent.onEvent("LEVEL_COMPLETED", levelEvent);
				
				// Send message back to UI thread
				Message msg = actionHandler.obtainMessage();
	            Bundle bundle = new Bundle();
				// The handler gets ACTION_CONTINUE with the new total score, this level's award
				// and the level number.
				bundle.putInt("action", ActionHandler.ACTION_CONTINUE);
				bundle.putInt("score", score);
				bundle.putInt("points", points);
				bundle.putInt("level", level);
		        msg.setData(bundle);
		        actionHandler.sendMessage(msg);			        
			}
		}
		catch(Exception ex){
			FlurryAgent.onError("levelCompleted", ex.getMessage(), "MainGameLayer");
			Log.e("MainGameLayer", "levelCompleted: " + ex.getMessage());
		}
	}

	@Override
	public void cleanup(){
		// Releases the sound pool and music player and drops references to the activity, handler
		// and sprites.
		super.cleanup();
		
		// Sound Pool
		if(soundPool != null){
			soundPool.unload(soundId);
			soundPool.release();
			soundPool = null;
		}
		
		// Sound	
		if(music != null){
			music.stop();
			music.release();
			music = null;
		}		
		
		// Activity
		activity = null;
		actionHandler = null;
		
		// Audio Manager
		audioManager = null;
		
		// Crate
		currentCrate = null;
		
		// Kitty
		if(kitty != null){
			// The kitty is static, so it is removed and nulled here so that no later layer sees
			// this one's sprite.
			kitty.removeFromParentAndCleanup(true);
			kitty = null;
		}
		
		// Score Labels
		scoreLabel = null;
		timeLabel = null;

		// Remove from parent
		this.removeAllChildren(false);
		// Detaches this layer from its parent without cleanup, after all children are removed.
		this.removeFromParentAndCleanup(false);
	}

	// Start kitty jump animation
	public void doJump(CGPoint nextPosition, int jumpDirection, boolean gameOver){
		// isJumping stays true until the callback chained after the animation runs; for a
		// game-over jump no shown code clears it.
		try {
			// Character jumping
			isJumping = true;	
			if(gameOver){
				// The callback is found by the method name gameOver, so that method must stay
				// public and keep its name.
				kitty.runJumpingAnimation(nextPosition, CCCallFunc.action(this, "gameOver"), jumpDirection);				
			}
			else{
				kitty.runJumpingAnimation(nextPosition, jumpCallbackAction, jumpDirection);
			}	
			
			// Play jump sound
			if(soundEnabled){
				// The jump sound follows the music stream's volume as a fraction; a stream volume
				// of 7 out of 15 plays at about 0.47.
				int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				int maxStreamVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				float volume = (float) streamVolume / maxStreamVolume;
				soundPool.play(soundId, volume, volume, 1, 0, 1.0f);
			}
		}
		catch(Exception ex){
			FlurryAgent.onError("doJumpUp", ex.getMessage(), "MainGameLayer");
			Log.e("MainGameLayer", "doJumpUp: " + ex.getMessage());
		}
	}	
	
	// Game Over
	public void gameOver(){
		// Runs when the kitty lands after jumping off the board. It plays the one-shot game-over
		// track, pauses the game, saves the score and overlays a GameOverLayer.
		try {
			if(playing){
				playing = false;
				
				if(music != null){
					music.stop();
					music.release();
					music = null;
				}
				
				// Unlike the level-complete track, this one does not loop.
				if(musicEnabled){					
					music = MediaPlayer.create(activity, R.raw.m_gameover);
					music.start();
				}
				
				CCDirector.sharedDirector().pause();
				
	            // Save it!
	            saveGame();
	            
				// Register Game Over
				Map<String, String> levelEvent = new HashMap<String, String>();
				levelEvent.put("level", "" + level);
				levelEvent.put("score", "" + score);
				FlurryAgent.onEvent("LEVEL_GAMEOVER", levelEvent);
				
				// Show game over layer on the running scene
				CCScene scene = CCDirector.sharedDirector().getRunningScene();
				if(scene != null){
					GameOverLayer gameoverLayer = new GameOverLayer(activity, actionHandler, score, level);
					// The running scene is tagged with the game-over id before the overlay layer
					// is added to it.
					scene.setTag(MainGameActivity.GAMEOVER_SCENE_ID);
					scene.addChild(gameoverLayer);
				}
				
				// Send message back to UI thread
		        Message msg = actionHandler.obtainMessage();
		        Bundle bundle = new Bundle();
				// The game over screen shows the banner; no score is sent with it.
				bundle.putInt("action", ActionHandler.ACTION_SHOW_AD);
		        msg.setData(bundle);
		        actionHandler.sendMessage(msg);
			}
		}
		catch(Exception ex){
			FlurryAgent.onError("gameOver", ex.getMessage(), "MainGameLayer");
			Log.e("MainGameLayer", "gameOver: " + ex.getMessage());
		}
	}
	
	public boolean getIsPlaying(){
		return playing;
	}
	
	public int getLevel(){
		return level;
	}
	
	public int getScore(){
		return score;
	}
	
	// Jump finished
	public void jumpCallback(){
		// Reached through jumpCallbackAction when an ordinary jump ends; clearing the flag lets
		// tileCallback accept taps again.
		isJumping = false;
	}	
	
	/**
	 * Will be called every frame. Updates the elapsed time label.
	 */
	
	public synchronized void nextFrame(float dt){
		// The clock only advances while the game is unpaused and still playing, so bonus scenes
		// and the end of the level freeze it.
		try {
			if(!CCDirector.sharedDirector().getIsPaused()){
				if(playing){
					elapsedTime += dt;
					
					// Minutes and seconds are not zero-padded: 125.7 s shows as "2:5".
					int seconds = (int)elapsedTime;
					int minutes = seconds / 60;
					seconds = seconds % 60;
					
					timeLabel.setString("" + minutes + ":" + seconds);				
				}
			}
		}
		catch(Exception ex){
			FlurryAgent.onError("nextFrame", ex.getMessage(), "MainGameLayer");
			Log.e("MainGameLayer", "nextFrame: " + ex.getMessage());
		}
	}
		
	@Override
	public void onEnter(){
		super.onEnter();	
		
		// Setup runs only on the first entry; later entries, such as after a pushed bonus scene is
		// popped, keep the board.
		if(!setupDone){
			setupLayer();
		}
		
		// updateOptions recreates the music player without starting it, so it has to run before
		// startMusic.
		updateOptions();
		startMusic();
		
		// Undoes the pause set by completeLevel, gameOver or showBonusScene.
		CCDirector.sharedDirector().resume();
		this.schedule(updateCallback);
	}
	
	@Override
	public void onExit(){
		super.onExit();
		// The frame callback is rescheduled in onEnter.
		this.unschedule(updateCallback);
		
		if(music != null){
			music.stop();
		}
	}
	
	public void pauseMusic(){
		if(music != null){
			music.pause();
		}
	}
	
	/**
	 * Submits the current total score to the game service.
	 */
	public void saveGame(){
		// Submit score to the game service
		GameServiceActions.saveScore(activity, score);
	}
	
	public void setBonus(int bonus){
		try {
			// Adds to the current score, refreshes its label and reports the bonus with the new
			// total to analytics.
			score += bonus;
			scoreLabel.setString("" + score);
			
			// Register bonus
			Map<String, String> bonusEvent = new HashMap<String, String>();
			bonusEvent.put("level", "" + level);
			bonusEvent.put("score", "" + score);
			bonusEvent.put("bonus", "" + bonus);
			FlurryAgent.onEvent("LEVEL_BONUS", bonusEvent);
		}
		catch(Exception ex){
			FlurryAgent.onError("setBonus", ex.getMessage(), "MainGameLayer");
			Log.e("MainGameLayer", "setBonus: " + ex.getMessage());
		}
	}
	
	/**
	 * Replaces the score outright, unlike setBonus; scoreLabel exists only after setupLayer, so
	 * the call fails before the first onEnter.
	 */
	public void setScore(int score){
		this.score = score;
		scoreLabel.setString("" + this.score);
	}
	
	public void startMusic(){
		// Needs updateOptions to have created the player first; with music turned off there is
		// none to start.
		if(musicEnabled && music != null){
			music.start();
		}
	}
	
	// Tile tapped
	public void tileCallback(Object sender){
		// Taps during a jump are dropped entirely, so the tile stays free and no crate moves.
		if(!isJumping){
			CCMenuItemTile sprite = (CCMenuItemTile) sender;
			// The tile is blocked before the kitty moves, so the kitty cannot choose it and the
			// scoring step can count it.
			sprite.setIsEnabled(false);
			
			// The tile's points follow the preview crate's tag: 1 gives 50, 2 gives 100, 3 gives
			// 150, and any other tag leaves 0.
			if(currentCrate != null){
				// Kitty is not currently moving, can end turn
				int points = 0;
				
				// CURRENT SELECTED TILE IS DISABLED AT THIS POINT!!!
				if(currentCrate.getTag() == 1){
					points = 50;
				}
				else if(currentCrate.getTag() == 2){
					points = 100;
				}
				else if(currentCrate.getTag() == 3){
					points = 150;
				}				
					
				sprite.setPoints(points);
			}
			
			// Menu item selected, need to place box
			CGPoint position = sprite.getPosition();
			// The crate is drawn 10 px above the tile; addCrate then moves the kitty.
			position.y += 10.0f;
			addCrate(position);			
		}
	}
	
	@Override
	public void updateOptions(){
		try {
			// Get options
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
			// Both options default to on when no preference is stored.
			if(sharedPreferences != null){
				soundEnabled = sharedPreferences.getBoolean("preference_sound", true);
				musicEnabled = sharedPreferences.getBoolean("preference_music", true);
			}
			
			// Update background music
			if(music != null){
				// The old player is always released, so each onEnter starts the level track again
				// from the beginning.
				music.stop();
				music.release();
				music = null;
			}
			
			if(musicEnabled){
				// Created looping but not started; startMusic starts it.
				music = MediaPlayer.create(activity, R.raw.m_level);
				music.setLooping(true);
			}	
		}
		catch(Exception ex){
			FlurryAgent.onError("updateOptions", ex.getMessage(), "MainGameLayer");
			Log.e("MainGameLayer", "updateOptions: " + ex.getMessage());
		}
	}
}
