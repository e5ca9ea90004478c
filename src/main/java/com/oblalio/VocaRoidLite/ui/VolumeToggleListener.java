/*
 * Flips the adapter's autoSpeak flag and redraws soundButton to match, showing volume-up while
 * speech is on and volume-off while it is off. The flag lives only in the adapter; nothing is
 * saved here.
 */
package com.oblalio.VocaRoidLite.ui;

import android.view.View;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.oblalio.VocaRoidLite.R;

final class VolumeToggleListener implements View.OnClickListener {
  private final WordIndexActivity activity;

  @Override
  public final void onClick(View v) {
    WordIndexActivity a = this.activity;
    a.adapter.autoSpeak = !a.adapter.autoSpeak;
    boolean autoSpeak = a.adapter.autoSpeak;
    a.soundButton.setImageDrawable((new IconicsDrawable(a,
            !autoSpeak ? GoogleMaterial.Icon.gmd_volume_off : GoogleMaterial.Icon.gmd_volume_up))
            .sizeDp(24)
            .colorRes(R.color.white));
  }

  VolumeToggleListener(WordIndexActivity activity) {
    this.activity = activity;
  }
}
