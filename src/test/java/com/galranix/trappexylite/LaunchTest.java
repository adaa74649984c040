/*
 * Checks the launch sequence and the rate prompt against saved counters. The splash gives way to
 * the menu after about two seconds, each launch adds to a play count that stops at 5, and a count
 * of 5 at launch shows the rate dialog. Yes stores the build and the ask date and opens the store
 * page, and Later resets the count. The dialog comes back only after thirty days, and not at all
 * once a rated build is stored.
 */
package com.galranix.trappexylite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.galranix.trappexylite.layers.MainMenuLayer;
import com.galranix.trappexylite.layers.SplashLayer;
import com.google.android.gms.ads.AdView;

import org.cocos2d.actions.CCScheduler;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Launch and the rate prompt. */
public class LaunchTest extends GameHarness {
	/**
	 * Milliseconds in a day, kept as a long: 29 days is 2,505,600,000 ms, which would overflow an
	 * int.
	 */
	static final long DAY = 24L * 60 * 60 * 1000;

	@Test
	public void launchShowsSplashThenMenuAndCountsPlays() {
		launch();
		assertTrue(layer() instanceof SplashLayer);
		// At 1.5 s the splash still shows; one more second brings the menu.
		idle(1.5);
		assertTrue(layer() instanceof SplashLayer);
		idle(1);
		assertTrue(layer() instanceof MainMenuLayer);
		assertEquals(1, saves().getInt(MainGameActivity.SAVE_TIMESPLAYED, 0));
		assertEquals(View.VISIBLE, activity.mAdViewContainer.getVisibility());
		assertTrue(activity.mAdViewContainer.getChildAt(0) instanceof AdView);

		// The count stops at 5.
		saves().edit().putInt(MainGameActivity.SAVE_TIMESPLAYED, 4).putInt(MainGameActivity.SAVE_LAST_RATED_BUILD, 1).commit();
		// Starting from 4 with a rated build stored, so no rate dialog gets in the way, two more
		// launches give 5, not 6.
		controller.pause().stop().destroy();
		launch();
		controller.pause().stop().destroy();
		launch();
		assertEquals(5, saves().getInt(MainGameActivity.SAVE_TIMESPLAYED, 0));
	}

	@Test
	public void splashAsksForTheMenuOnce() throws Exception {
		launch();
		Handler handler = field(activity, "actionHandler");
		// Ticks the engine's scheduler directly without idling the looper, so the splash's message
		// stays queued for the check.
		CCScheduler.sharedScheduler().tick(2f);
		assertTrue(handler.hasMessages(0));
		// While that message waits, the splash still runs; two seconds on it must not ask again.
		handler.removeMessages(0);
		CCScheduler.sharedScheduler().tick(2f);
		assertFalse(handler.hasMessages(0));
	}

	@Test
	public void sixthLaunchAsksForRatingAndYesOpensStore() {
		saves().edit().putInt(MainGameActivity.SAVE_TIMESPLAYED, 5).commit();
		launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.rate_dialog), shadowOf(dialog).getMessage().toString());

		// Yes records both the build and the ask time, then starts the store intent.
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(activity.getVersionCode(), saves().getInt(MainGameActivity.SAVE_LAST_RATED_BUILD, 0));
		assertTrue(saves().getLong(MainGameActivity.SAVE_LAST_RATE_ASK_DATE, 0) > 0);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.galranix.trappexylite", store.getDataString());
	}

	@Test
	public void laterRestartsTheCount() {
		saves().edit().putInt(MainGameActivity.SAVE_TIMESPLAYED, 5).commit();
		launch();
		// Later resets the count to 0 and stores the ask date but no build, so the prompt can come
		// back.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, saves().getInt(MainGameActivity.SAVE_TIMESPLAYED, -1));
		assertTrue(saves().getLong(MainGameActivity.SAVE_LAST_RATE_ASK_DATE, 0) > 0);
		assertEquals(0, saves().getInt(MainGameActivity.SAVE_LAST_RATED_BUILD, 0));
	}

	@Test
	public void askedAgainOnlyAfterThirtyDaysAndNeverOnceRated() {
		long now = System.currentTimeMillis();
		saves().edit().putInt(MainGameActivity.SAVE_TIMESPLAYED, 5)
				.putLong(MainGameActivity.SAVE_LAST_RATE_ASK_DATE, now - 29 * DAY).commit();
		// Last asked 29 days ago is too recent, so no dialog appears.
		launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		controller.pause().stop().destroy();

		// 31 days back passes the thirty-day wait, so the dialog shows.
		saves().edit().putLong(MainGameActivity.SAVE_LAST_RATE_ASK_DATE, now - 31 * DAY).commit();
		launch();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		controller.pause().stop().destroy();
		// Clears the shadow's latest dialog, so the next null check sees only this launch.
		ShadowAlertDialog.reset();

		saves().edit().putInt(MainGameActivity.SAVE_LAST_RATED_BUILD, 1).commit();
		launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// With no dialog, the launch still reaches a running scene.
		assertFalse(scene() == null);
	}
}
