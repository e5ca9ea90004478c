// Stand-in for AdMob's com.google.android.gms.ads.InterstitialAd (pre-v20 API). There is no
// network: loadAd reports onAdLoaded at once, and show() calls onAdOpened then onAdClosed.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
        }
        loaded = true;
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        // An interstitial is shown once; a new load is needed for the next one.
        loaded = false;
        if (adListener != null) {
            adListener.onAdOpened();
            adListener.onAdClosed();
        }
    }
}
