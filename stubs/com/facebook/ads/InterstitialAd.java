// Stand-in for Facebook Audience Network's com.facebook.ads.InterstitialAd (pre-6 API). There is
// no network: loadAd reports onAdLoaded at once, and show() calls onInterstitialDisplayed then
// onInterstitialDismissed.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        loaded = true;
        if (adListener != null) {
            adListener.onAdLoaded(this);
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** False when no ad is loaded; an ad is shown once. */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        if (adListener != null) {
            adListener.onInterstitialDisplayed(this);
            adListener.onInterstitialDismissed(this);
        }
        return true;
    }

    @Override
    public void destroy() {
        loaded = false;
        adListener = null;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }
}
