/*
 * Handles the upload dialog's confirm button: it re-runs the onlineId -1 query, picks the note at
 * selectedWordbookIndex and starts loader 1 with its id, but only when that note has words; an
 * empty one gets a toast and reopens the dialog.
 */
package com.oblalio.VocaRoidLite.ui;

import android.content.DialogInterface;
import android.os.Bundle;

import com.oblalio.VocaRoidLite.db.RealmHelper;
import com.oblalio.VocaRoidLite.db.model.Note;
import com.oblalio.VocaRoidLite.util.ToastHelper;

final class UploadConfirmListener implements DialogInterface.OnClickListener {
    private final NoteDownloadFragment owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        NoteDownloadFragment f = this.owner;

        // Same query and order as uploadNotes, so the dialog row maps to the same note.
        int noteId = f.realm.where(Note.class)
                .equalTo("onlineId", -1)
                .findAll().get(f.selectedWordbookIndex).getId();

        int w = RealmHelper.queryWordsByNote(f.realm, noteId).size();
        if (w != 0) {
            Bundle args = new Bundle();
            args.putInt("id", noteId);
            f.getLoaderManager().restartLoader(1, args, f).forceLoad();
        } else {
            ToastHelper.show(f.getActivity(), "단어장에 단어가 없습니다", false, -1);
            f.uploadNotes();
        }
    }

    UploadConfirmListener(NoteDownloadFragment owner) {
        this.owner = owner;
    }

}
