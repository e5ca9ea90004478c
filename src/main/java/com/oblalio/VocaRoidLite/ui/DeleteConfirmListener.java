/*
 * Runs when the delete confirmation is accepted: deletes the card's word inside a Realm
 * transaction, then closes the card.
 */
package com.oblalio.VocaRoidLite.ui;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener
{
	private final WordCardDialog dialog;

	DeleteConfirmListener(WordCardDialog dialog) {this.dialog = dialog;}

	@Override
	public void onClick(DialogInterface di, int which) {
		dialog.realm.executeTransaction(new DeleteWordTransaction(dialog));
		// Closing must come after the transaction, because closeDialog closes the same Realm the
		// transaction runs on.
		dialog.closeDialog();
	}
}
