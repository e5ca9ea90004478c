/*
 * Opens NoteDownDetailActivity for the online note at a fixed adapter position, passing the note's
 * id and name as the id and name extras.
 */
package com.oblalio.VocaRoidLite.ui;

import android.content.Intent;
import android.view.View;

import com.oblalio.VocaRoidLite.http.model.Note;

final class NoteClickListener implements View.OnClickListener {
    private final OnlineNoteAdapter adapter;
    private final int position;

    @Override
    public final void onClick(View v) {
        // The position is captured when the listener is created, so at tap time it must still
        // index the same note in adapter.notes.
        Note note = adapter.notes.get(position);
        Intent intent = new Intent(adapter.context, NoteDownDetailActivity.class);
        intent.putExtra("id", note.getId());
        intent.putExtra("name", note.getName());
        ((BaseActivity) adapter.context).startActivityForResult(intent, 0);
    }

    NoteClickListener(OnlineNoteAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
