/*
 * Holds app-wide static settings: the showAds flag, which BaseActivity overwrites from saved
 * preferences, plus the ad unit IDs and the Flurry key.
 */
package com.galranix.trappexylite;

import android.app.Application;

/**
 * Class to extend application
 */
public class MainApplication extends Application {
	public static boolean showAds = true;
	public final static String AD_INTERSTITIAL_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	public final static String AD_BANNER_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
	public final static String FLURRY_KEY = "YOUR_FLURRY_API_KEY";
	
	@Override
	public void onCreate() {
		super.onCreate();		
	}

}
