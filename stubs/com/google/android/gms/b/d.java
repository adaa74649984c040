// Stand-in for Google Play services' internal types that the game's own Play services
// pieces use (com.google.android.gms.a, .b and .ads.b.a.a); only what they call.
package com.google.android.gms.b;

/**
 * A delegate that e hands out.
 */
public interface d {
}
