package com.oblalio.VocaRoidLite.ui;

import android.view.View;

/**
 * Forwards the tap to playSound. The clicked view is ignored.
 */
final class PlayClickListener implements View.OnClickListener {
    private final WordPlayActivity activity;

    PlayClickListener(WordPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.playSound();
    }
}
