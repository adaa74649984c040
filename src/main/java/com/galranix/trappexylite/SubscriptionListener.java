/*
 * Starts the no-ads subscription purchase through the preference screen's billing object,
 * whichever dialog button triggered it.
 */
package com.galranix.trappexylite;

import android.content.DialogInterface;

class SubscriptionListener implements DialogInterface.OnClickListener {

	final GamePreferenceActivity activity;

	SubscriptionListener(GamePreferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.billing.purchaseNoAdsSubscription();
	}

}
