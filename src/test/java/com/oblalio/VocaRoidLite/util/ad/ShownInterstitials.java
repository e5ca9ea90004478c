/*
 * Gives a test one count of the interstitials shown by either ad network. watch() takes the app's
 * own listener from AdmobInterstitial and InterstitialFanAd and puts a wrapper on each
 * interstitial. Each wrapper adds one to the shared AtomicInteger on open or display, then passes
 * the call on. watch() returns that counter.
 */
package com.oblalio.VocaRoidLite.util.ad;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.google.android.gms.ads.AdListener;

import java.util.concurrent.atomic.AtomicInteger;

/** Counts the interstitials shown, through listeners that hand each call on to the app's own. */
public final class ShownInterstitials {
    private ShownInterstitials() {
    }

    /** Watches the interstitials InterstitialLoader loaded. */
    public static AtomicInteger watch() {
        final AtomicInteger shown = new AtomicInteger();
        // Read once, before the wrapper replaces it, so the app's listener and both interstitials
        // must already exist when watch() runs.
        final AdmobInterstitial.AdmobAdListener admob = AdmobInterstitial.listener;
        AdmobInterstitial.admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                shown.incrementAndGet();
                admob.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                admob.onAdClosed();
            }
        });
        final InterstitialFanAd.FanAdListener fan = InterstitialFanAd.fanListener;
        InterstitialFanAd.fanInterstitial.setAdListener(new AbstractAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                shown.incrementAndGet();
                fan.onInterstitialDisplayed(ad);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                fan.onInterstitialDismissed(ad);
            }
        });
        return shown;
    }
}
