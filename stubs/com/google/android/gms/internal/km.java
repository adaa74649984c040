// Stand-in for Google Play services' internal types that the game's own Play services
// pieces use (com.google.android.gms.a, .b and .ads.b.a.a); only what they call.
package com.google.android.gms.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.m;
import com.google.android.gms.common.api.n;

/**
 * A client built for an account and its scopes.
 */
public final class km {
	public final String a;
	public final String[] b;

	public km(Context context, Looper looper, m connectedCallbacks, n failedListener, String account, String[] scopes) {
		this.a = account;
		this.b = scopes;
	}
}
