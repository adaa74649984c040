/*
 * Interface that can be called across a binder. Two methods return strings, one takes a value, and
 * two take nothing; each may throw RemoteException.
 */
package com.google.android.gms.ads.b.a.a;

import android.os.IInterface;
import android.os.RemoteException;

public interface a
  extends IInterface
{
  public abstract void a(com.google.android.gms.b.a value)
    throws RemoteException;
  
  public abstract void d()
    throws RemoteException;
  
  public abstract String b()
    throws RemoteException;
  
  public abstract String a()
    throws RemoteException;
  
  public abstract void c()
    throws RemoteException;
}
