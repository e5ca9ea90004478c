// Stand-in for AdMob's com.google.android.gms.ads.AdView (pre-v20 API): a plain placeholder view
// with the word "Ad". There is no network: loadAd reports onAdLoaded at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(Color.LTGRAY);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        // A smart banner spans the width; its height is taken as 50dp here.
        float density = getResources().getDisplayMetrics().density;
        int width = adSize.getWidth() == AdSize.FULL_WIDTH ? ViewGroup.LayoutParams.MATCH_PARENT
                : Math.round(adSize.getWidth() * density);
        int height = Math.round((adSize.getHeight() == AdSize.AUTO_HEIGHT ? 50 : adSize.getHeight()) * density);
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        removeAllViews();
        adListener = null;
    }
}
