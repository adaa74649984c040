// Stand-in for Google Play games services (com.google.android.gms.games.achievement): keeps the
// achievements unlocked while the process runs.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashSet;
import java.util.Set;

public final class Achievements {
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

	private final Set<String> unlocked = new HashSet<String>();

	public void unlock(GoogleApiClient client, String achievementId) {
		checkConnected(client);
		unlocked.add(achievementId);
	}

	public boolean isUnlocked(String achievementId) {
		return unlocked.contains(achievementId);
	}

	public Intent getAchievementsIntent(GoogleApiClient client) {
		checkConnected(client);
		return new Intent(ACTION_SHOW_ACHIEVEMENTS);
	}

	/** Forgets every unlock, as a new process would. */
	public void reset() {
		unlocked.clear();
	}

	private static void checkConnected(GoogleApiClient client) {
		if (client == null || !client.isConnected()) {
			throw new IllegalStateException("GoogleApiClient is not connected");
		}
	}
}
