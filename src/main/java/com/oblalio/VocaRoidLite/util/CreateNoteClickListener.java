/*
 * Handles the confirm button of the create-note dialog: it takes the typed name, inserts a note
 * through RealmHelper inside a transaction, shows a toast and passes the new note id to the
 * callback.
 */
package com.oblalio.VocaRoidLite.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.oblalio.VocaRoidLite.db.RealmHelper;

import io.realm.Realm;

final class CreateNoteClickListener implements DialogInterface.OnClickListener {
  private final EditText editText;
  private final Context context;
  private final EditDialogs.ItemEditListener callback;

  CreateNoteClickListener(EditText editText, Context context, EditDialogs.ItemEditListener callback) {
    this.editText = editText;
    this.context = context;
    this.callback = callback;
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    String noteName = editText.getText().toString();
    // An empty name reopens the same dialog with the same callback instead of creating anything.
    if (TextUtils.isEmpty(noteName)) {//입력이 안되었으므로
      EditDialogs.showCreateNoteDialog(context, callback);
      return;
    }
    Realm realm = Realm.getDefaultInstance();

    realm.beginTransaction();
    // Stays -1 when the insert or commit throws, so the callback is skipped after a failure.
    int noteId = -1;
    try {
      noteId = RealmHelper.insertNote(realm, noteName, -1);
      realm.commitTransaction();
      ToastHelper.show(context, noteName + "단어장을 생성 했습니다.", false, -1);
    } catch (Exception e) {
      e.printStackTrace();
      realm.cancelTransaction();
    }
    // Closed after either commit or cancel, before the callback runs.
    realm.close();
    if(callback!=null){
      if(noteId!=-1){
        callback.onItemSelected(noteId);
      }
    }

  }
}
