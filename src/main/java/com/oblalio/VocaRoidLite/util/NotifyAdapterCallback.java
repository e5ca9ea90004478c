/*
 * Confirm listener that refreshes the fragment's note list by notifying its adapter; it is used
 * after a rename.
 */
package com.oblalio.VocaRoidLite.util;

import com.oblalio.VocaRoidLite.ui.NoteIndexFragment;

final class NotifyAdapterCallback implements EditDialogs.OnConfirmListener {
  private final NoteIndexFragment view;

  NotifyAdapterCallback(NoteIndexFragment view) {
    this.view = view;
  }

  @Override public final void onConfirm() {
    view.noteAdapter.notifyDataSetChanged();
  }
}
