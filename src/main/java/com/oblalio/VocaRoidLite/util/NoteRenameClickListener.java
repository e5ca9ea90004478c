/*
 * Confirm action of the rename-note dialog: it writes the typed name into the Note inside a Realm
 * transaction, then shows a toast and notifies the callback.
 */
package com.oblalio.VocaRoidLite.util;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.oblalio.VocaRoidLite.db.model.Note;
import com.oblalio.VocaRoidLite.ui.BaseActivity;

import io.realm.Realm;

final class NoteRenameClickListener implements DialogInterface.OnClickListener {
  private final EditText nameInput;
  private final BaseActivity activity;
  private final Note note;
  private final EditDialogs.OnConfirmListener callback;
  private final String prefix;

  NoteRenameClickListener(EditText nameInput, BaseActivity activity, Note note,
      EditDialogs.OnConfirmListener callback, String prefix) {
    this.nameInput = nameInput;
    this.activity = activity;
    this.note = note;
    this.callback = callback;
    this.prefix = prefix;
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    String newName = nameInput.getText().toString();
    // Empty input shows a hint and reopens the rename dialog for the same note and callback, so
    // this path never stores an empty name.
    if (TextUtils.isEmpty(newName)) {
      ToastHelper.show(activity, "단어장 이름을 적어주세요.", false, -1);
      EditDialogs.showRenameNoteDialog(activity, note, callback);
      return;
    }
    Realm realm = Realm.getDefaultInstance();
    realm.beginTransaction();
    try {
      // The name is set between beginTransaction and commitTransaction, which Realm requires when
      // writing a managed object.
      note.setName(newName);
      realm.commitTransaction();
      ToastHelper.show(activity, prefix + "단어장 이름을 변경했습니다.", false, -1);
      // The callback runs only after a successful commit, never after a rollback.
      if (callback != null) {
        callback.onConfirm();
      }
    } catch (Exception e) {
      e.printStackTrace();
      realm.cancelTransaction();
    }
    realm.close();
  }
}
