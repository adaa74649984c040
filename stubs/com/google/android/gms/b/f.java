// Stand-in for Google Play services' internal types that the game's own Play services
// pieces use (com.google.android.gms.a, .b and .ads.b.a.a); only what they call.
package com.google.android.gms.b;

/**
 * Gives e its delegate once one is made.
 */
final class f<T extends d> implements i<T> {
	private final e<T> owner;

	f(e<T> owner) {
		this.owner = owner;
	}

	@Override
	public void a(T result) {
		owner.a = result;
	}
}
