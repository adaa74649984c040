/*
 * Opens the store's search for the publisher's apps when its preference is tapped, using the
 * settings screen that owns the listener.
 */
package com.galranix.trappexylite;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class AppsClickListener implements Preference.OnPreferenceClickListener {
	final GamePreferenceActivity activity;

	AppsClickListener(GamePreferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The store's page of the maker's other apps.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Galranix"));
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException n) {
			// No store app
		}
		// Returning true marks the click as handled even when no store app could open the link.
		return true;
	}
}
