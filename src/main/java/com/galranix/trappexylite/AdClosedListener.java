/*
 * Reloads the interstitial ad once the shown ad closes, then resumes play with the score and level
 * held on the activity.
 */
package com.galranix.trappexylite;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class AdClosedListener extends AdListener {
    AdClosedListener(final MainGameActivity act)
    {
        activity = act;
    }
    
    /** {@inheritDoc} */
    @Override
    public void onAdClosed()
    {
        // The emulator is registered as a test device for this ad request.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        activity.interstitialAd.loadAd(adRequest);
        
        activity.startGame(false, activity.score, activity.level);
    }
    
    final MainGameActivity activity;
}
