package com.oblalio.VocaRoidLite.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Message content is ignored. Every message goes to reloadQuizState, and its result is returned.
 */
final class QuizHandlerCallback implements Handler.Callback {
    private final WordQuizActivity activity;

    QuizHandlerCallback(WordQuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        return activity.reloadQuizState();
    }
}
