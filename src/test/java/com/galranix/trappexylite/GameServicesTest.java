/*
 * Drives the options menu and the game-service callbacks on a launched activity, using the fake
 * Games leaderboards and achievements that GameHarness resets. Menu item 3 toggles sign-in, 1
 * shares and 2 opens the website. After idle lets the posted callbacks run, the tests read the
 * saved high score, the levels and the unlocked achievements. The score cases check that a better
 * leaderboard value beats the local one and that nothing is sent while signed out.
 */
package com.galranix.trappexylite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The options menu and the game services, with the leaderboard callbacks' rules. */
public class GameServicesTest extends GameHarness {

	String signInTitle() {
		// A fresh menu is built and prepared on each call, so the title follows the current
		// sign-in state.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		// Item 3 is the sign-in toggle, titled logout while signed in and login otherwise.
		return menu.findItem(3).getTitle().toString();
	}

	void submit(int leaderboard, long score) {
		// Seeds the fake leaderboard directly, without going through the game code, so the remote
		// value can differ from the local save.
		Games.Leaderboards.submitScore(activity.getGameHelper().getApiClient(), activity.getString(leaderboard), score);
	}

	boolean unlocked(int achievement) {
		return Games.Achievements.isUnlocked(activity.getString(achievement));
	}

	@Test
	public void optionsMenuSharesOpensWebsiteAndSignsOutAndIn() {
		launchToMenu();
		// The first launch connects on start because no sign-out flag is stored yet.
		assertTrue(activity.isSignedIn());
		assertEquals(activity.getString(R.string.menuLabel_GameLogout), signInTitle());

		shadowOf(activity).clickMenuItem(3);
		assertFalse(activity.isSignedIn());
		assertEquals(activity.getString(R.string.signed_out),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(activity.getString(R.string.menuLabel_GameLogin), signInTitle());

		// The sign-out is remembered on the next launch.
		controller.pause().stop().destroy();
		// The relaunch reads the flag that GameHelper committed, so onStart does not connect.
		launchToMenu();
		assertFalse(activity.isSignedIn());
		shadowOf(activity).clickMenuItem(3);
		// idle(0) lets the sign-in started by the click finish before the check.
		idle(0);
		assertTrue(activity.isSignedIn());

		shadowOf(activity).clickMenuItem(1);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(activity.getText(R.string.shareapp_body), send.getCharSequenceExtra(Intent.EXTRA_TEXT));
		shadowOf(activity).clickMenuItem(2);
		Intent website = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, website.getAction());
		assertEquals(Uri.parse("http://social.example/pages/game/100000000000000"), website.getData());
	}

	@Test
	public void signInRaisesLocalLevelsFromTheLeaderboard() {
		saves().edit().putInt(MainGameActivity.SAVE_LEVELS, 20).commit();
		launchToMenu();
		submit(R.string.highlevel, 40);
		// The first click signs out and the second signs in again; on sign-in, the local 20 is
		// raised to the leaderboard's 40.
		shadowOf(activity).clickMenuItem(3);
		shadowOf(activity).clickMenuItem(3);
		idle(0);
		assertEquals(40, saves().getInt(MainGameActivity.SAVE_LEVELS, 0));
	}

	@Test
	public void leaderboardAndAchievementButtonsShowScreensOrSignIn() {
		launchToMenu();
		item(layer(), 1).activate();
		ShadowActivity.IntentForResult boards = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1001, boards.requestCode);
		assertEquals(Leaderboards.ACTION_SHOW_LEADERBOARDS, boards.intent.getAction());
		item(layer(), 2).activate();
		ShadowActivity.IntentForResult achievements = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1002, achievements.requestCode);
		assertEquals(Achievements.ACTION_SHOW_ACHIEVEMENTS, achievements.intent.getAction());

		// Signed out, the leaderboard button starts sign-in instead of a screen, so nothing is
		// started for a result.
		shadowOf(activity).clickMenuItem(3);
		item(layer(), 1).activate();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		idle(0);
		assertTrue(activity.isSignedIn());
	}

	@Test
	public void scoresLevelsAndCatchTimesFollowTheCallbacksRules() {
		launchToMenu();
		// 6000 is saved and unlocks newbie but not archer.
		GameServiceActions.saveScore(activity, 6000);
		idle(0);
		assertEquals(6000, saves().getLong(MainGameActivity.SAVE_HIGH_SCORE, 0));
		assertTrue(unlocked(R.string.achievement_newbie));
		assertFalse(unlocked(R.string.achievement_archer));
		// A higher leaderboard score is kept locally and nothing is submitted.
		submit(R.string.highscore, 30000);
		GameServiceActions.saveScore(activity, 7000);
		idle(0);
		assertEquals(30000, saves().getLong(MainGameActivity.SAVE_HIGH_SCORE, 0));
		assertFalse(unlocked(R.string.achievement_archer));

		// 55 levels unlock the first two level achievements but not the third.
		GameServiceActions.saveHighLevels(activity, 55);
		idle(0);
		assertTrue(unlocked(R.string.achievement_traplvl1) && unlocked(R.string.achievement_traplvl2));
		assertFalse(unlocked(R.string.achievement_traplvl3));
		submit(R.string.highlevel, 60);
		// A local 30 below the leaderboard's 60 leaves the saved count at 60.
		GameServiceActions.saveHighLevels(activity, 30);
		idle(0);
		assertEquals(60, saves().getInt(MainGameActivity.SAVE_LEVELS, 0));

		// Fewer seconds are better.
		submit(R.string.fastcatch, 10000);
		// While the board holds 10000, a catch of 12 does not count as better and unlocks nothing;
		// once the board holds 15000, the same catch unlocks happyguard and hatetraps.
		GameServiceActions.saveFastCatches(activity, 12f);
		idle(0);
		assertFalse(unlocked(R.string.achievement_happyguard));
		submit(R.string.fastcatch, 15000);
		GameServiceActions.saveFastCatches(activity, 12f);
		idle(0);
		assertTrue(unlocked(R.string.achievement_happyguard) && unlocked(R.string.achievement_hatetraps));
		assertFalse(unlocked(R.string.achievement_topcat));

		// Signed out, nothing is sent and nothing breaks.
		shadowOf(activity).clickMenuItem(3);
		// After the sign-out, a save of 100 levels stays local, so traplvl3 stays locked.
		GameServiceActions.saveHighLevels(activity, 100);
		idle(0);
		assertFalse(unlocked(R.string.achievement_traplvl3));
	}
}
