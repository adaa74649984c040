package com.galranix.trappexylite;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.d_2;

class AdClosedListener extends a_2 {
    AdClosedListener(final MainGameActivity act)
    {
        activity = act;
    }
    
    /** {@inheritDoc} */
    @Override
    public void a()
    {
        b_2 b = new d_2().b(b_2.a).a();
        activity.interstitialAd.a(b);
        
        // Score and level pass through unchanged, unlike the game-over path, which adds one to the
        // level.
        activity.startGame(false, activity.score, activity.level);
    }
    
    final MainGameActivity activity;
}
