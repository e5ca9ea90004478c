// Stand-in for Facebook Audience Network's com.facebook.ads.AdSize (pre-6 API): full width, height in dp.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50);

    final int height;

    AdSize(int height) {
        this.height = height;
    }
}
