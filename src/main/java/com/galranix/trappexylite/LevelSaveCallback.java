/*
 * Receives the player's loaded leaderboard score and keeps the larger of it and the locally stored
 * "levels" value in the activity's private preferences.
 */
package com.galranix.trappexylite;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.leaderboard.Leaderboards;

class LevelSaveCallback implements ResultCallback<Leaderboards.LoadPlayerScoreResult>
{
    /** {@inheritDoc} */
    @Override
    public void onResult(Leaderboards.LoadPlayerScoreResult result)
    {
        // Nothing is saved when getScore() returns null.
        if (result.getScore() != null)
        {
            long currentLevel = result.getScore().getRawScore();
            
            SharedPreferences settings = MainGameActivity.getContext().getSharedPreferences(MainGameActivity.class.getName(), Context.MODE_PRIVATE);
            
            // This only raises the stored value and never lowers it; a missing key reads as 0, so
            // any positive score is written.
            if (currentLevel > settings.getInt("levels", 0))
            {
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("levels", (int)currentLevel);
                // commit() writes synchronously before returning.
                editor.commit();
            }
        }
    }
}
