// Stand-in for AdMob's com.google.android.gms.ads.AdSize (pre-v20 API): full width, height in dp
// (a smart banner's is taken as 50).
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
