// Stand-in for Facebook Audience Network's com.facebook.ads.AdView (pre-6 API): a plain
// placeholder banner with the word "Ad". There is no network: loadAd reports onAdLoaded at once.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private AbstractAdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(Color.LTGRAY);
        addView(label);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(adSize.height * getResources().getDisplayMetrics().density)));
    }

    public void setAdListener(AbstractAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        // Throws NullPointerException if no listener was set; the SDK's loadAd needs none.
        adListener.onAdLoaded(this);
    }

    public void destroy() {
        removeAllViews();
        adListener = null;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }
}
