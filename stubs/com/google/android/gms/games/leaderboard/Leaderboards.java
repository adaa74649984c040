// Stand-in for Google Play games services (com.google.android.gms.games.leaderboard): the game's
// server is not rebuilt. While the process runs it keeps the last score submitted to each
// leaderboard, and a load answers with that score or with none.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.HashMap;
import java.util.Map;

public final class Leaderboards {
	public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";

	public interface LoadPlayerScoreResult {
		/** The player's score, or null when nothing was submitted. */
		LeaderboardScore getScore();
	}

	private final Map<String, Long> scores = new HashMap<String, Long>();

	/**
	 * span and leaderboardCollection are ignored here, unlike Play games services, which loads the
	 * score for that time span and collection.
	 */
	public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
			String leaderboardId, int span, int leaderboardCollection) {
		checkConnected(client);
		final Long score = scores.get(leaderboardId);
		return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult() {
			@Override
			public LeaderboardScore getScore() {
				return score == null ? null : new LeaderboardScore(score);
			}
		});
	}

	public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
		checkConnected(client);
		// Any score replaces the one before it, even a worse one; Play games services keeps the
		// player's best.
		scores.put(leaderboardId, score);
	}

	public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
		checkConnected(client);
		return new Intent(ACTION_SHOW_LEADERBOARDS);
	}

	/** Forgets every score, as a new process would. */
	public void reset() {
		scores.clear();
	}

	static void checkConnected(GoogleApiClient client) {
		if (client == null || !client.isConnected()) {
			throw new IllegalStateException("GoogleApiClient is not connected");
		}
	}
}
