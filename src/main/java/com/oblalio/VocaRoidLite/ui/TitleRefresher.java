/*
 * Confirm callback that copies the note's current name into the collapsing toolbar title after an
 * edit dialog is confirmed.
 */
package com.oblalio.VocaRoidLite.ui;

import com.oblalio.VocaRoidLite.util.EditDialogs.OnConfirmListener;

final class TitleRefresher implements OnConfirmListener {
  private final WordIndexActivity activity;

  @Override
  public final void onConfirm() {
    activity.collapsingToolbar.setTitle(activity.note.getName());
  }

  TitleRefresher(WordIndexActivity activity) {
    this.activity = activity;
  }
}
