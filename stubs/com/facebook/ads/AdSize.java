// Stand-in for Facebook Audience Network's com.facebook.ads.AdSize (pre-6 API). Sizes in dp; a
// width of -1 spans the parent.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(-1, 50);

    private final int width;
    private final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
