package com.oblalio.VocaRoidLite.ui.widget;

import android.content.Context;
import android.support.v7.preference.PreferenceCategory;
import android.support.v7.preference.PreferenceViewHolder;
import android.widget.TextView;

import com.oblalio.VocaRoidLite.util.ThemeColors;

/**
 * A preference category whose title is drawn in the accent colour.
 */
public class TopazPreferenceCategory extends PreferenceCategory {

    public TopazPreferenceCategory(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        ((TextView) holder.findViewById(android.R.id.title)).setTextColor(ThemeColors.getAccentColor(getContext()));
    }
}
