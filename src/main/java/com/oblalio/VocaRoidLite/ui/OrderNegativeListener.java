package com.oblalio.VocaRoidLite.ui;

import android.content.DialogInterface;

/**
 * Redraws the dialog's labels first, then reloads the words without shuffling.
 */
final class OrderNegativeListener implements DialogInterface.OnClickListener {
    private final WordPlayActivity activity;

    OrderNegativeListener(WordPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.onShuffleDeclined();
        activity.loadWords();
    }
}
