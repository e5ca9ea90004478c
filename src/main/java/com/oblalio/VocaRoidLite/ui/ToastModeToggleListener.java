/*
 * Each click moves the adapter's toastMode to the next value, saves it for this note and redraws
 * the mode button with the icon IconCache gives for the new mode.
 */
package com.oblalio.VocaRoidLite.ui;

import android.view.View;
import android.widget.ImageButton;

import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.util.IconCache;
import com.oblalio.VocaRoidLite.util.prefs.Prefs;

/**
 * 토스트 모드 전환 (0 ~ 2 순환)
 */
final class ToastModeToggleListener implements View.OnClickListener {

  private final WordIndexActivity activity;

  private final ImageButton modeButton;

  @Override
  public final void onClick(View v) {
    WordIndexActivity a = this.activity;

    WordIndexAdapter adapter = a.adapter;
    adapter.toastMode++;
    // Example: mode 2 becomes 3, which is greater than 2 and so wraps to 0.
    if (adapter.toastMode > 2) {
      adapter.toastMode = 0;
    }
    // The key is the note's name followed by TOAST_MODE, so each note keeps its own mode; a
    // renamed note no longer finds a value saved under its old name.
    Prefs.setInt(adapter.context, adapter.note.getName() + "TOAST_MODE", adapter.toastMode);
    CommunityMaterial.Icon icon = IconCache.getCommentIcon(adapter.toastMode);
    modeButton.setImageDrawable((new IconicsDrawable(a, icon)).sizeDp(24).colorRes(R.color.white));
  }

  ToastModeToggleListener(WordIndexActivity activity, ImageButton modeButton) {
    this.activity = activity;
    this.modeButton = modeButton;
  }
}
