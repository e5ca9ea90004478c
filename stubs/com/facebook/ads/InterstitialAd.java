// Stand-in for Facebook Audience Network's com.facebook.ads.InterstitialAd (pre-6 API). There is
// no network: loadAd reports onAdLoaded at once, and show() calls onInterstitialDisplayed then
// onInterstitialDismissed.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final String placementId;
    private AbstractAdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AbstractAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        loaded = true;
        // Throws NullPointerException if no listener was set; the SDK loads without one.
        adListener.onAdLoaded(this);
    }

    /** False when no ad is loaded; an ad is shown once. */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        adListener.onInterstitialDisplayed(this);
        adListener.onInterstitialDismissed(this);
        return true;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }
}
