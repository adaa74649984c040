/*
 * Plays levels by activating tiles of the game layer's menu and checks scoring, the kitty's moves
 * and the screens that follow. The board is the layer's first child and holds the kitty and crate
 * managers by tag, which the static helpers read. After a tap the tests wait 1.5 s for the kitty
 * to move, then check labels, saved progress, leaderboards and dialogs; touching a dialog hands
 * play back.
 */
package com.galranix.trappexylite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galranix.trappexylite.layers.GameOverLayer;
import com.galranix.trappexylite.layers.MainGameLayer;
import com.galranix.trappexylite.layers.MainMenuLayer;
import com.galranix.trappexylite.layers.MatchBonusLayer;
import com.galranix.trappexylite.sprites.CCMenuItemTile;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Playing a level, level complete, game over, the match bonus, and the rules under them. */
public class PlayLevelTest extends GameHarness {

	static CCNode board(MainGameLayer game) {
		return game.getChildren().get(0);
	}

	static CCNode kitty(MainGameLayer game) {
		return board(game).getChildByTag(MainGameLayer.kTagKittySpriteManager).getChildByTag(MainGameLayer.KITTY_TAG_ID);
	}

	static int crates(MainGameLayer game) {
		return board(game).getChildByTag(MainGameLayer.kTagCrateSpriteManager).getChildren().size();
	}

	static void touch(Dialog dialog) {
		dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		idle(0.5);
	}

	/** The score last submitted to a leaderboard, or -1. */
	long leaderboard(int id) {
		GoogleApiClient client = activity.getGameHelper().getApiClient();
		// A one-element array is used because the lambda cannot assign a local; it stays -1 if the
		// callback does not run or finds no score.
		long[] score = { -1 };
		Games.Leaderboards.loadCurrentPlayerLeaderboardScore(client, activity.getString(id), 2, 0)
				.setResultCallback(result -> {
					LeaderboardScore found = result.getScore();
					score[0] = found == null ? -1 : found.getRawScore();
				});
		idle(0);
		return score[0];
	}

	/** Steers the kitty along row 5 to its end, where it jumps off. */
	static void escape(MainGameLayer game) {
		// kittyTag runs from 508 to 513: each pass keeps only kittyTag + 1 free, taps a far tile
		// and waits, so six passes take the kitty to 514 and the last tap sends it off.
		for (int kittyTag = 508; kittyTag < 514; kittyTag++) {
			leaveFree(game, kittyTag, kittyTag + 1);
			tapFarTile(game);
			idle(1.5);
		}
		tapFarTile(game);
		idle(1.5);
	}

	@Test
	public void tapDropsCrateScoresOnceAndKittyJumps() {
		launchToMenu();
		MainGameLayer game = playLevel(1);
		// Level 1 has 108 tiles; the kitty's own tile, 508, is disabled so it cannot be tapped.
		assertEquals(108, menu(game).getChildren().size());
		assertFalse(tile(game, 508).isEnabled());
		// The kitty stands 15 units above its tile's position; the same offset is checked after it
		// lands.
		assertEquals(tile(game, 508).getPosition().y + 15, kitty(game).getPosition().y, 0.01);
		assertEquals(16, crates(game));
		idle(2);
		// Labels are gathered in child order: index 1 is the score shown, and index 2 is read
		// after two seconds of play.
		List<CCBitmapFontAtlas> labels = new ArrayList<>();
		for (CCNode child : board(game).getChildren()) {
			if (child instanceof CCBitmapFontAtlas) {
				labels.add((CCBitmapFontAtlas) child);
			}
		}
		assertEquals("0:2", labels.get(2).getString());

		// A crate dropped next to the kitty scores; the kitty has one free tile to jump to.
		CCMenuItemTile beside = dropBeside(game, 608);
		int points = beside.getPoints();
		assertTrue(points == 50 || points == 100 || points == 150);
		assertEquals(points, game.getScore());
		assertEquals("" + points, labels.get(1).getString());
		assertEquals(17, crates(game));

		// Taps while it jumps are ignored.
		CCMenuItem early = farFreeTile(game);
		early.activate();
		// The far tile stays enabled, which shows the tap during the jump was refused and no crate
		// fell there.
		assertTrue(early.isEnabled());
		idle(1.5);
		CGPoint landed = tile(game, 608).getPosition();
		assertEquals(landed.x, kitty(game).getPosition().x, 0.01);
		assertEquals(landed.y + 15, kitty(game).getPosition().y, 0.01);
		assertTrue(tile(game, 508).isEnabled());

		// The crate is still beside the kitty but gives its points once.
		leaveFree(game, 608, 609);
		tapFarTile(game);
		// The score is unchanged after another tap, which would not hold if the neighbouring crate
		// counted on every move.
		assertEquals(points, game.getScore());
	}

