/*
 * Starts the one-time no-ads purchase through the preference screen's billing object, whichever
 * dialog button triggered it.
 */
package com.galranix.trappexylite;

import android.content.DialogInterface;

class OneTimePurchaseListener implements DialogInterface.OnClickListener {

	final GamePreferenceActivity activity;

	OneTimePurchaseListener(GamePreferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.billing.purchaseNoAds();
	}

}
