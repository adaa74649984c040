/*
 * Ties one GameHelper to the activity's life cycle, so subclasses only see the sign-in state and
 * the listener callbacks.
 */
package com.galranix.trappexylite;

import android.content.Intent;
import android.os.Bundle;

import com.galranix.trappexylite.basegameutils.GameHelper;

/**
 * Base for screens that sign in to the game service: the helper is made for the requested clients
 * in onCreate, started and stopped with the activity, and given its activity results.
 */
public abstract class BaseGameActivity extends BaseActivity implements GameHelper.GameHelperListener {

	private GameHelper mHelper = null;
	/**
	 * The client set passed to the helper; it stays 1 unless a subclass calls setRequestedClients.
	 */
	private int mRequestedClients = 1;

	// Must be called before onCreate.
	protected void setRequestedClients(int requestedClients) {
		// Read only in onCreate, when the helper is built, so a change made after that never
		// reaches the helper.
		mRequestedClients = requestedClients;
	}

	public GameHelper getGameHelper() {
		return mHelper;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper exists only from here on; isSignedIn, signOut and the other forwards would
		// throw NullPointerException before onCreate.
		mHelper = new GameHelper(this, mRequestedClients);
		mHelper.setup(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Connects after super.onStart unless a sign-out was remembered; onStop disconnects again.
		mHelper.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mHelper.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mHelper.onActivityResult(requestCode, resultCode, data);
	}

	protected boolean isSignedIn() {
		return mHelper.isSignedIn();
	}

	protected void signOut() {
		mHelper.signOut();
	}

	protected void beginUserInitiatedSignIn() {
		mHelper.beginUserInitiatedSignIn();
	}
}
