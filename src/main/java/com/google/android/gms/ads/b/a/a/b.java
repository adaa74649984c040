/*
 * Receiving stub that reads each binder transaction code, calls the matching method of interface
 * a, and writes results to the reply parcel. a(IBinder) goes the other way, turning a binder into
 * an a for callers.
 */
package com.google.android.gms.ads.b.a.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class b
  extends Binder
  implements a
{
  public b()
  {
    // Registering under the descriptor lets queryLocalInterface return this object to callers in
    // the same process, so a(IBinder) skips creating a c.
    attachInterface(this, "com.google.android.gms.ads.internal.rawhtmlad.client.IRawHtmlAd");
  }
  
  public static a a(IBinder binder)
  {
    if (binder == null) {
      return null;
    }
    // A local match is returned directly, and otherwise a new c is built around the binder, so a
    // null binder gives null.
    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.rawhtmlad.client.IRawHtmlAd");
    if ((localInterface != null) && ((localInterface instanceof a))) {
      return (a)localInterface;
    }
    return new c(binder);
  }
  
  public IBinder asBinder()
  {
    return this;
  }
  
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    switch (code)
    {
    default: 
      // Codes that are not listed are left to Binder's own handling.
      return super.onTransact(code, data, reply, flags);
    // Answered with the descriptor only.
    case IBinder.INTERFACE_TRANSACTION: 
      reply.writeString("com.google.android.gms.ads.internal.rawhtmlad.client.IRawHtmlAd");
      return true;
    case 1: 
      // Each numbered case checks the caller's interface token first, then writes the no-exception
      // marker before any result, so the reply holds the status ahead of the string.
      data.enforceInterface("com.google.android.gms.ads.internal.rawhtmlad.client.IRawHtmlAd");
      String firstValue = a();
      reply.writeNoException();
      reply.writeString(firstValue);
      return true;
    case 2: 
      data.enforceInterface("com.google.android.gms.ads.internal.rawhtmlad.client.IRawHtmlAd");
      String secondValue = b();
      reply.writeNoException();
      reply.writeString(secondValue);
      return true;
    case 3: 
      data.enforceInterface("com.google.android.gms.ads.internal.rawhtmlad.client.IRawHtmlAd");
      // The strong binder read from the parcel is converted by b.b.a before being passed to
      // a(value).
      a(com.google.android.gms.b.b.a(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    case 4: 
      data.enforceInterface("com.google.android.gms.ads.internal.rawhtmlad.client.IRawHtmlAd");
      c();
      reply.writeNoException();
      return true;
    case 5: 
      data.enforceInterface("com.google.android.gms.ads.internal.rawhtmlad.client.IRawHtmlAd");
      d();
      reply.writeNoException();
      return true;
    }
  }
}
