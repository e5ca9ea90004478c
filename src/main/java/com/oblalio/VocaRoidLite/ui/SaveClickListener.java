/*
 * Validates and saves the word card when its positive button is tapped. Checks run in order: a
 * title must exist, the input box must be empty so no typed meaning is lost, and at least one
 * meaning must be listed. Meanings are then joined into one string and, by the card's mode, either
 * update the edited word or are inserted as a new word after a duplicate check.
 */
package com.oblalio.VocaRoidLite.ui;

import android.text.TextUtils;
import android.view.View;

import com.oblalio.VocaRoidLite.db.RealmHelper;
import com.oblalio.VocaRoidLite.util.ToastHelper;

import io.realm.Realm;

final class SaveClickListener implements View.OnClickListener
{
	private final WordCardDialog dialog;

	SaveClickListener(WordCardDialog dialog) {this.dialog = dialog;}

	@Override
	public void onClick(View v) {
		if (TextUtils.isEmpty(dialog.titleView.getText().toString())) {
			ToastHelper.show(dialog.getContext(), "단어를 입력해주세요.", false, -1);
		} else if (!TextUtils.isEmpty(dialog.inputEdit.getText().toString())) {
			ToastHelper.show(dialog.getContext(),
				"저장되지 않은 의미가 있습니다.\n플러스 버튼으로 의미를 추가해주세요.", false, -1);
		} else if (dialog.meanings.size() == 0) {
			ToastHelper.show(dialog.getContext(), "의미를 입력해주세요.", false, -1);
		} else {
			// A separate instance runs the transaction and is closed on every exit path below.
			Realm realm = Realm.getDefaultInstance();
			String title = dialog.titleView.getText().toString();

			String meaning = "";
			// Joins with comma and space and no trailing separator, so [run, go] gives "run, go";
			// the card's edit constructor splits stored text on commas.
			for (int i = 0; i < dialog.meanings.size(); i++) {
				if (i == (dialog.meanings.size() - 1)) {
					meaning += dialog.meanings.get(i);
				} else {
					meaning += dialog.meanings.get(i) + ", ";
				}
			}

			// Mode 0 inserts without a duplicate check, 1 updates the edited word, 2 and 3 reject
			// a title already in the chosen note, and any other value saves nothing.
			switch (dialog.mode) {
				case 0:
					break;
				case 1:
					realm.executeTransaction(new UpdateWordTransaction(dialog, title, meaning));
					realm.close();
					return;
				case 2:
				case 3:
					boolean hasSameWord = RealmHelper.hasWord(dialog.realm, dialog.noteId, title);
					if (hasSameWord) {
						ToastHelper
							.show(dialog.getContext(), title + "는 " + dialog.noteTitle + "단어장에 있는 단어입니다.", false, -1);
						realm.close();
						return;
					}
					break;
				default:
					realm.close();
					return;
			}

			realm.executeTransaction(new InsertWordTransaction(dialog, title, meaning));
			realm.close();
		}
	}
}
