// Stand-in for Facebook Audience Network's com.facebook.ads.AbstractAdListener (pre-6 API): empty
// bodies for every banner and interstitial callback.
package com.facebook.ads;

public abstract class AbstractAdListener {
    public void onError(Ad ad, AdError adError) {
    }

    public void onAdLoaded(Ad ad) {
    }

    public void onAdClicked(Ad ad) {
    }

    public void onInterstitialDisplayed(Ad ad) {
    }

    public void onInterstitialDismissed(Ad ad) {
    }
}
