/*
 * Dialog button handler that starts the one-time no-ads purchase through the activity's billing
 * object; which button was clicked is ignored.
 */
package com.galranix.trappexylite;

import android.content.DialogInterface;

class NoAdsPurchaseListener implements DialogInterface.OnClickListener
{
    NoAdsPurchaseListener(final MainGameActivity act)
    {
        activity = act;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.billing.purchaseNoAds();
    }
    
    final MainGameActivity activity;
}
