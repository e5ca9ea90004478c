package com.oblalio.VocaRoidLite.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Message content is ignored. Every message triggers onShuffleFinished, and its result is returned.
 */
final class PlayHandlerCallback implements Handler.Callback {
    private final WordPlayActivity activity;

    PlayHandlerCallback(WordPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        return activity.onShuffleFinished();
    }
}
