/*
 * Dialog button handler that starts the no-ads subscription purchase through the activity's
 * billing object, ignoring which button was clicked.
 */
package com.galranix.trappexylite;

import android.content.DialogInterface;

class NoAdsSubscriptionListener implements DialogInterface.OnClickListener
{
    NoAdsSubscriptionListener(final MainGameActivity act)
    {
        activity = act;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.billing.purchaseNoAdsSubscription();
    }
    
    final MainGameActivity activity;
}
