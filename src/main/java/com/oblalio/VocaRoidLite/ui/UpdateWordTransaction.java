/*
 * Realm transaction body for mode 1 that writes the new word text and joined meanings onto the
 * Word being edited, then closes the card and toasts.
 */
package com.oblalio.VocaRoidLite.ui;

import com.oblalio.VocaRoidLite.util.ToastHelper;

import io.realm.Realm;

final class UpdateWordTransaction implements Realm.Transaction
{
	private final WordCardDialog dialog;
	private final String word;
	private final String meaning;

	UpdateWordTransaction(WordCardDialog dialog, String word, String meaning) {
		this.dialog = dialog;
		this.word = word;
		this.meaning = meaning;
	}

	@Override
	public void execute(Realm realm) {
		dialog.editingWord.setWord(word);
		dialog.editingWord.setMean(meaning);
		dialog.closeDialog();
		// Names dialog.word, the spelling the card opened with, not the new text.
		ToastHelper.show(dialog.getContext(), dialog.word + "단어가 수정했습니다.", false, -1);
	}
}
