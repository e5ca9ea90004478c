/*
 * Click handler that opens a WordCardDialog for the note shown in WordIndexActivity, passing its
 * id; this class keeps no reference to the dialog.
 */
package com.oblalio.VocaRoidLite.ui;

import android.view.View;

final class NoteEditLauncher implements View.OnClickListener {
  private final WordIndexActivity activity;

  @Override
  public final void onClick(View v) {
    new WordCardDialog(activity, activity.note.getId());
  }

  NoteEditLauncher(WordIndexActivity activity) {
    this.activity = activity;
  }
}
