/*
 * Stores the row ticked in the upload dialog in the fragment's selectedWordbookIndex, which the
 * confirm button reads later.
 */
package com.oblalio.VocaRoidLite.ui;

import android.content.DialogInterface;

final class WordbookChoiceListener implements DialogInterface.OnClickListener {
    private final NoteDownloadFragment owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.selectedWordbookIndex = which;
    }

    WordbookChoiceListener(NoteDownloadFragment owner) {
        this.owner = owner;
    }

}
