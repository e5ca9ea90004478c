/*
 * Deletes the words checked in a WordIndexAdapter from one note on a background thread, behind a
 * progress dialog that cannot be cancelled. onPreExecute shows the dialog. doInBackground removes
 * each checked word of noteId in a single Realm transaction. onPostExecute then dismisses the
 * dialog and clears the adapter's checks on the UI thread.
 */
package com.oblalio.VocaRoidLite.util;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.oblalio.VocaRoidLite.db.model.Word;
import com.oblalio.VocaRoidLite.ui.BaseActivity;
import com.oblalio.VocaRoidLite.ui.WordIndexAdapter;

import io.realm.Realm;

public final class DeleteWordsTask extends AsyncTask<Void, Void, Void> {
  private ProgressDialog progressDialog;
  final BaseActivity activity;
  final WordIndexAdapter adapter;
  final int noteId;

  public DeleteWordsTask(BaseActivity activity, WordIndexAdapter adapter, int noteId) {
    this.activity = activity;
    this.adapter = adapter;
    this.noteId = noteId;
  }

  @Override protected Void doInBackground(Void... params) {
    // A Realm instance is opened on this thread because Realm instances cannot be shared across
    // threads.
    Realm realm = Realm.getDefaultInstance();
    try {
      realm.beginTransaction();
      // Each checked string matches every Word with that text in this note, so duplicates are all
      // removed; words with the same text in other notes are kept.
      for (String strWord : adapter.checkedWords) {
        realm.where(Word.class)
            .equalTo("noteId", noteId)
            .equalTo("word", strWord)
            .findAll()
            .deleteAllFromRealm();//하나하나 지워줌
      }
      realm.commitTransaction();
    } catch (Exception e) {
      // On failure every deletion in the loop is rolled back together.
      realm.cancelTransaction();
      e.printStackTrace();
    }
    realm.close();
    return null;
  }

  @Override protected void onPostExecute(Void aVoid) {
    super.onPostExecute(aVoid);
    progressDialog.dismiss();
    adapter.clearChecked();
  }

  @Override protected void onPreExecute() {
    super.onPreExecute();

    progressDialog = new ProgressDialog(activity);
    progressDialog.setCancelable(false);
    progressDialog.setMessage("단어를 삭제하고 있습니다.");
    progressDialog.show();
  }
}
