/*
 * Handles the rate prompt's postpone choice: records when the prompt was answered, resets the
 * stored play count to zero, then closes the dialog.
 */
package com.galranix.trappexylite;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * The Class RateLaterListener.
 */
class RateLaterListener implements DialogInterface.OnClickListener
{
    
    /**
     * Instantiates a new rate later listener.
     *
     * @param act the act
     */
    RateLaterListener(final MainGameActivity act)
    {
        activity = act;
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(DialogInterface dialog, @SuppressWarnings("unused")
    int which)
    {
        activity.dialogOpen = false;
        
        SharedPreferences settings = MainGameActivity.getContext().getSharedPreferences(MainGameActivity.class.getName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // The time is stored in epoch milliseconds; unlike the accept path, last_rated_build is
        // left untouched.
        editor.putLong("last_rate_asked", System.currentTimeMillis());
        editor.putInt("times_played", 0);
        editor.commit();
        // cancel() is used rather than dismiss(), so any cancel listener on the dialog also runs.
        dialog.cancel();
        
        
    }

    /** The activity. */
    final MainGameActivity activity;
}
