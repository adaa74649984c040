/*
 * Abstract holder whose a() returns the stored T, and whose d is built from this holder.
 */
package com.google.android.gms.b;

import android.os.Bundle;

import java.util.LinkedList;

public abstract class e<T extends d>
{
	Bundle b;
	LinkedList<g> c;
	T a;
	private final i<T> d = new f(this);

	public T a()
	{
		return this.a;
	}
}
