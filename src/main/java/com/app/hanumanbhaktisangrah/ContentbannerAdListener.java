/*
 * Applies the banner fallback to ContentActivity's static views. On any load failure it hides the
 * AdMob view and inflates a StartApp banner into ContentActivity.adview_rel, only if none is
 * already there. A successful load makes the AdMob view visible and removes that layout. Open and
 * close events go through ConfigApp.tracker as "Inner Banner", the same label AartiAdListener
 * sends, so analytics cannot tell the two screens apart.
 */
package com.app.hanumanbhaktisangrah;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.analytics.HitBuilders;

public class ContentbannerAdListener extends AdListener {
    private Context mContext;
    /**
     * Holds the added fallback view, or null when none is in the container.
     */
    private View adLayout_actual;

    public ContentbannerAdListener(Context c) {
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
        // The listed codes fall through to default, so all failures are handled alike.
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
            case AdRequest.ERROR_CODE_NO_FILL:
            default:
                // The AdMob view is hidden and one StartApp banner is added in its place, until a
                // load removes it.
                ContentActivity.mAdView.setVisibility(View.GONE);
                if (adLayout_actual == null) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    adLayout_actual = inflater.inflate(R.layout.startapp_banner, null, false);
                    ContentActivity.adview_rel.addView(adLayout_actual);
                }
                break;
        }
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {
        ContentActivity.mAdView.setVisibility(View.VISIBLE);
        ConfigApp.tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Banner Ad")
                .setAction("Ad Open")
                .setLabel("Inner Banner")
                .build());
    }

    @Override
    public void onAdLoaded() {
        // Shows the AdMob view that a failure may have hidden, before the fallback is dropped.
        ContentActivity.mAdView.setVisibility(View.VISIBLE);
        ContentActivity.adview_rel.removeView(adLayout_actual);
        adLayout_actual = null;
    }
}
