package com.oblalio.VocaRoidLite.ui;

import android.content.DialogInterface;

import com.oblalio.VocaRoidLite.util.prefs.Prefs;

/**
 * Persists the index last picked in ToastPositionChoiceListener under MEAN_TOAST_POSITION. Nothing
 * is saved before this runs.
 */
final class ToastPositionSaver implements DialogInterface.OnClickListener {
  private final WordIndexActivity activity;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    Prefs.setInt(activity, "MEAN_TOAST_POSITION", activity.pendingIndex);
  }

  ToastPositionSaver(WordIndexActivity activity) {
    this.activity = activity;
  }
}
