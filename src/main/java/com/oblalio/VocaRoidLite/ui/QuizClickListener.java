package com.oblalio.VocaRoidLite.ui;

import android.view.View;

/**
 * Forwards the tap to togglePanel. The clicked view is ignored.
 */
final class QuizClickListener implements View.OnClickListener {
    private final WordQuizActivity activity;

    QuizClickListener(WordQuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.togglePanel();
    }
}
