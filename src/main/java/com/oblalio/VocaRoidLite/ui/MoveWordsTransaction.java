/*
 * Realm transaction that moves the checked words to targetNote by changing each Word's noteId in
 * place, so every other field is kept; it then clears the selection and shows a toast.
 */
package com.oblalio.VocaRoidLite.ui;

import com.oblalio.VocaRoidLite.db.model.Word;
import com.oblalio.VocaRoidLite.util.ToastHelper;

import io.realm.Realm;

final class MoveWordsTransaction implements Realm.Transaction
{
  private final WordIndexActivity activity;

  @Override
  public final void execute(Realm realm) {
    WordIndexActivity a = this.activity;
    int targetNoteId = a.targetNote.getId();
    for (String word : a.adapter.checkedWords) {
      Word w = a.realm
              .where(Word.class)
              .equalTo("noteId", a.note.getId())
              .equalTo("word", word)
              .findFirst();
      // This one write is the whole move: the word drops out of queries on note and shows up in
      // queries on targetNote.
      w.setNoteId(targetNoteId);
    }
    a.adapter.clearChecked();
    ToastHelper.show(a,
            a.targetNote.getName() + "단어장으로 이동 완료 했습니다.", false, -1);
  }

  MoveWordsTransaction(WordIndexActivity activity) {
    this.activity = activity;
  }
}
