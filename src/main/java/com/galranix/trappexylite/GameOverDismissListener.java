/*
 * When the game-over dialog closes, clears the open-dialog flag and starts the following level,
 * passing true as startGame's first argument.
 */
package com.galranix.trappexylite;

import android.content.DialogInterface;

class GameOverDismissListener implements DialogInterface.OnDismissListener
{
	GameOverDismissListener(final MainGameActivity act)
	{
	    activity = act;
	}
	
    /** {@inheritDoc} */
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        activity.dialogOpen = false;
        // Uses the live layer's score and level when a layer exists, else the values cached on the
        // activity; either way level 3 restarts as 4.
        if (activity.gameLayer != null)
        {
            activity.startGame(true, activity.gameLayer.getScore(), activity.gameLayer.getLevel() + 1);
        }
        else
        {
            activity.startGame(true, activity.score, activity.level + 1);
        }
     }
	
	final MainGameActivity activity;
}
