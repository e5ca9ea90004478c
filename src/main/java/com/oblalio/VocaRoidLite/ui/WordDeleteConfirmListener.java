/*
 * Delete confirmation handler that starts a DeleteWordsTask with the activity, its adapter and the
 * current note's id; the deletion itself runs in that task, not in this click.
 */
package com.oblalio.VocaRoidLite.ui;

import android.content.DialogInterface;

import com.oblalio.VocaRoidLite.util.DeleteWordsTask;

final class WordDeleteConfirmListener implements DialogInterface.OnClickListener {
  private final WordIndexActivity activity;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    WordIndexActivity a = this.activity;
    int noteId = a.note.getId();
    WordIndexAdapter adapter = a.adapter;
    new DeleteWordsTask(a, adapter, noteId).execute(new Void[0]);
  }

  WordDeleteConfirmListener(WordIndexActivity activity) {
    this.activity = activity;
  }
}
