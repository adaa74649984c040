// Stand-in for Google Play services' internal types that the game's own Play services
// pieces use (com.google.android.gms.a, .b and .ads.b.a.a); only what they call.
package com.google.android.gms.internal;

import java.util.Collection;

/**
 * Client settings: an account name and scopes.
 */
public final class ia {
	private final String account;
	private final Collection<String> scopes;

	public ia(String account, Collection<String> scopes) {
		this.account = account;
		this.scopes = scopes;
	}

	public String a() {
		return account;
	}

	public Collection<String> c() {
		return scopes;
	}
}
