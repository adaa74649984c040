/*
 * Factory handed to the shared object in class a. Its a() returns Integer.MAX_VALUE, and its
 * six-argument a builds a km from the context, looper, callbacks and two settings values.
 */
package com.google.android.gms.a;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.d;
import com.google.android.gms.common.api.h;
import com.google.android.gms.common.api.m;
import com.google.android.gms.common.api.n;
import com.google.android.gms.internal.ia;
import com.google.android.gms.internal.km;

final class b implements h<km, d> {
	public int a() {
		return Integer.MAX_VALUE;
	}

	public km a(Context context, Looper looper, ia clientSettings, d option, m connectedCallbacks, n failedListener) {
		// The settings' c() collection is copied into a String array, and the zero-length array
		// argument lets toArray allocate one of the right size.
		return new km(context, looper, connectedCallbacks, failedListener, clientSettings.a(), clientSettings.c().toArray(new String[0]));
	}
}
