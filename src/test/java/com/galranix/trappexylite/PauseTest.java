/*
 * Runs level 1 and pauses it two ways, checking the director's pause flag, the layers and the ad
 * container after each. Back opens a pause dialog: its negative button resumes the same game
 * layer, and its positive button saves the high score and returns to the main menu. The menu key
 * instead lays a pause overlay over the game, whose items open the options and rules screens; a
 * second press removes it and resumes play.
 */
package com.galranix.trappexylite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;

import com.galranix.trappexylite.layers.GamePausedLayer;
import com.galranix.trappexylite.layers.MainGameLayer;
import com.galranix.trappexylite.layers.MainMenuLayer;
import com.galranix.trappexylite.sprites.CCMenuItemTile;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Pause, by the back key and by the menu key. */
public class PauseTest extends GameHarness {

	/** The menu key opens the window's options panel. */
	void pressMenuKey() {
		// The menu key is imitated by opening the options panel; the idle call that follows lets
		// what it started run before the caller asserts.
		activity.openOptionsMenu();
		idle(0);
	}

	@Test
	public void backPausesAndTheDialogResumesOrSavesAndLeaves() {
		launchToMenu();
		MainGameLayer game = playLevel(1);
		CCMenuItemTile beside = dropBeside(game, 509);
		idle(1.5);

		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(CCDirector.sharedDirector().getIsPaused());
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertFalse(CCDirector.sharedDirector().getIsPaused());
		// Resuming keeps the very same layer, so the level is not restarted.
		assertSame(game, layer());

		activity.onBackPressed();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// The crate's points are the only score made, so they are what must be stored as the high
		// score.
		assertEquals(beside.getPoints(), saves().getLong(MainGameActivity.SAVE_HIGH_SCORE, 0));
		assertTrue(layer() instanceof MainMenuLayer);
		// Leaving also clears the activity's gameLayer reference.
		assertNull(activity.gameLayer);
	}

	@Test
	public void menuKeyShowsThePauseOverlayAndHidesIt() throws Exception {
		launchToMenu();
		MainGameLayer game = playLevel(1);
		pressMenuKey();
		assertTrue(CCDirector.sharedDirector().getIsPaused());
		// The overlay is the scene's second child; once it is hidden, the scene is back to one
		// child.
		CCNode overlay = scene().getChildren().get(1);
		assertTrue(overlay instanceof GamePausedLayer);
		assertEquals(View.VISIBLE, activity.mAdViewContainer.getVisibility());

		// Options from the overlay; coming back re-reads the music setting in the live layer.
		item(overlay, 0).activate();
		ShadowActivity.IntentForResult options = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GamePreferenceActivity.class.getName(), options.intent.getComponent().getClassName());
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(GamePreferenceActivity.KEY_MUSIC, false).commit();
		shadowOf(activity).receiveResult(options.intent, Activity.RESULT_CANCELED, null);
		assertFalse((Boolean) field(game, "musicEnabled"));
		item(overlay, 1).activate();
		assertEquals(GameRulesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		pressMenuKey();
		assertFalse(CCDirector.sharedDirector().getIsPaused());
		assertEquals(1, scene().getChildren().size());
		// Resuming hides the ad container again as GONE.
		assertEquals(View.GONE, activity.mAdViewContainer.getVisibility());
	}
}
