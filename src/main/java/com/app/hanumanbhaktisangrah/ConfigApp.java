/*
 * Static state shared across screens: the analytics tracker and ad objects used by the listeners,
 * counters that space out full-page ads, and arrays of drawable and raw resource ids.
 */
package com.app.hanumanbhaktisangrah;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.Tracker;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class ConfigApp {

    static Tracker tracker;
    static InterstitialAd interstitialAd;
    public static StartAppAd startAppAdInner;
    /**
     * AartiActivity increments this on each open and schedules a full-page ad when it is a
     * multiple of four.
     */
    static int showad=0;
    static int showAartiAd =0;
    static int showSettingAd =-1;
	static boolean isAdMobFailed=false;
    static int[] picArray={R.drawable.p1,R.drawable.p2,R.drawable.p3,R.drawable.p4};
    static int height=217,width=146;
    static int[] ringtoneArray={R.raw.hanuman_chalisa, R.raw.hanuman_ashtak,R.raw.hey_bajrangibali_hanuman,R.raw.aarti_kije_hanuman_lala_ki};
}
