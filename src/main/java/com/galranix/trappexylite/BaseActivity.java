package com.galranix.trappexylite;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.FrameLayout;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Base for screens that show a banner inside R.id.ad_view_container and track a Flurry session
 * from onStart to onStop.
 */
public class BaseActivity extends Activity {
	
	protected static final String TAG = "BaseActivity";
	
	protected FrameLayout mAdViewContainer = null; 
	protected AdView mBannerAd = null;
	
	@Override
	protected void onDestroy() {
		
		// The banner is detached from its container before the call below, while both references
		// are still set.
		if(mAdViewContainer!=null && mBannerAd!=null)
			mAdViewContainer.removeView(mBannerAd);
		
		if(mBannerAd!=null)
			mBannerAd.destroy();
		
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		
		//Pause ad
		if(mBannerAd!=null)
			mBannerAd.pause();

		// The ad is handled before super.onPause here, and after super.onResume below, so the two
		// hooks run in mirror order.
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		//Resume ad
		if(mBannerAd!=null)
			mBannerAd.resume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		//Track starting session by Flurry Analytics
		FlurryAgent.onStartSession(this, MainApplication.FLURRY_KEY);

	}

	@Override
	protected void onStop() {
		super.onStop();
		
		//Track ending session by Flurry Analytics
		FlurryAgent.onEndSession(this);

	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		
		//Load settings
		SharedPreferences settings = getSharedPreferences(GamePreferenceActivity.PREFS,MODE_PRIVATE);
		// The ads flag is reread on every layout load. A stored value then takes effect on the
		// next screen, and a missing key means ads are shown.
		if(settings!=null)
			MainApplication.showAds = settings.getBoolean(GamePreferenceActivity.PREF_ADS, true);
		
		//Load web advertisements
		if(MainApplication.showAds) {
			
			//Find the frame view to display ads
			mAdViewContainer = findViewById(R.id.ad_view_container);
			// Layouts without the container get no banner, and mBannerAd stays null so every
			// lifecycle hook skips it.
			if(mAdViewContainer!=null) {
				
				//Create new AdView
				mBannerAd = new AdView(this);
				mBannerAd.setAdUnitId(MainApplication.AD_BANNER_UNIT_ID);
				mBannerAd.setAdSize(AdSize.BANNER);
				
				//Create an ad request
				AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
			
				//Start loading ad in background
				mBannerAd.loadAd(adRequest);
				
				//Add the banner to the frame
				mAdViewContainer.addView(mBannerAd);
				
			}
		}
	}
}
