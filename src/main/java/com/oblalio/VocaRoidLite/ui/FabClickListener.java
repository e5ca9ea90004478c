/*
 * Opens the create-note dialog when the floating action button is tapped, and refreshes the
 * fragment's note list adapter once the dialog reports a selected item; cancelling leaves the list
 * untouched.
 */
package com.oblalio.VocaRoidLite.ui;

import android.view.View;

import com.oblalio.VocaRoidLite.util.EditDialogs;

final class FabClickListener implements View.OnClickListener {

    private final NoteIndexFragment fragment;

    FabClickListener(NoteIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        EditDialogs.showCreateNoteDialog(fragment.mainActivity, new EditDialogs.ItemEditListener() {
            @Override
            public void onCancelled() {
            }

            @Override
            public void onItemSelected(int position) {
                fragment.noteAdapter.notifyDataSetChanged();
            }
        });
    }
}
