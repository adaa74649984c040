// Stand-in for Google Play services' internal types that the game's own Play services
// pieces use (com.google.android.gms.a, .b and .ads.b.a.a); only what they call.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.internal.ia;

/**
 * Builds the client of an API entry.
 */
public interface h<A, O> {
	int a();

	A a(Context context, Looper looper, ia clientSettings, O option, m connectedCallbacks, n failedListener);
}
