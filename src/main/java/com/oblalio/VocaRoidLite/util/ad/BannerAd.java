/*
 * Places one banner from either Facebook Audience Network or AdMob into a given LinearLayout, and
 * tries the other network once when the first fails. The boolean fallback argument marks the
 * second attempt, so a chain is at most two loads: the first network, then the other network, then
 * the container is hidden. The container becomes visible only after a banner loads. Each attempt
 * empties the container first, so one banner view is shown at a time.
 */
package com.oblalio.VocaRoidLite.util.ad;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public final class BannerAd {
    /**
     * Holds the most recent AdMob view; each showAdmobBanner call replaces it.
     */
    public AdView admobView;
    /**
     * Holds the most recent Facebook view; each showFanBanner call replaces it.
     */
    public com.facebook.ads.AdView fanView;

    // Shows a Facebook banner; on error it falls back to AdMob unless this already is the fallback.
    public final void showFanBanner(final Context context, final LinearLayout container, final boolean fallback) {
        fanView = new com.facebook.ads.AdView(
                context,
                "YOUR_FAN_BANNER_PLACEMENT_ID",
                AdSize.BANNER_HEIGHT_50);
        container.addView(fanView);
        // The listener captures context, container and fallback so the error path can start the
        // AdMob attempt in the same layout.
        fanView.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
                Log.d("Fan", "setFan onAdLoaded() called with: ad = [" + ad.getPlacementId() + "]");
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Ad ad, AdError error) {
                super.onError(ad, error);
                Log.d("Fan", "setFan onError: " + error.getErrorCode() + " / " + error.getErrorMessage());
                try {
                    // Example: a first call with fallback false that errors tries AdMob with
                    // fallback true. If that also fails, AdMob's listener hides the container
                    // instead of calling back here.
                    if (!fallback) {
                        container.removeAllViews();
                        showAdmobBanner(context, container, true);
                    } else {
                        container.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // An exception thrown while starting the AdMob attempt is only logged, and the
                    // container keeps its current visibility.
                    e.printStackTrace();
                }
            }
        });
        // Empties the container before adding, so the new banner is its only child.
        container.removeAllViews();
        container.addView(fanView);
        fanView.loadAd();
    }

    // Shows an AdMob banner; on failure it falls back to Facebook unless this already is the fallback.
    public final void showAdmobBanner(final Context context, final LinearLayout container, final boolean fallback) {
        admobView = new AdView(context);
        // SMART_BANNER sizes the banner to the screen width.
        admobView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        admobView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
        admobView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (container != null) {
                    container.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Follows the same one-retry rule as the Facebook path: only a first attempt hands
                // over, and a second failure hides the container.
                if (!fallback) {
                    showFanBanner(context, container, true);
                } else {
                    container.setVisibility(View.GONE);
                }
            }
        });
        container.removeAllViews();
        container.addView(admobView);
        // Bottom gravity anchors the AdMob view at the foot of the container.
        container.setGravity(Gravity.BOTTOM);
        AdRequest adRequest = new AdRequest.Builder().build();
        admobView.loadAd(adRequest);
    }
}
