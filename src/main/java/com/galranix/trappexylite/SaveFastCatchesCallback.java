/*
 * After the player's current fast-catch leaderboard entry loads, this callback submits the new
 * result and unlocks catch-time achievements. On this board a lower raw score is better.
 */
package com.galranix.trappexylite;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboards;

class SaveFastCatchesCallback implements ResultCallback<Leaderboards.LoadPlayerScoreResult> {
	private final GoogleApiClient client;
	private final BaseGameActivity activity;
	private final long score;
	/**
	 * Only drives the achievement thresholds. The leaderboard receives score, not this value.
	 */
	private final float catchTime;

	SaveFastCatchesCallback(long score, GoogleApiClient client, BaseGameActivity activity, float catchTime) {
		this.score = score;
		this.client = client;
		this.activity = activity;
		this.catchTime = catchTime;
	}

	@Override
	public void onResult(Leaderboards.LoadPlayerScoreResult result) {
		// Submits only when there is no better (lower) score on the leaderboard.
		if (result.getScore() == null || result.getScore().getRawScore() >= this.score) {
			Games.Leaderboards.submitScore(client, activity.getString(R.string.fastcatch), this.score);
			// Thresholds nest: a catch time of 12 unlocks the first two achievements, and 10 or less
			// unlocks all three.
			if (catchTime <= 30 && client != null && client.isConnected()) {
				Games.Achievements.unlock(client, activity.getString(R.string.achievement_happyguard));
			}
			if (catchTime <= 15 && client != null && client.isConnected()) {
				Games.Achievements.unlock(client, activity.getString(R.string.achievement_hatetraps));
			}
			if (catchTime <= 10 && client != null && client.isConnected()) {
				Games.Achievements.unlock(client, activity.getString(R.string.achievement_topcat));
			}
		}
	}
}
