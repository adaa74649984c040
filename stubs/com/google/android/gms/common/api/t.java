// Stand-in for Google Play services' internal types that the game's own Play services
// pieces use (com.google.android.gms.a, .b and .ads.b.a.a); only what they call.
package com.google.android.gms.common.api;

/**
 * A scope, given by its URI.
 */
public final class t {
	public final String a;

	public t(String uri) {
		this.a = uri;
	}
}
