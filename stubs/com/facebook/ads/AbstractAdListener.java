// Stand-in for Facebook Audience Network's com.facebook.ads.AbstractAdListener (pre-6 API): empty
// bodies for every banner and interstitial callback.
package com.facebook.ads;

public abstract class AbstractAdListener implements AdListener, InterstitialAdListener {
    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }
}
