/*
 * Handles a tap in a choice dialog by storing the picked index on the activity and previewing it
 * through ToastHelper.
 */
package com.oblalio.VocaRoidLite.ui;

import android.content.DialogInterface;

import com.oblalio.VocaRoidLite.util.ToastHelper;

/**
 * Remembers the picked index and shows the chosen label as a toast, passing the index along.
 */
final class ToastPositionChoiceListener implements DialogInterface.OnClickListener {
  private final WordIndexActivity activity;
  private final String[] items;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Only held here; it is written to prefs when ToastPositionSaver runs.
    activity.pendingIndex = which;
    // items must line up with the dialog's choices, or items[which] throws
    // ArrayIndexOutOfBoundsException.
    ToastHelper.show(activity, items[which], true, which);
  }

  ToastPositionChoiceListener(WordIndexActivity activity, String[] items) {
    this.activity = activity;
    this.items = items;
  }
}
