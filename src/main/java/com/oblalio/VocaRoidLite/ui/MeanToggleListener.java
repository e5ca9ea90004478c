/*
 * Flips the adapter's shared showMean flag, rebinds every row and replaces the activity's
 * meanButton icon with one whose color matches the new state.
 */
package com.oblalio.VocaRoidLite.ui;

import android.view.View;

import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.oblalio.VocaRoidLite.R;

/**
 * Toggles meaning display for every row. The icon stays the same and only its color changes, with
 * accent meaning shown.
 */
final class MeanToggleListener implements View.OnClickListener {
  private final WordIndexActivity activity;

  @Override
  public final void onClick(View v) {
    WordIndexActivity a = this.activity;
    WordIndexAdapter adapter = a.adapter;
    // The flag lives on the adapter, so every row bound after this reads the new value.
    adapter.showMean = !adapter.showMean;
    // Redraws all rows so each one picks up the new flag.
    adapter.notifyDataSetChanged();
    // A new 24dp drawable is built on each click: accent marks meanings shown, white marks them
    // hidden.
    a.meanButton.setImageDrawable((new IconicsDrawable(a,
            CommunityMaterial.Icon.cmd_equal_box))
            .sizeDp(24)
            .colorRes(adapter.showMean ? R.color.accent : R.color.white));
  }

  MeanToggleListener(WordIndexActivity activity) {
    this.activity = activity;
  }
}
