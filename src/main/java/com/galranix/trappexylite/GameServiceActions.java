package com.galranix.trappexylite;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Game services API actions
 */
public class GameServiceActions {
	
	/**
	 * Load the highest levels attained from cloud services
	 * @param gameActivity the main game activity
	 */
	public static void loadHighLevels(final BaseGameActivity gameActivity) {
		
		// The leaderboard load runs asynchronously, and results arrive in LevelSaveCallback. A
		// failure to start it is only logged.
		try {
			//Load high levels on background thread and return to callback when done
			GoogleApiClient googleApiClient = gameActivity.getGameHelper().getApiClient();
			
			//Process leader score
			Games.Leaderboards.loadCurrentPlayerLeaderboardScore(googleApiClient, gameActivity.getString(R.string.leaderboard_maximum_levels_unlocked), 2, 0)
					.setResultCallback(new LevelSaveCallback());
		}
		catch(Exception ex) {
			Log.e("GameServiceActions","loadHighLevels: " + ex.getMessage());
		}
	}

	/**
	 * Save user fastest catch time to cloud leader board
	 * @param gameActivity the main game activity
	 * @param fastCatchTime the fast catch time in seconds
	 */
	public static void saveFastCatches(final BaseGameActivity gameActivity, final float fastCatchTime) {
		// Times of zero or less are never submitted.
		if(fastCatchTime>0) {
			try {
				//Get user fastest catch on background thread and callback with result when complete
				final GoogleApiClient googleApiClient = gameActivity.getGameHelper().getApiClient();
				// Seconds become whole milliseconds for the callback, and the cast truncates: 2.5
				// s gives 2500, 1.9999 s gives 1999.
				Games.Leaderboards.loadCurrentPlayerLeaderboardScore(googleApiClient, gameActivity.getString(R.string.leaderboard_fastest_catches), 2, 0)
						.setResultCallback(new SaveFastCatchesCallback((long)(fastCatchTime*1000), googleApiClient,	gameActivity, fastCatchTime));
			}
			catch(Exception ex) {
				Log.e("GameServiceActions","saveFastCatches: " + ex.getMessage());
			}
		}
	}

	/**
	 * Save the maximum level achieved to cloud leader board
	 * @param gameActivity the main game activity
	 * @param maxLevelsAchieved the maximum level achieved
	 */
	public static void saveHighLevels(final BaseGameActivity gameActivity, final long maxLevelsAchieved) {
		// Levels of zero or less are never submitted.
		if(maxLevelsAchieved>0) {
			try {
				//Get user high level on background thread and callback with result when complete 
				final GoogleApiClient googleApiClient = gameActivity.getGameHelper().getApiClient();
				Games.Leaderboards.loadCurrentPlayerLeaderboardScore(googleApiClient, gameActivity.getString(R.string.leaderboard_maximum_levels_unlocked), 2, 0)
						.setResultCallback(new SaveHighLevelsCallback(maxLevelsAchieved, googleApiClient, gameActivity));
			}
			catch(Exception ex) {
				Log.e("GameServiceActions","saveHighLevels: " + ex.getMessage());
			}
		}
	}

	/**
	 * Save the score locally and to the cloud leader board if it is a new high score
	 * @param gameActivity the main game activity
	 * @param score the score
	 */
	public static void saveScore(final BaseGameActivity gameActivity, final long score) {
		if(score>0) {
			try {				
				//Find existing high score
				final GoogleApiClient googleApiClient = gameActivity.getGameHelper().getApiClient();
				
				// The local high score lives in the preferences file named after
				// MainGameActivity's class, under "high_score", and defaults to 0.
				SharedPreferences prefs = gameActivity.getSharedPreferences(MainGameActivity.class.getName(), Context.MODE_PRIVATE); 
				long highScore = prefs.getLong("high_score", 0);
				// Only a score above the stored one is kept, so an equal score is skipped. The
				// local value is committed before the leaderboard request is even attempted.
				if(score>highScore) {
					
					//Keep track of high score
					final SharedPreferences.Editor spe = prefs.edit();
					spe.putLong("high_score", score);
					spe.commit();
					
					//Check google service is available
					if(googleApiClient!=null && googleApiClient.isConnected()) {
						//Submit callback to process results
						Games.Leaderboards.loadCurrentPlayerLeaderboardScore(googleApiClient, gameActivity.getString(R.string.leaderboard_my_flying_polygons_adventure), 2, 0)
								.setResultCallback(new SaveScoreCallback(score, spe, googleApiClient, gameActivity));
					}
				}
			}
			catch(Exception ex) {
				Log.e("GameServiceActions","saveScore: " + ex.getMessage());
			}
		}
	}

}
