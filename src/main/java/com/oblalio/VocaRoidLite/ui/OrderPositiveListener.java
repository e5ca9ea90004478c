package com.oblalio.VocaRoidLite.ui;

import android.content.DialogInterface;
import android.os.Handler;

import com.oblalio.VocaRoidLite.util.WordUtils;

/**
 * Shuffle completion arrives on a Handler bound to this thread's looper. PlayHandlerCallback then
 * passes it to onShuffleFinished.
 */
final class OrderPositiveListener implements DialogInterface.OnClickListener {
    private final WordPlayActivity activity;

    OrderPositiveListener(WordPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        WordUtils.shuffleNoteWords(activity, activity.noteId, new Handler(new PlayHandlerCallback(activity)));
    }
}
