/*
 * Handles agreeing to rate: records the answer time, the current version code and a zeroed play
 * count, closes the dialog, then opens the app's store page.
 */
package com.galranix.trappexylite;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * The Class RateYesListener.
 */
class RateYesListener implements DialogInterface.OnClickListener
{
    
    /**
     * Instantiates a new rate yes listener.
     *
     * @param act the act
     */
    RateYesListener(final MainGameActivity act)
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
        editor.putLong("last_rate_asked", System.currentTimeMillis());
        editor.putInt("last_rated_build", activity.getVersionCode());
        editor.putInt("times_played", 0);
        // Preferences are saved before the store is launched, so they persist even if no app can
        // open the link.
        editor.commit();
        dialog.cancel();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The market: scheme is resolved by an installed store app, not by a browser.
        intent.setData(Uri.parse("market://details?id=com.galranix.trappexylite"));
        try
        {
            // If no activity handles the market: URI, ActivityNotFoundException is caught and
            // nothing else happens.
            activity.startActivity(intent);
        }
        catch (ActivityNotFoundException anfe)
        {
        }
    }

    /** The activity. */
    final MainGameActivity activity;
}
