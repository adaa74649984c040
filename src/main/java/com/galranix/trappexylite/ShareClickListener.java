/*
 * When the preference is tapped, builds a plain-text send intent from the share strings and opens
 * the system chooser over it, so the player picks the app.
 */
package com.galranix.trappexylite;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.preference.Preference;

class ShareClickListener implements Preference.OnPreferenceClickListener {
	final GamePreferenceActivity activity;

	ShareClickListener(GamePreferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The same text as the main menu's share button.
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getText(R.string.share_subject));
		sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getText(R.string.share_text));
		try {
			// The chooser asks each time instead of using a default app; if nothing can take the
			// intent, the exception is swallowed and the tap still counts as handled.
			activity.startActivity(Intent.createChooser(sendIntent, activity.getText(R.string.share_title)));
		} catch (ActivityNotFoundException n) {
			// Nothing to share with
		}
		return true;
	}
}
