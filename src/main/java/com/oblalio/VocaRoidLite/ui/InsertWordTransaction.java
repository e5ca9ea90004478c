/*
 * Realm transaction body that stores a new word with the card's note id and pronunciation plus the
 * joined meaning string built by SaveClickListener, then closes the card and toasts the note title
 * and word.
 */
package com.oblalio.VocaRoidLite.ui;

import com.oblalio.VocaRoidLite.db.RealmHelper;
import com.oblalio.VocaRoidLite.util.ToastHelper;

import io.realm.Realm;

final class InsertWordTransaction implements Realm.Transaction
{
	private final WordCardDialog dialog;
	/**
	 * The card's current title text, which can differ from dialog.word after the title was edited.
	 */
	private final String word;
	private final String meaning;

	InsertWordTransaction(WordCardDialog dialog, String word, String meaning) {
		this.dialog = dialog;
		this.word = word;
		this.meaning = meaning;
	}

	@Override
	public void execute(Realm realm) {
		RealmHelper.insertWord(realm, dialog.noteId, word, dialog.pronunciation, meaning);
		dialog.closeDialog();
		ToastHelper.show(dialog.getContext(), dialog.noteTitle + "단어장에\n" + word + "단어를 저장했습니다.", false, -1);
	}
}
