/*
 * Builds the wordbook name dialogs from the shared dlg_edit layout with StyledAlertDialogBuilder.
 * Each one inflates the layout, prepares its edit_text and hands the EditText to the positive
 * button's listener (CreateNoteClickListener or NoteRenameClickListener), which reads the typed
 * name when pressed and reports through the caller's listener. Both methods return as soon as the
 * dialog is shown; results come later through those callbacks.
 */
package com.oblalio.VocaRoidLite.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.db.model.Note;
import com.oblalio.VocaRoidLite.ui.BaseActivity;
import com.oblalio.VocaRoidLite.ui.widget.StyledAlertDialogBuilder;

/**
 * Dialogs that ask for a wordbook name.
 */
public final class EditDialogs {

    /**
     * Result of the create-wordbook dialog.
     */
    public interface ItemEditListener {
        /** The wordbook was created; noteId is its id. */
        void onItemSelected(int noteId);

        /** The dialog was closed with its cancel button. */
        void onCancelled();
    }

    /**
     * Called after a wordbook was renamed.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

    private EditDialogs() {
    }

    /**
     * Asks for a name and creates a wordbook with it (CreateNoteClickListener). callback may be
     * null.
     */
    public static void showCreateNoteDialog(Context context, ItemEditListener callback) {
        // Inflated without a parent because the dialog places the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_edit, null);
        EditText editText = view.findViewById(R.id.edit_text);
        // The create dialog starts empty with a hint, unlike the rename dialog, which is
        // prefilled.
        editText.setHint("단어장 이름");

        // Not cancelable: the callback hears either the new id or onCancelled.
        new StyledAlertDialogBuilder(context)
                .setTitle("새 단어장 만들기")
                .setView(view)
                .setCancelable(false)
                .setPositiveButton("만들기", new CreateNoteClickListener(editText, context, callback))
                .setNegativeButton("취소", new CallbackClickListener(callback))
                .show();
    }

    /**
     * Asks for a new name for the wordbook, prefilled with its current one
     * (NoteRenameClickListener).
     */
    public static void showRenameNoteDialog(BaseActivity activity, Note note, OnConfirmListener callback) {
        String name = note.getName();
        View view = LayoutInflater.from(activity).inflate(R.layout.dlg_edit, null);
        EditText editText = view.findViewById(R.id.edit_text);
        editText.setText(name);
        // Puts the cursor after the current name, so typing adds to it instead of replacing it.
        editText.setSelection(editText.getText().length());

        // This dialog stays cancelable and its cancel button has no listener, so closing it in any
        // way only dismisses it; callback and the old name go only to the positive button's
        // listener.
        new StyledAlertDialogBuilder(activity)
                .setTitle("단어장 이름 변경")
                .setView(view)
                .setPositiveButton("변경", new NoteRenameClickListener(editText, activity, note, callback, name))
                .setNegativeButton("취소", null)
                .show();
    }
}
