/*
 * Stand-in for the StartApp ad network's StartAppAd: no registry serves its SDK. It holds only the
 * members that the app calls, loads nothing and is never ready, so the app's full-page ad is
 * never shown.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

    public enum AdMode {
        FULLPAGE
    }

    public StartAppAd(Context context) {
    }

    public boolean isReady() {
        // Always false here, unlike the SDK, which is true once an ad has loaded.
        return false;
    }

    public void showAd() {
    }

    public void loadAd(AdMode mode) {
    }
}
