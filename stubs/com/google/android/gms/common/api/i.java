// Stand-in for Google Play services' internal types that the game's own Play services
// pieces use (com.google.android.gms.a, .b and .ads.b.a.a); only what they call.
package com.google.android.gms.common.api;

/**
 * Key of an API entry's client.
 */
public final class i<C> {
}
