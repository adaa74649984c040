/*
 * Wraps one GoogleApiClient for the activity that built the helper. onStart connects unless a
 * sign-out flag in the GameHelper preferences is set, onStop always disconnects, and the
 * connection callbacks become onSignInSucceeded or onSignInFailed on the listener given to setup.
 * signOut writes the flag and beginUserInitiatedSignIn clears it, so the flag survives relaunches
 * and keeps later onStart calls from connecting. setup should come before onStart, because results
 * that arrive while no listener is set are dropped.
 */
package com.galranix.trappexylite.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Keeps the game service client: connects on start unless the player signed out, tells its
 * listener how sign-in went, and remembers a sign-out.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	static final String TAG = "GameHelper";
	static final String PREFS = "GameHelper";
	static final String KEY_SIGNED_OUT = "signed_out";

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	private final Activity mActivity;
	private final int mRequestedClients;
	private final GoogleApiClient mClient;
	/**
	 * Null until setup; notifyListener drops results while it is null.
	 */
	private GameHelperListener mListener = null;
	private boolean mDebugLog = false;

	public GameHelper(Activity activity, int requestedClients) {
		mActivity = activity;
		mRequestedClients = requestedClients;
		mClient = new GoogleApiClient.Builder(activity, this, this).build();
	}

	public void setup(GameHelperListener listener) {
		mListener = listener;
		debugLog("setup: clients " + mRequestedClients);
	}

	public void enableDebugLog(boolean enabled) {
		mDebugLog = enabled;
	}

	public GoogleApiClient getApiClient() {
		return mClient;
	}

	public boolean isSignedIn() {
		return mClient.isConnected();
	}

	public void onStart() {
		// A remembered sign-out blocks the automatic connect; only beginUserInitiatedSignIn clears
		// it.
		if (!isSignedOut()) {
			debugLog("onStart: connecting");
			mClient.connect();
		}
	}

	public void onStop() {
		debugLog("onStop: disconnecting");
		mClient.disconnect();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		debugLog("onActivityResult: " + requestCode + ", " + resultCode);
	}

	public void beginUserInitiatedSignIn() {
		setSignedOut(false);
		// An already connected client sends no new callback, so success is reported at once.
		if (mClient.isConnected()) {
			notifyListener(true);
		} else {
			debugLog("beginUserInitiatedSignIn: connecting");
			mClient.connect();
		}
	}

	public void signOut() {
		setSignedOut(true);
		// The flag is committed before disconnecting, so any onStart that follows reads it and
		// stays disconnected.
		mClient.disconnect();
		debugLog("signOut: done");
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		debugLog("onConnected");
		notifyListener(true);
	}

	@Override
	public void onConnectionFailed(int errorCode) {
		debugLog("onConnectionFailed: " + errorCode);
		notifyListener(false);
	}

	private void notifyListener(boolean success) {
		if (mListener == null) {
			return;
		}
		if (success) {
			mListener.onSignInSucceeded();
		} else {
			mListener.onSignInFailed();
		}
	}

	private SharedPreferences prefs() {
		return mActivity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
	}

	private boolean isSignedOut() {
		return prefs().getBoolean(KEY_SIGNED_OUT, false);
	}

	private void setSignedOut(boolean signedOut) {
		// commit stores the value before returning, so the next isSignedOut call reads it.
		prefs().edit().putBoolean(KEY_SIGNED_OUT, signedOut).commit();
	}

	private void debugLog(String message) {
		if (mDebugLog) {
			Log.d(TAG, message);
		}
	}
}
