package com.oblalio.VocaRoidLite.ui;

import android.graphics.Color;
import android.view.View;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.oblalio.VocaRoidLite.util.ThemeColors;

/**
 * Flips repeatAll and rebuilds the icon on each tap. The accent color is used when repeatAll is on, and
 * white otherwise.
 */
final class RepeatClickListener implements View.OnClickListener {
    private final WordPlayActivity activity;

    RepeatClickListener(WordPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.repeatAll = !activity.repeatAll;
        activity.repeatButton.setImageDrawable(new IconicsDrawable(activity.getApplicationContext(), GoogleMaterial.Icon.gmd_repeat)
                .actionBar().color(activity.repeatAll ? ThemeColors.getAccentColor(activity) : Color.WHITE));
    }
}
