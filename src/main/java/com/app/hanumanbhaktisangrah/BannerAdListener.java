/*
 * Swaps the home-screen banner through MainActivity's static views. Any load failure hides the
 * AdMob view and inserts a StartApp banner layout once, and a successful load shows the AdMob view
 * again and takes the fallback out. Open and close events go to ConfigApp.tracker labeled "Home
 * Banner".
 */
package com.app.hanumanbhaktisangrah;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.analytics.HitBuilders;

public class BannerAdListener extends AdListener {
    private Context mContext;
    /**
     * Non-null only while the fallback layout sits in MainActivity.adview_rel.
     */
    private View adLayout_actual;

    public BannerAdListener(Context c) {
        mContext = c;
    }

    @Override
    public void onAdClosed() {
        ConfigApp.tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Banner Ad")
                .setAction("Ad Close")
                .setLabel("Home Banner")
                .build());
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Every error code reaches the default branch, so the reason does not change the outcome.
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
            case AdRequest.ERROR_CODE_NO_FILL:
            default:
                // A failed AdMob banner is hidden and one StartApp banner is added, until a load
                // removes it.
                MainActivity.mAdView.setVisibility(View.GONE);
                if (adLayout_actual == null) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    adLayout_actual = inflater.inflate(R.layout.startapp_banner, null, false);
                    MainActivity.adview_rel.addView(adLayout_actual);
                }
                break;
        }
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {
        // Re-shows the view in case a failure had hidden it.
        MainActivity.mAdView.setVisibility(View.VISIBLE);
        ConfigApp.tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Banner Ad")
                .setAction("Ad Open")
                .setLabel("Home Banner")
                .build());
    }

    @Override
    public void onAdLoaded() {
        MainActivity.mAdView.setVisibility(View.VISIBLE);
        MainActivity.adview_rel.removeView(adLayout_actual);
        // Reset so a later failure inserts the fallback again.
        adLayout_actual = null;
    }
}
