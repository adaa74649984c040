/*
 * Drives the no-ads purchase through the store's purchase flow and keeps two copies of the ads
 * flag in step: the static MainApplication.showAds and PREF_ADS in the settings preferences. The
 * constructor sets both from what the store reports as owned. startPurchase shows the wait screen
 * and starts the flow, and handleActivityResult hides the wait screen and turns ads off once
 * either item is owned. The screen's callbacks are optional; with none set, the flag still
 * changes.
 */
package com.galranix.trappexylite.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.vending.billing.BillingStore;
import com.galranix.trappexylite.GamePreferenceActivity;
import com.galranix.trappexylite.MainApplication;

/**
 * The no-ads purchase: asks the store what the player owns and keeps the ads flag
 * (GamePreferenceActivity.PREF_ADS, copied into MainApplication.showAds) in step with it.
 */
public class InAppBilling {
	private static final String TAG = "InAppBilling";

	// Request code of the store's purchase flow.
	public static final int REQUEST_PURCHASE = 10001;

	// Store items that remove the ads.
	public static final String ITEM_NO_ADS = "no_ads";
	public static final String ITEM_NO_ADS_SUBSCRIPTION = "no_ads_subscription";

	/**
	 * What a screen does for the purchase.
	 */
	public interface InAppBillingActions {
		void setAdVisible(boolean isVisible);

		void setWaitScreen(boolean show);
	}

	private final Activity activity;
	private InAppBillingActions actions = null;

	public InAppBilling(Activity activity) {
		this.activity = activity;
		// Every construction rewrites both copies from the store's answer, so a value set
		// elsewhere is overwritten.
		setShowAds(!ownsNoAds());
	}

	public void setInAppBillingActions(InAppBillingActions actions) {
		this.actions = actions;
	}

	public void purchaseNoAds() {
		startPurchase(ITEM_NO_ADS, BillingStore.TYPE_INAPP);
	}

	public void purchaseNoAdsSubscription() {
		startPurchase(ITEM_NO_ADS_SUBSCRIPTION, BillingStore.TYPE_SUBS);
	}

	/**
	 * Takes the result of the purchase flow only. Ads go off only when the store says that the
	 * item is now owned.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// False tells the caller that this result did not come from the purchase flow.
		if (requestCode != REQUEST_PURCHASE) {
			return false;
		}
		Log.d(TAG, "Purchase finished: " + resultCode);
		setWaitScreen(false);
		// A cancelled or failed flow leaves ads as they were; this path only ever turns ads off.
		if (ownsNoAds()) {
			setShowAds(false);
			if (actions != null) {
				actions.setAdVisible(false);
			}
		}
		return true;
	}

	private void startPurchase(String item, String type) {
		setWaitScreen(true);
		activity.startActivityForResult(BillingStore.getPurchaseIntent(item, type), REQUEST_PURCHASE);
	}

	private boolean ownsNoAds() {
		// Owning either the one-off item or the subscription is enough.
		return BillingStore.isOwned(ITEM_NO_ADS) || BillingStore.isOwned(ITEM_NO_ADS_SUBSCRIPTION);
	}

	private void setShowAds(boolean showAds) {
		MainApplication.showAds = showAds;
		activity.getSharedPreferences(GamePreferenceActivity.PREFS, Context.MODE_PRIVATE).edit()
				.putBoolean(GamePreferenceActivity.PREF_ADS, showAds).commit();
	}

	private void setWaitScreen(boolean show) {
		if (actions != null) {
			actions.setWaitScreen(show);
		}
	}
}
