/*
 * Package-private callback that receives one d value and returns nothing.
 */
package com.google.android.gms.b;

abstract interface g
{
	public abstract void a(d result);
}
