/*
 * Dialog button listener that reports a cancel: any click calls the edit listener's onCancelled,
 * and nothing happens when no listener was given.
 */
package com.oblalio.VocaRoidLite.util;

import android.content.DialogInterface;

final class CallbackClickListener implements DialogInterface.OnClickListener {
  private final EditDialogs.ItemEditListener callback;

  CallbackClickListener(EditDialogs.ItemEditListener callback) {
    this.callback = callback;
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    if (this.callback != null) {
      this.callback.onCancelled();
    }
  }
}
