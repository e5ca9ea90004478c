// Stand-in for AdMob's com.google.android.gms.ads.AdRequest (pre-v20 API).
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
