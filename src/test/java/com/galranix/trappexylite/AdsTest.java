/*
 * Checks the ads end to end through GameHarness. With ads on, the menu shows a banner, and
 * starting a level shows the loaded interstitial once and hides the banner. With the no-ads item
 * owned and the flag off, there is no banner, no interstitial and no ad in the level-done dialog.
 */
package com.galranix.trappexylite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.android.vending.billing.BillingStore;
import com.galranix.trappexylite.billing.InAppBilling;
import com.galranix.trappexylite.layers.MainGameLayer;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Ads: banner on the menu, hidden in play, interstitial before levels; none with ads off. */
public class AdsTest extends GameHarness {

	@Test
	public void bannerOnMenuHiddenInPlayAndInterstitialBeforeTheLevel() {
		launchToMenu();
		assertEquals(View.VISIBLE, activity.mAdViewContainer.getVisibility());
		assertTrue(activity.mAdViewContainer.getChildAt(0) instanceof AdView);
		assertTrue(activity.interstitialAd.isLoaded());

		MainGameLayer game = playLevel(1);
		assertEquals(1, activity.interstitialAd.getShownCount());
		assertEquals(1, game.getLevel());
		assertEquals(View.GONE, activity.mAdViewContainer.getVisibility());
	}

	@Test
	public void paidNoAdsShowsNoBannerAndNoInterstitial() {
		// Ownership and the saved flag are both set before launch so they agree, because
		// InAppBilling's constructor rewrites the flag from ownership.
		BillingStore.setOwned(InAppBilling.ITEM_NO_ADS, true);
		RuntimeEnvironment.getApplication().getSharedPreferences(GamePreferenceActivity.PREFS, Context.MODE_PRIVATE).edit()
				.putBoolean(GamePreferenceActivity.PREF_ADS, false).commit();
		launchToMenu();
		assertFalse(MainApplication.showAds);
		assertEquals(0, ((FrameLayout) activity.findViewById(R.id.ad_view_container)).getChildCount());
		assertNull(activity.interstitialAd);

		MainGameLayer game = playLevel(1);
		// With every neighbour of 508 blocked except 507, tapping 507 fills the last gap, which
		// the test expects to finish the level and open its dialog.
		leaveFree(game, 508, 507);
		tile(game, 507).activate();
		idle(0);
		Dialog levelDone = ShadowDialog.getLatestDialog();
		assertEquals(0, ((FrameLayout) levelDone.findViewById(R.id.adPosition)).getChildCount());
	}
}
