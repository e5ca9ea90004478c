/*
 * Realm transaction that copies each checked word of the current note into targetNote as a new
 * entry with the same word, balem and mean, then clears the adapter's selection and shows a
 * completion toast.
 */
package com.oblalio.VocaRoidLite.ui;

import com.oblalio.VocaRoidLite.db.RealmHelper;
import com.oblalio.VocaRoidLite.db.model.Word;
import com.oblalio.VocaRoidLite.util.ToastHelper;

import io.realm.Realm;

final class CopyWordsTransaction implements Realm.Transaction {
    private final WordIndexActivity activity;

    CopyWordsTransaction(WordIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void execute(Realm realm) {
        WordIndexActivity a = this.activity;
        for (String word : a.adapter.checkedWords) {
            // Each checked word must exist in note; otherwise findFirst returns null, the getter
            // call below throws, and Realm cancels the transaction.
            Word realmResult = a.realm.where(Word.class).equalTo("noteId", a.note.getId()).equalTo("word", word).findFirst();
            RealmHelper.insertWord(realm, a.targetNote.getId(), realmResult.getWord(), realmResult.getBalem(), realmResult.getMean());
        }

        a.adapter.clearChecked();

        ToastHelper.show(a, a.targetNote.getName() + "단어장으로 복사 완료 했습니다.", false, -1);
    }
}
