/*
 * Holds the static AdMob interstitial state that InterstitialLoader fills in, and keeps one ad
 * ready. The listener records whether the last load succeeded and starts a new load each time a
 * shown ad is closed. InterstitialLoader must set admobInterstitial and listener before loadAd is
 * called.
 */
package com.oblalio.VocaRoidLite.util.ad;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class AdmobInterstitial {
    static AdmobAdListener listener;
    public static InterstitialAd admobInterstitial;
    public static InterstitialLoader.AdCallback callback;

    /**
     * Does nothing until a listener exists. Setting the listener again on each call keeps the flag
     * and the reload on close tied to the current ad object.
     */
    static void loadAd() {
        if (listener != null) {
            admobInterstitial.setAdListener(listener);
            AdRequest adRequest = new AdRequest.Builder().build();
            admobInterstitial.loadAd(adRequest);
        }
    }

    static final class AdmobAdListener extends AdListener {
        /**
         * Static, so it is shared by all instances: true after a successful load, false after a
         * failed one.
         */
        static boolean loaded;

        AdmobAdListener() {
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            loaded = true;
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            loaded = false;
        }

        // Preloads the next interstitial once the current one is closed
        @Override
        public void onAdClosed() {
            loadAd();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }
    }
}
