// Stand-in for Google Play services' ads library (com.google.android.gms.ads): no ad is fetched.
package com.google.android.gms.ads;

/**
 * Told when the player closes an ad.
 */
public abstract class AdListener {
	public void onAdClosed() {
	}
}
