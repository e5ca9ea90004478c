/*
 * A preference row, laid out from topaz_preference, that shows an extra status text. setStatus
 * stores the text and calls notifyChanged so the list rebinds the row, and onBindViewHolder then
 * writes the text into the topaz_status view.
 */
package com.oblalio.VocaRoidLite.ui.widget;

import android.content.Context;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceViewHolder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.oblalio.VocaRoidLite.R;

/**
 * A preference row with a status text on the right, such as the value currently chosen.
 */
public class TopazPreference extends Preference {
    private String status;

    public TopazPreference(Context context) {
        super(context);
        setLayoutResource(R.layout.topaz_preference);
    }

    public TopazPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.topaz_preference);
    }

    /**
     * Null or empty text hides the status view at the next bind.
     */
    public void setStatus(String status) {
        this.status = status;
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The layout must contain a TextView with id topaz_status; the cast and setText depend on
        // it.
        TextView statusView = (TextView) holder.findViewById(R.id.topaz_status);
        statusView.setText(status);
        statusView.setVisibility(TextUtils.isEmpty(status) ? View.GONE : View.VISIBLE);
    }
}
