/*
 * Public generic callback that receives one value of type T, which is bounded by d.
 */
package com.google.android.gms.b;

public abstract interface i<T extends d> {
	public abstract void a(T result);
}
