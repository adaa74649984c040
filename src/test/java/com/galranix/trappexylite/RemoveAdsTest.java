/*
 * Checks that ads go off only when the billing flow returns with the item owned, from two entry
 * points. The options screen's no-ads box opens a dialog whose buttons start the one-off or the
 * subscription purchase. The offer shown before level 1 does the same, and cancelling it shows the
 * interstitial and starts the game. BillingStore answers every item unowned until setOwned marks
 * one, so that call alone decides the outcome.
 */
package com.galranix.trappexylite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.widget.FrameLayout;

import com.android.vending.billing.BillingStore;
import com.galranix.trappexylite.billing.InAppBilling;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Removing the ads, from the options screen and from the offer before level 1. */
public class RemoveAdsTest extends GameHarness {

	/**
	 * An unset flag reads true, so nothing stored means ads on.
	 */
	static boolean storedAdsFlag(Context context) {
		return context.getSharedPreferences(GamePreferenceActivity.PREFS, Context.MODE_PRIVATE)
				.getBoolean(GamePreferenceActivity.PREF_ADS, true);
	}

	/** Ticks the no-ads box, picks a button of the purchase dialog and returns the store flow. */
	static ShadowActivity.IntentForResult buy(GamePreferenceActivity options, int which) {
		CheckBoxPreference box = (CheckBoxPreference) options.findPreference(GamePreferenceActivity.KEY_NO_ADS);
		box.performClick(options.getPreferenceScreen());
		click(ShadowAlertDialog.getLatestAlertDialog(), which);
		return shadowOf(options).getNextStartedActivityForResult();
	}

	@Test
	public void noAdsBoxStartsTheStoreAndOnlyAPaidItemTurnsAdsOff() {
		launchToMenu();
		// Item 3 of the main menu starts the options screen, which is then built from that very
		// intent.
		item(layer(), 3).activate();
		GamePreferenceActivity options = Robolectric
				.buildActivity(GamePreferenceActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		CheckBoxPreference box = (CheckBoxPreference) options.findPreference(GamePreferenceActivity.KEY_NO_ADS);

		ShadowActivity.IntentForResult flow = buy(options, DialogInterface.BUTTON_POSITIVE);
		assertEquals(InAppBilling.REQUEST_PURCHASE, flow.requestCode);
		assertEquals(InAppBilling.ITEM_NO_ADS, flow.intent.getStringExtra(BillingStore.EXTRA_ITEM));
		// The store answers unpaid, whatever the result code.
		shadowOf(options).receiveResult(flow.intent, Activity.RESULT_OK, null);
		// Nothing is owned yet, so both the static showAds and the stored flag stay true.
		assertTrue(MainApplication.showAds);
		assertTrue(storedAdsFlag(options));

		// Cancelling the dialog resets the box.
		box.performClick(options.getPreferenceScreen());
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		// The idle lets the cancel's handling run before the box is read.
		idle(0);
		assertFalse(box.isChecked());

		flow = buy(options, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(InAppBilling.ITEM_NO_ADS_SUBSCRIPTION, flow.intent.getStringExtra(BillingStore.EXTRA_ITEM));
		// Marking the subscription owned before the result arrives is what makes the returning
		// flow turn ads off, both in memory and in the prefs.
		BillingStore.setOwned(InAppBilling.ITEM_NO_ADS_SUBSCRIPTION, true);
		shadowOf(options).receiveResult(flow.intent, Activity.RESULT_OK, null);
		assertFalse(MainApplication.showAds);
		assertFalse(storedAdsFlag(options));

		// The next screen has no banner.
		controller.pause().stop().destroy();
		launchToMenu();
		FrameLayout container = activity.findViewById(R.id.ad_view_container);
		assertEquals(0, container.getChildCount());
		assertNull(activity.interstitialAd);
	}

	@Test
	public void offerBeforeLevelOneStartsPurchasesOrShowsTheInterstitial() {
		launchToMenu();
		item(layer(), 0).activate();
		itemByTag(layer(), 1).activate();
		int[] buttons = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE };
		String[] items = { InAppBilling.ITEM_NO_ADS, InAppBilling.ITEM_NO_ADS_SUBSCRIPTION };
		for (int i = 0; i < buttons.length; i++) {
			// The seen count is set to 3 before every tap so that each pass gets the offer.
			saves().edit().putInt(MainGameActivity.SAVE_ADS_SEEN, 3).commit();
			itemByTag(layer(), 1).activate();
			idle(0);
			AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(activity.getString(R.string.removeads_maintext), shadowOf(offer).getTitle().toString());
			click(offer, buttons[i]);
			ShadowActivity.IntentForResult flow = shadowOf(activity).getNextStartedActivityForResult();
			assertEquals(items[i], flow.intent.getStringExtra(BillingStore.EXTRA_ITEM));
			// A spinner shows while the store flow is open and goes once its result returns, even
			// a cancelled one.
			assertEquals(View.VISIBLE, activity.findViewById(R.id.waitSpinner).getVisibility());
			shadowOf(activity).receiveResult(flow.intent, Activity.RESULT_CANCELED, null);
			assertEquals(View.GONE, activity.findViewById(R.id.waitSpinner).getVisibility());
			assertTrue(MainApplication.showAds);
			assertNull(activity.gameLayer);
		}

		saves().edit().putInt(MainGameActivity.SAVE_ADS_SEEN, 3).commit();
		itemByTag(layer(), 1).activate();
		idle(0);
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		// The half-second idle lets the close that InterstitialAd posts after show reach its
		// listener before the game layer is checked.
		idle(0.5);
		assertEquals(1, activity.interstitialAd.getShownCount());
		assertEquals(1, activity.gameLayer.getLevel());
	}
}
