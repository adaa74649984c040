/*
 * Resets the no-ads checkbox on the preference screen when the purchase dialog is cancelled. The
 * box ends up checked and locked when ads are already off, and unchecked and usable when they are
 * on.
 */
package com.galranix.trappexylite;

import android.content.DialogInterface;
import android.preference.CheckBoxPreference;

class NoAdsCancelListener implements DialogInterface.OnCancelListener {
	private final CheckBoxPreference preference;
	final GamePreferenceActivity activity;

	NoAdsCancelListener(GamePreferenceActivity activity, CheckBoxPreference preference) {
		this.activity = activity;
		this.preference = preference;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Purchase cancelled: reset the checkbox to the current ad setting.
		preference.setChecked(!MainApplication.showAds);
		// The box is enabled only while unchecked. With showAds false it becomes checked and
		// disabled, so a finished purchase cannot be unticked.
		preference.setEnabled(!preference.isChecked());
	}

}
