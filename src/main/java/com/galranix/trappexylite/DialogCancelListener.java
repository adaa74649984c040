/*
 * Shows the activity's interstitial ad whenever the dialog this is attached to is cancelled,
 * whether by touch, the back key or a cancel() call.
 */
package com.galranix.trappexylite;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener
{
    DialogCancelListener(final MainGameActivity act)
    {
        activity = act;
    }
    
    /** {@inheritDoc} */
    @Override
    public void onCancel(DialogInterface dialog)
    {
        activity.interstitialAd.show();
    }
    
    final MainGameActivity activity;
}
