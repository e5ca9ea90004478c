// Stand-in for Facebook Audience Network's com.facebook.ads.AdView (pre-6 API): a plain
// placeholder banner with the word "Ad". There is no network: loadAd reports onAdLoaded at once.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdView extends RelativeLayout implements Ad {
    private final String placementId;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(Color.LTGRAY);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(adSize.getHeight() * density)));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        if (adListener != null) {
            adListener.onAdLoaded(this);
        }
    }

    @Override
    public void destroy() {
        removeAllViews();
        adListener = null;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }
}
