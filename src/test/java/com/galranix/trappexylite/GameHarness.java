/*
 * Base for the Robolectric tests. resetProcess clears the shared statics: the engine director, the
 * layer callbacks, the fake leaderboards, achievements and store ownership, and the ads flag.
 * launch builds MainGameActivity through its full life cycle, and closeActivity tears it down.
 * Time moves only through idle, which advances the main looper's clock. The scene helpers walk the
 * cocos2d tree as every layer builds it, with the background first and the menu under MENU_TAG,
 * and the tile helpers set enabled states directly to shape a board.
 */
package com.galranix.trappexylite;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.android.vending.billing.BillingStore;
import com.galranix.trappexylite.billing.InAppBilling;
import com.galranix.trappexylite.layers.MainGameLayer;
import com.galranix.trappexylite.sprites.CCMenuItemTile;
import com.google.android.gms.games.Games;

import java.lang.reflect.Field;
import java.time.Duration;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Launches MainGameActivity as a player does and reaches into the running scene the way a tap
 * does. Statics that outlive one test in the shared class loader are reset first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
	// Tag that every layer gives its menu when it adds it to its background.
	static final int MENU_TAG = 100;
	// The eight neighbour offsets of a board tile tag.
	static final int[] NEIGHBOURS = { 101, 100, 99, -1, 1, -101, -100, -99 };

	protected ActivityController<MainGameActivity> controller;
	protected MainGameActivity activity;

	@Before
	public void resetProcess() {
		// Gives every media source a length of 1000 ms and no prepare delay, since the shadow
		// player needs info for each source it opens.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Restores the default so that a no-ads test cannot leak into the next test.
		MainApplication.showAds = true;
		// A run that left its activity open (the start) leaves the engine running its scene.
		CCDirector.sharedDirector().end();
		MainGameActivity.currentLayerActions = null;
		Games.Leaderboards.reset();
		Games.Achievements.reset();
		BillingStore.setOwned(InAppBilling.ITEM_NO_ADS, false);
		BillingStore.setOwned(InAppBilling.ITEM_NO_ADS_SUBSCRIPTION, false);
	}

	@After
	public void closeActivity() {
		if (controller != null) {
			// Runs the remaining life-cycle steps, so the next launch starts after a destroyed
			// activity.
			controller.pause().stop().destroy();
		}
	}

	protected MainGameActivity launch() {
		// setup runs create, start, post-create, resume and visible in order, as a real launch
		// does.
		controller = Robolectric.buildActivity(MainGameActivity.class).setup();
		activity = controller.get();
		return activity;
	}

	/** Launches and lets the splash pass. */
	protected MainGameActivity launchToMenu() {
		launch();
		// 2.5 seconds clears the splash, which the launch test sees still showing at 1.5 and gone
		// by 2.5.
		idle(2.5);
		return activity;
	}

	static void idle(double seconds) {
		// Seconds become whole milliseconds, truncated: 0.5 gives 500, and idle(0) runs only the
		// tasks already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** Presses a dialog button and lets its listener run. */
	static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// idle(0) runs whatever the button's listener posted to the main looper.
		idle(0);
	}

	static SharedPreferences saves() {
		// Reads the activity's save file, named by its full class name, straight from the test
		// application.
		return RuntimeEnvironment.getApplication().getSharedPreferences(MainGameActivity.class.getName(),
				Context.MODE_PRIVATE);
	}

	static CCScene scene() {
		return CCDirector.sharedDirector().getRunningScene();
	}

	/** The running scene's first layer. */
	static CCNode layer() {
		return scene().getChildren().get(0);
	}

	/** The menu that a layer hangs on its background. */
	static CCMenu menu(CCNode layer) {
		// Child 0 of the layer is its background, which holds the menu under MENU_TAG.
		return (CCMenu) layer.getChildren().get(0).getChildByTag(MENU_TAG);
	}

	static CCMenuItem item(CCNode layer, int index) {
		return (CCMenuItem) menu(layer).getChildren().get(index);
	}

	static CCMenuItem itemByTag(CCNode layer, int tag) {
		return (CCMenuItem) menu(layer).getChildByTag(tag);
	}

	/** Main menu Play, the block of the level, then the level itself. */
	protected MainGameLayer playLevel(int level) {
		item(layer(), 0).activate();
		// Block items are tagged with their first level: level 1 gives 0/10*10+1 = 1, and level 23
		// gives 22/10*10+1 = 21.
		itemByTag(layer(), (level - 1) / 10 * 10 + 1).activate();
		itemByTag(layer(), level).activate();
		// Half a second lets the level start; after that the harness expects the activity to hold
		// its game layer.
		idle(0.5);
		assertNotNull(activity.gameLayer);
		return activity.gameLayer;
	}

	static CCMenuItem tile(MainGameLayer game, int tag) {
		return itemByTag(game, tag);
	}

	/** Blocks every neighbour of the kitty's tile but one, as crates would. */
	static void leaveFree(MainGameLayer game, int kittyTag, int freeTag) {
		// For kitty tag 508 the offsets give 609, 608, 607, 507, 509, 409, 408 and 407; tags with
		// no tile return null and are skipped.
		for (int offset : NEIGHBOURS) {
			CCMenuItem neighbour = tile(game, kittyTag + offset);
			if (neighbour != null) {
				// Only the free tag is left enabled, and it is enabled even if it was blocked
				// before.
				neighbour.setIsEnabled(kittyTag + offset == freeTag);
			}
		}
	}

	/** Drops the shown crate beside the kitty on its first tile, leaving it one tile to jump to. */
	static CCMenuItemTile dropBeside(MainGameLayer game, int freeTag) {
		leaveFree(game, 508, freeTag);
		CCMenuItemTile beside = (CCMenuItemTile) tile(game, 507);
		// 507 is enabled even when it is not the free tile, so the drop always lands there.
		beside.setIsEnabled(true);
		beside.activate();
		return beside;
	}

	/** A free tile on the top row, far from the kitty. */
	static CCMenuItem farFreeTile(MainGameLayer game) {
		// Tags 801 to 813 are scanned in order, and the first enabled tile wins.
		for (int tag = 801; tag <= 813; tag++) {
			if (tile(game, tag).isEnabled()) {
				return tile(game, tag);
			}
		}
		throw new AssertionError("no free tile on the top row");
	}

	static void tapFarTile(MainGameLayer game) {
		farFreeTile(game).activate();
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		// Needed because the field may be private; getDeclaredField looks only at the owner's own
		// class, not its superclasses.
		field.setAccessible(true);
		return (T) field.get(owner);
	}
}
