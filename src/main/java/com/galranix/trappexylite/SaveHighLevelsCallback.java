/*
 * Reconciles the player's highest level between the high-level leaderboard and the local
 * SAVE_LEVELS value, then submits the level and unlocks level achievements. If the player has no
 * leaderboard entry, the level is always submitted.
 */
package com.galranix.trappexylite;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboards;

class SaveHighLevelsCallback implements ResultCallback<Leaderboards.LoadPlayerScoreResult> {
	private final GoogleApiClient client;
	private final BaseGameActivity activity;
	private final long level;

	SaveHighLevelsCallback(long level, GoogleApiClient client, BaseGameActivity activity) {
		this.level = level;
		this.client = client;
		this.activity = activity;
	}

	@Override
	public void onResult(Leaderboards.LoadPlayerScoreResult result) {
		// Keeps the higher leaderboard level locally; submits this level unless
		// the leaderboard already has a higher one.
		if (result.getScore() != null) {
			long highLevel = result.getScore().getRawScore();
			// This needs the game activity's static context, which is set in its onCreate and
			// cleared in its onDestroy.
			SharedPreferences saves = MainGameActivity.getContext().getSharedPreferences(MainGameActivity.class.getName(),
					Context.MODE_PRIVATE);
			if (highLevel > saves.getInt(MainGameActivity.SAVE_LEVELS, 0)) {
				SharedPreferences.Editor editor = saves.edit();
				// The raw leaderboard value is narrowed to int to match how SAVE_LEVELS is stored.
				editor.putInt(MainGameActivity.SAVE_LEVELS, (int) highLevel);
				editor.commit();
			}
			// Example: leaderboard 12, local 8, level 10 saves 12 locally and returns without
			// submitting. With leaderboard 10 and level 10, the equal value still falls through to
			// submit.
			if (highLevel > this.level) {
				return;
			}
		}
		Games.Leaderboards.submitScore(client, activity.getString(R.string.highlevel), this.level);
		// The thresholds nest, so a level of 60 unlocks traplvl1 and traplvl2 but not traplvl3.
		if (this.level >= 10 && client != null && client.isConnected()) {
			Games.Achievements.unlock(client, activity.getString(R.string.achievement_traplvl1));
		}
		if (this.level >= 50 && client != null && client.isConnected()) {
			Games.Achievements.unlock(client, activity.getString(R.string.achievement_traplvl2));
		}
		if (this.level >= 100 && client != null && client.isConnected()) {
			Games.Achievements.unlock(client, activity.getString(R.string.achievement_traplvl3));
		}
	}
}
