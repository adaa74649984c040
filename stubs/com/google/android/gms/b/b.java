// Stand-in for Google Play services' internal types that the game's own Play services
// pieces use (com.google.android.gms.a, .b and .ads.b.a.a); only what they call.
package com.google.android.gms.b;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Turns a binder back into an a.
 */
public final class b {
	static final String DESCRIPTOR = "com.google.android.gms.b.a";

	private b() {
	}

	/**
	 * A null binder gives null, a local object is returned as is, and any other binder is wrapped.
	 */
	public static a a(final IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface local = binder.queryLocalInterface(DESCRIPTOR);
		if (local instanceof a) {
			return (a) local;
		}
		return new a() {
			@Override
			public IBinder asBinder() {
				return binder;
			}
		};
	}
}
