package com.oblalio.VocaRoidLite.ui;

import android.content.DialogInterface;
import android.os.Handler;

import com.oblalio.VocaRoidLite.util.WordUtils;

/**
 * Shuffle completion arrives on a Handler bound to this thread's looper. QuizHandlerCallback then
 * passes it to reloadQuizState.
 */
final class QuizPositiveListener implements DialogInterface.OnClickListener {
    private final WordQuizActivity activity;

    QuizPositiveListener(WordQuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        WordUtils.shuffleNoteWords(activity, activity.noteId, new Handler(new QuizHandlerCallback(activity)));
    }
}
