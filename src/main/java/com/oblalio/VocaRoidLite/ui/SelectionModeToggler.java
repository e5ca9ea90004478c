/*
 * Toggles WordIndexActivity's edit mode. Leaving edit mode first clears the checked words; the
 * toolbar tools and then the adapter are updated to the new mode.
 */
package com.oblalio.VocaRoidLite.ui;

import android.view.View;

final class SelectionModeToggler implements View.OnClickListener {
  private final WordIndexActivity activity;

  @Override
  public final void onClick(View v) {
    WordIndexActivity a = this.activity;
    a.editMode = !a.editMode;
    if (!a.editMode) {
      a.adapter.clearChecked();
    }
    a.updateToolVisibility();
    a.adapter.setEditMode(a.editMode);
  }

  SelectionModeToggler(WordIndexActivity activity) {
    this.activity = activity;
  }
}
