/*
 * Watches the banner on AartiActivity. On any load failure it hides the AdMob view and inserts a
 * StartApp banner layout into the static container. A later successful load shows the AdMob view
 * again and removes that layout. adLayout_actual records whether the fallback is present, so
 * repeated failures add it only once, and open and close events go to ConfigApp.tracker labeled
 * "Inner Banner".
 */
package com.app.hanumanbhaktisangrah;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.analytics.HitBuilders;

public class AartiAdListener extends AdListener {
    private Context mContext;
    /**
     * Holds the inflated fallback banner while it sits in the container, null otherwise.
     */
    private View adLayout_actual;

    public AartiAdListener(Context c) {
        mContext = c;
    }

    @Override
    public void onAdClosed() {
        ConfigApp.tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Banner Ad")
                .setAction("Ad Close")
                .setLabel("Inner Banner")
                .build());
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Every error code, listed or not, takes the same fallback path.
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
            case AdRequest.ERROR_CODE_NO_FILL:
            default:
                // On failure the AdMob banner is hidden and a StartApp banner layout is added in
                // its place, once, until a load removes it.
                AartiActivity.mAdView.setVisibility(View.GONE);
                if (adLayout_actual == null) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    adLayout_actual = inflater.inflate(R.layout.startapp_banner, null, false);
                    AartiActivity.adview_rel.addView(adLayout_actual);
                }
                break;
        }
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {
        // Makes the AdMob view visible again in case an earlier failure hid it.
        AartiActivity.mAdView.setVisibility(View.VISIBLE);
        ConfigApp.tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Banner Ad")
                .setAction("Ad Open")
                .setLabel("Inner Banner")
                .build());
    }

    @Override
    public void onAdLoaded() {
        AartiActivity.mAdView.setVisibility(View.VISIBLE);
        AartiActivity.adview_rel.removeView(adLayout_actual);
        // Clearing it lets a later failure add a fresh fallback.
        adLayout_actual = null;
    }
}
