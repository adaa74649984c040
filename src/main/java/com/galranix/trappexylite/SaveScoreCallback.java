/*
 * Compares the player's loaded high-score leaderboard entry with a new score. A higher remote
 * score is written locally as SAVE_HIGH_SCORE. Otherwise the new score is submitted and score
 * achievements are unlocked.
 */
package com.galranix.trappexylite;

import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboards;

class SaveScoreCallback implements ResultCallback<Leaderboards.LoadPlayerScoreResult> {
	private final GoogleApiClient client;
	private final BaseGameActivity activity;
	/**
	 * The caller supplies this editor, and it is committed here only on the higher-remote path.
	 */
	private final SharedPreferences.Editor editor;
	private final long score;

	SaveScoreCallback(long score, SharedPreferences.Editor editor, GoogleApiClient client, BaseGameActivity activity) {
		this.score = score;
		this.editor = editor;
		this.client = client;
		this.activity = activity;
	}

	@Override
	public void onResult(Leaderboards.LoadPlayerScoreResult result) {
		// A higher score on the leaderboard is saved locally; otherwise this
		// score is submitted and its achievements unlocked.
		if (result.getScore() != null) {
			long highScore = result.getScore().getRawScore();
			// Example: remote 30000 against score 20000 stores 30000 and returns. An equal remote
			// score does not stop the submit.
			if (highScore > this.score) {
				editor.putLong(MainGameActivity.SAVE_HIGH_SCORE, highScore);
				editor.commit();
				return;
			}
		}
		Games.Leaderboards.submitScore(client, activity.getString(R.string.highscore), this.score);
		// The thresholds nest, so a score of 30000 unlocks newbie and archer but not master.
		if (this.score >= 5000 && client != null && client.isConnected()) {
			Games.Achievements.unlock(client, activity.getString(R.string.achievement_newbie));
		}
		if (this.score >= 25000 && client != null && client.isConnected()) {
			Games.Achievements.unlock(client, activity.getString(R.string.achievement_archer));
		}
		if (this.score >= 50000 && client != null && client.isConnected()) {
			Games.Achievements.unlock(client, activity.getString(R.string.achievement_master));
		}
	}
}
