// Stand-in for Google Play services' internal types that the game's own Play services
// pieces use (com.google.android.gms.a, .b and .ads.b.a.a); only what they call.
package com.google.android.gms.b;

import android.os.IInterface;

/**
 * An object handed across a binder.
 */
public interface a extends IInterface {
}
