/*
 * Realm transaction body that deletes all results RealmHelper.findWords returns for the card's
 * note id and opening word.
 */
package com.oblalio.VocaRoidLite.ui;

import com.oblalio.VocaRoidLite.db.RealmHelper;

import io.realm.Realm;

final class DeleteWordTransaction implements Realm.Transaction
{
	private final WordCardDialog dialog;

	DeleteWordTransaction(WordCardDialog dialog) {this.dialog = dialog;}

	@Override
	public void execute(Realm realm) {
		// Uses dialog.realm, which is the instance running this transaction when
		// DeleteConfirmListener starts it.
		RealmHelper.findWords(dialog.realm, dialog.noteId, dialog.word).deleteAllFromRealm();
	}
}
