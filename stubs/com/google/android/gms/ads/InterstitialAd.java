// Stand-in for AdMob's com.google.android.gms.ads.InterstitialAd (pre-v20 API). There is no
// network: loadAd reports onAdLoaded at once, and show() calls onAdOpened then onAdClosed.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** Names the ad unit on the network; there is none here. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Needs no unit id, where AdMob throws IllegalStateException, but throws without a listener.
     */
    public void loadAd(AdRequest adRequest) {
        loaded = true;
        adListener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** An ad is shown once; the next needs a new load. */
    public void show() {
        if (loaded) {
            loaded = false;
            adListener.onAdOpened();
            adListener.onAdClosed();
        }
    }
}
