// Stand-in for Google Play services' internal types that the game's own Play services
// pieces use (com.google.android.gms.a, .b and .ads.b.a.a); only what they call.
package com.google.android.gms.common.api;

/**
 * An API entry: the builder of its client, its key and its scopes.
 */
public final class a<O extends d> {
	public final h<?, O> a;
	public final i<?> b;
	public final t[] c;

	public a(h<?, O> builder, i<?> key, t... scopes) {
		this.a = builder;
		this.b = key;
		this.c = scopes;
	}
}
