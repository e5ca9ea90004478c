// Stand-in for Facebook Audience Network's com.facebook.ads.Ad (pre-6 API).
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
