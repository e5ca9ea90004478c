package com.oblalio.VocaRoidLite.ui;

import android.content.DialogInterface;

/**
 * Reloads the words without shuffling. Unlike the play screen, the labels are not redrawn first.
 */
final class QuizNegativeListener implements DialogInterface.OnClickListener {
    private final WordQuizActivity activity;

    QuizNegativeListener(WordQuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.reloadQuiz();
    }
}
