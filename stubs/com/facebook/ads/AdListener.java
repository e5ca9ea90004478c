// Stand-in for Facebook Audience Network's com.facebook.ads.AdListener (pre-6 API).
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
