/*
 * Holds a static helper that shows a one-button message dialog on the given activity.
 */
package com.galranix.trappexylite.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Small helpers for the game service screens.
 */
public class BaseGameUtils {

	/**
	 * Shows an alert with the message and an OK button.
	 */
	public static void showAlert(Activity activity, String message) {
		// The null listener means the OK button only closes the dialog.
		new AlertDialog.Builder(activity).setMessage(message).setNeutralButton(android.R.string.ok, null).create()
				.show();
	}
}
