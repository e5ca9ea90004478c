/*
 * Answers a dialog button by calling the quiz activity's refreshDisplay; both the dialog and the
 * button index are ignored.
 */
package com.oblalio.VocaRoidLite.ui;

import android.content.DialogInterface;

final class QuizRetryListener implements DialogInterface.OnClickListener {
    private final WordQuizActivity activity;

    QuizRetryListener(WordQuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.refreshDisplay();
    }
}
