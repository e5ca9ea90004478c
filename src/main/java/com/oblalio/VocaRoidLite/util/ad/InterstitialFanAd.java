/*
 * Keeps static references to the Facebook interstitial, its listener and the context they were
 * built with, all set by InterstitialLoader. The listener's static loaded flag records whether an
 * ad is ready: true after a load, false after an error or after the ad is dismissed.
 */
package com.oblalio.VocaRoidLite.util.ad;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;

public final class InterstitialFanAd {
    static Context activity;
    public static InterstitialAd fanInterstitial;
    static FanAdListener fanListener;
    public static InterstitialLoader.AdCallback listener;

    public static final class FanAdListener extends AbstractAdListener {
        /**
         * Static, so it is shared across listener instances. InterstitialLoader also resets it to
         * false before each load.
         */
        public static boolean loaded;

        FanAdListener() {
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            super.onError(ad, adError);
            loaded = false;
            Log.d("AdListener", "Fan onFailure " + adError.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            super.onAdLoaded(ad);
            loaded = true;
        }

        @Override
        public void onAdClicked(Ad ad) {
            super.onAdClicked(ad);
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            super.onInterstitialDisplayed(ad);
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            super.onInterstitialDismissed(ad);
            // Unlike the AdMob listener, dismissal only clears the flag; no new load starts here.
            loaded = false;
        }
    }
}
