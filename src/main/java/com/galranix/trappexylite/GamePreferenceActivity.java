/*
 * Builds the settings screen from the preferences XML, adds a links category with apps, share and
 * support entries, and links the no-ads checkbox to a purchase choice. onCreate builds the screen
 * and the billing object. onResume then finds those preferences, syncs the checkbox from
 * MainApplication.showAds and attaches click listeners, so it relies on onCreate having run.
 * Turning the checkbox on opens a dialog offering a one-time purchase or a subscription. Activity
 * results go to billing first, and Flurry sessions span onStart to onStop.
 */
package com.galranix.trappexylite;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.util.Log;

import com.galranix.trappexylite.billing.InAppBilling;
import com.flurry.android.FlurryAgent;

/**
 * Activity to display game preferences
 */
public class GamePreferenceActivity extends PreferenceActivity 
					implements Preference.OnPreferenceChangeListener, InAppBilling.InAppBillingActions {
	/**
	 * Keys for accessing preferences
	 */
	
	public final static String PREFS = "com.galranix.trappexy.PREFS";
	/**
	 * PREFS names the shared preferences file; BaseActivity reads the PREF_ADS boolean from it,
	 * defaulting to true.
	 */
	public final static String PREF_ADS = "com.galranix.trappexy.PREF_ADS";
	
	/**
	 * findPreference(KEY_NO_ADS) only finds the checkbox if this key matches one declared in the
	 * preferences XML.
	 */
	public final static String KEY_SOUND = "preference_sound";
	public final static String KEY_MUSIC = "preference_music";
	public final static String KEY_NO_ADS = "preference_no_ads";
	
	/**
	 * These keys are set on preferences created in onCreate and looked up again in onResume.
	 */
	public final static String KEY_APPS = "preference_apps";
	public final static String KEY_SHARE = "preference_share";
	public final static String KEY_SUPPORT = "preference_support";
	
	protected static final String TAG = "GamePreferenceActivity";
	
	/**
	 * Stays null until onCreate runs, which is why onActivityResult checks it.
	 */
	InAppBilling billing = null;

	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);		
		
		// The default handling runs when billing does not exist yet or returns false for this
		// request.
		if ((billing == null)
				|| !billing.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}		
	}

	/* (non-Javadoc)
	 * @see android.preference.PreferenceActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.addPreferencesFromResource(R.xml.preferences);
		
		//Add some links
		PreferenceCategory linkCategory = new PreferenceCategory(this);
		linkCategory.setTitle(R.string.pref_links);
		getPreferenceScreen().addPreference(linkCategory);
		
		//Other apps
		Preference linkPreference = new Preference(this);
		linkPreference.setTitle(R.string.pref_apps);
		linkPreference.setSummary(R.string.pref_apps_desc);
		linkPreference.setKey(KEY_APPS);
		linkCategory.addPreference(linkPreference);
		
		//Share
		Preference sharePreference = new Preference(this);
		sharePreference.setTitle(R.string.pref_share);
		sharePreference.setSummary(R.string.pref_share_desc);
		sharePreference.setKey(KEY_SHARE);
		linkCategory.addPreference(sharePreference);
		
		//Support
		Preference supportPreference = new Preference(this);
		supportPreference.setTitle(R.string.pref_support);
		supportPreference.setSummary(R.string.pref_support_desc);
		supportPreference.setKey(KEY_SUPPORT);
		linkCategory.addPreference(supportPreference);
		
		//Create in-app billing
		billing = new InAppBilling(this);
		// Registers this activity for billing callbacks; its setAdVisible and setWaitScreen are
		// empty here.
		billing.setInAppBillingActions(this);
	}

	/* (non-Javadoc)
	 * @see android.preference.Preference.OnPreferenceChangeListener#onPreferenceChange(android.preference.Preference, java.lang.Object)
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Only the no-ads checkbox opens the purchase dialog; other preferences fall through and
		// are accepted.
		if (KEY_NO_ADS.equals(preference.getKey())) {
			CheckBoxPreference checkPref = (CheckBoxPreference)preference;
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle(R.string.purchase_options);
			alertDialog.setMessage(R.string.purchase_desc);
			// Cancelling gets the checkbox so it can be acted on, while both buttons only get the
			// activity.
			alertDialog.setOnCancelListener(new NoAdsCancelListener(this, checkPref));
			alertDialog.setPositiveButton("One Time Purchase", new OneTimePurchaseListener(this));
			alertDialog.setNegativeButton("Subscription", new SubscriptionListener(this));
			alertDialog.show();
		}
		// Returning true lets the preference keep its new value, whatever happens in the dialog
		// afterwards.
		return true;
	}

	/* (non-Javadoc)
	 * @see android.preference.PreferenceActivity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		  
		CheckBoxPreference checkPref = (CheckBoxPreference)findPreference(KEY_NO_ADS);
		if(checkPref!=null) {
			checkPref.setOnPreferenceChangeListener(this);
			// The checkbox shows the inverse of showAds. If showAds is false, it is checked and
			// disabled, so it can't be unchecked. If showAds is true, it is unchecked and enabled.
			checkPref.setChecked(!MainApplication.showAds);
			checkPref.setEnabled(!checkPref.isChecked());
		}

		// The results are used without null checks, since onCreate always adds these three keys.
		Preference linkPref = findPreference(KEY_APPS);
		linkPref.setOnPreferenceClickListener(new AppsClickListener(this));
		Preference sharePref = findPreference(KEY_SHARE);
		sharePref.setOnPreferenceClickListener(new ShareClickListener(this));
		Preference supportPref = findPreference(KEY_SUPPORT);
		supportPref.setOnPreferenceClickListener(new SupportClickListener(this));		
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
		
		//Track starting session by Flurry Analytics
		FlurryAgent.onStartSession(this, MainApplication.FLURRY_KEY);

	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	public void onStop() {
		super.onStop();
		
		//Track ending session by Flurry Analytics
		FlurryAgent.onEndSession(this);

	}

	/* (non-Javadoc)
	 * @see InAppBilling.InAppBillingActions#setAdVisible(boolean)
	 */
	@Override
	public void setAdVisible(boolean show) {
		//nothing to do in preferences
	}

	/* (non-Javadoc)
	 * @see InAppBilling.InAppBillingActions#setWaitScreen(boolean)
	 */
	@Override
	public void setWaitScreen(boolean show) {
		//nothing to do in preferences
	}
}
