/*
 * Dialog button handler that reshuffles the stored word order of the current note through
 * WordUtils.shuffleNoteWords, passing null as the third argument.
 */
package com.oblalio.VocaRoidLite.ui;

import android.content.DialogInterface;

import com.oblalio.VocaRoidLite.util.WordUtils;

final class RandomOrderListener implements DialogInterface.OnClickListener {
    private final WordIndexActivity activity;

    RandomOrderListener(WordIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        WordUtils.shuffleNoteWords(activity, activity.note.getId(), null);
    }
}
