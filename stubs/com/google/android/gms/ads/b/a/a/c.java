// Stand-in for Google Play services' internal types that the game's own Play services
// pieces use (com.google.android.gms.a, .b and .ads.b.a.a); only what they call.
package com.google.android.gms.ads.b.a.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy for a remote a: each call writes the descriptor, and its argument where it has one, and
 * makes the call with the code that b.onTransact reads.
 */
final class c implements a {
	private static final String DESCRIPTOR = "com.google.android.gms.ads.internal.rawhtmlad.client.IRawHtmlAd";

	private final IBinder remote;

	c(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public String a() throws RemoteException {
		return call(1, null, true);
	}

	@Override
	public String b() throws RemoteException {
		return call(2, null, true);
	}

	@Override
	public void a(com.google.android.gms.b.a value) throws RemoteException {
		call(3, value == null ? null : value.asBinder(), false);
	}

	@Override
	public void c() throws RemoteException {
		call(4, null, false);
	}

	@Override
	public void d() throws RemoteException {
		call(5, null, false);
	}

	private String call(int code, IBinder argument, boolean returnsString) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			if (code == 3) {
				data.writeStrongBinder(argument);
			}
			remote.transact(code, data, reply, 0);
			reply.readException();
			return returnsString ? reply.readString() : null;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
