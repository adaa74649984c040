/*
 * When the preference is tapped, starts an e-mail to the support address from the strings, with
 * the app's name as its subject.
 */
package com.galranix.trappexylite;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class SupportClickListener implements Preference.OnPreferenceClickListener {
	final GamePreferenceActivity activity;

	SupportClickListener(GamePreferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// An e-mail to the game's support address.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.support_email)));
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getText(R.string.app_name));
		// Only apps that take ACTION_SENDTO with a mailto URI answer; with none, the tap is still
		// reported as handled.
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException n) {
			// No e-mail app
		}
		return true;
	}
}
