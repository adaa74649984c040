/*
 * Builds one shared object when the class loads, from the b factory, the key a and the t instance
 * b. The static block runs after the field initializers, so all three are already set.
 */
package com.google.android.gms.a;

import com.google.android.gms.common.api.d;
import com.google.android.gms.common.api.h;
import com.google.android.gms.common.api.i;
import com.google.android.gms.common.api.t;
import com.google.android.gms.internal.km;

public final class a {
	static final i<km> a = new i();
	private static final h<km, d> d = new b();
	public static final t b = new t("https://www.googleapis.com/auth/appstate");
	public static final com.google.android.gms.common.api.a<d> c;

	static {
		c = new com.google.android.gms.common.api.a(d, a, b);
	}
}
