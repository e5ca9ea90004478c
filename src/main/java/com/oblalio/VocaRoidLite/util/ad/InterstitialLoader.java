package com.oblalio.VocaRoidLite.util.ad;

import com.google.android.gms.ads.InterstitialAd;
import com.oblalio.VocaRoidLite.ui.BaseActivity;
import com.oblalio.VocaRoidLite.util.PremiumManager;
import com.oblalio.VocaRoidLite.util.config.RemoteConfig;

public final class InterstitialLoader {
    /**
     * Empty interface with no methods, used only as a type for callback fields.
     */
    public interface AdCallback {
    }

    // Loads the interstitials enabled in remote config, unless the user is premium
    public static void loadInterstitials(BaseActivity activity) {
        boolean admob = false;
        boolean fan = false;
        // For premium users neither ad is created, and the static fields keep whatever they held
        // before.
        if (!PremiumManager.isPremium(activity)) {
            // Any nonzero value enables the network. The int cast keeps only the low 32 bits, so
            // 4294967296 reads as 0.
            fan = ((int) RemoteConfig.getInstance().getLong("ad_fan")) != 0;
            admob = ((int) RemoteConfig.getInstance().getLong("ad_admob")) != 0;
            if (admob) {
                AdmobInterstitial.admobInterstitial = new InterstitialAd(activity);
                AdmobInterstitial.admobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
                AdmobInterstitial.listener = new AdmobInterstitial.AdmobAdListener();
                AdmobInterstitial.loadAd();
            }
            if (fan) {
                // The ad object is built with the application context, and only that context is
                // kept in the static field, so no destroyed activity stays reachable.
                InterstitialFanAd.fanInterstitial = new com.facebook.ads.InterstitialAd(activity.getApplicationContext(),
                        "YOUR_FAN_INTERSTITIAL_PLACEMENT_ID");
                InterstitialFanAd.activity = activity.getApplicationContext();
                InterstitialFanAd.fanListener = new InterstitialFanAd.FanAdListener();
                InterstitialFanAd.fanInterstitial.setAdListener(InterstitialFanAd.fanListener);
                if (!(InterstitialFanAd.activity == null || InterstitialFanAd.fanListener == null)) {
                    // Resets the flag so a true left over from an earlier ad is not read while
                    // this one loads.
                    InterstitialFanAd.FanAdListener.loaded = false;
                    InterstitialFanAd.fanInterstitial.loadAd();
                }
            }
        }
    }
}