	@Test
	public void boxedKittyCompletesTheLevel() {
		launchToMenu();
		MainGameLayer game = playLevel(1);
		leaveFree(game, 508, 507);
		CCMenuItemTile last = (CCMenuItemTile) tile(game, 507);
		last.activate();
		// Worked: a 100-point last crate gives 100 + 1000 = 1100, which must appear as the score,
		// the saved high score and the highscore entry.
		int score = last.getPoints() + 1000;
		assertEquals(score, game.getScore());
		assertTrue(CCDirector.sharedDirector().getIsPaused());
		assertEquals(1, saves().getInt(MainGameActivity.SAVE_LEVELS, 0));
		assertEquals(score, saves().getLong(MainGameActivity.SAVE_HIGH_SCORE, 0));
		idle(0);
		assertEquals(1, leaderboard(R.string.highlevel));
		assertEquals(score, leaderboard(R.string.highscore));
		assertTrue(leaderboard(R.string.fastcatch) > 0);

		Dialog dialog = ShadowDialog.getLatestDialog();
		String text = ((TextView) dialog.findViewById(R.id.txtDialogText)).getText().toString();
		assertTrue(text, text.contains("passed level 1!") && text.contains("1000 points") && text.contains("Score: " + score));
		assertTrue(((FrameLayout) dialog.findViewById(R.id.adPosition)).getChildAt(0) instanceof AdView);

		touch(dialog);
		assertEquals(2, activity.gameLayer.getLevel());
		assertEquals(score, activity.gameLayer.getScore());
	}

	@Test
	public void kittyOffTheBoardEndsTheGameAndAgainRestartsTheBlock() {
		// Fourteen levels passed and a best of 7000 are stored before launch, so the game-over
		// screen is expected to show 0 and 7000.
		saves().edit().putInt(MainGameActivity.SAVE_LEVELS, 14).putLong(MainGameActivity.SAVE_HIGH_SCORE, 7000).commit();
		launchToMenu();
		MainGameLayer game = playLevel(15);
		assertEquals(View.GONE, activity.mAdViewContainer.getVisibility());
		escape(game);
		assertEquals(MainGameActivity.GAMEOVER_SCENE_ID, scene().getTag());
		GameOverLayer over = (GameOverLayer) scene().getChildren().get(1);
		List<String> numbers = new ArrayList<>();
		for (CCNode child : over.getChildren().get(0).getChildren()) {
			if (child instanceof CCLabelAtlas) {
				numbers.add(((CCLabelAtlas) child).getString());
			}
		}
		assertEquals(List.of("0", "7000"), numbers);
		assertEquals(View.VISIBLE, activity.mAdViewContainer.getVisibility());

		item(over, 0).activate();
		idle(0.5);
		game = activity.gameLayer;
		// Again, after failing level 15, restarts at level 11 with score 0.
		assertEquals(11, game.getLevel());
		assertEquals(0, game.getScore());

		escape(game);
		activity.onBackPressed();
		assertTrue(layer() instanceof MainMenuLayer);
	}

	@Test
	public void fiveCratesOfOneValueOpenTheMatchBonus() {
		launchToMenu();
		MainGameLayer game = playLevel(1);
		// Four crates worth 100 beside the kitty: no bonus yet.
		leaveFree(game, 508, 509);
		for (int tag : new int[] { 607, 608, 609, 507 }) {
			((CCMenuItemTile) tile(game, tag)).setPoints(100);
		}
		tapFarTile(game);
		// One tap scores all four neighbours, 4 × 100 = 400, and the game layer stays on top.
		assertEquals(400, game.getScore());
		assertSame(game, layer());
		idle(1.5);

		// The fifth opens the bonus.
		leaveFree(game, 509, 610);
		((CCMenuItemTile) tile(game, 510)).setPoints(100);
		tapFarTile(game);
		// Only the new crate adds, 400 + 100 = 500, and the fifth 100 makes the bonus layer
		// current.
		assertEquals(500, game.getScore());
		MatchBonusLayer bonus = (MatchBonusLayer) layer();

		// Two equal tiles add their points; the control tile ends the bonus.
		int pairTag = 0;
		List<CCNode> seen = new ArrayList<>();
		for (CCNode tileNode : menu(bonus).getChildren()) {
			for (CCNode other : seen) {
				// Each tile is compared with all earlier ones; only the first equal pair whose tag
				// is not 9 is activated.
				if (other.getTag() == tileNode.getTag() && tileNode.getTag() != 9 && pairTag == 0) {
					pairTag = tileNode.getTag();
					((CCMenuItem) other).activate();
					((CCMenuItem) tileNode).activate();
				}
			}
			seen.add(tileNode);
		}
		// Tag t pays entry t - 1: tag 3 gives 300 and tags 6 to 8 give 1000, so with tag 3 the
		// dialog must read 300 bonus and Score: 800.
		int points = new int[] { 100, 200, 300, 400, 500, 1000, 1000, 1000 }[pairTag - 1];
		itemByTag(bonus, 9).activate();
		idle(0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		String text = ((TextView) dialog.findViewById(R.id.txtDialogText)).getText().toString();
		assertTrue(text, text.contains("You got " + points + " bonus") && text.contains("Score: " + (500 + points)));
		assertEquals(500 + points, game.getScore());

		touch(dialog);
		assertSame(game, layer());
		assertFalse(CCDirector.sharedDirector().getIsPaused());
	}

	@Test
	public void fewerCratesOnHigherLevels() {
		launchToMenu();
		// Level and crate-count pairs; the crate manager holds one child more than the count, so
		// level 90 with no crates reads 1.
		int[][] levelCrates = { { 4, 15 }, { 5, 12 }, { 89, 1 }, { 90, 0 } };
		for (int[] expected : levelCrates) {
			activity.startGame(false, 0, expected[0]);
			assertEquals("level " + expected[0], expected[1] + 1, crates(activity.gameLayer));
		}
	}
}
