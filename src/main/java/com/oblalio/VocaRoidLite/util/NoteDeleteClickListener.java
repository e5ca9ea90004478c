/*
 * Confirm action of the delete-note dialog: in one Realm transaction it removes the note with this
 * id and all words of that note, and it clears the stored word settings for the note name. It then
 * refreshes the fragment's note list and shows a toast.
 */
package com.oblalio.VocaRoidLite.util;

import com.oblalio.VocaRoidLite.util.prefs.Prefs;
import android.content.DialogInterface;

import com.oblalio.VocaRoidLite.db.RealmHelper;
import com.oblalio.VocaRoidLite.db.model.Note;
import com.oblalio.VocaRoidLite.ui.NoteIndexFragment;

import io.realm.Realm;

/**
 * 단어장 삭제, 노트 삭제와 연관된 그 단어장 안에 있는 단어들도 삭제
 */
final class NoteDeleteClickListener implements DialogInterface.OnClickListener {
  private final Note note;
  private final NoteIndexFragment view;
  private final String noteName;

  NoteDeleteClickListener(Note note, NoteIndexFragment view, String noteName) {
    this.note = note;
    this.view = view;
    this.noteName = noteName;
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    Realm realm = Realm.getDefaultInstance();
    realm.beginTransaction();
    try {
      int noteId = note.getId();
      RealmHelper.queryNotesBySort(realm).where().equalTo("id", noteId).findAll().deleteAllFromRealm();
      RealmHelper.queryWordsByNote(realm, noteId).deleteAllFromRealm();
      Prefs.clearWordSettings(view.baseActivity, noteName);//클리어
      realm.commitTransaction();
      // The adapter is notified only after the commit, so the list no longer shows the note.
      view.noteAdapter.notifyDataSetChanged();
      ToastHelper.show(view.baseActivity, noteName + " 단어장을 삭제하였습니다.", false, -1);
    } catch (Exception e) {
      realm.cancelTransaction();
      e.printStackTrace();
    }
    // Reached after both commit and rollback, so the instance is always closed.
    realm.close();
  }
}
