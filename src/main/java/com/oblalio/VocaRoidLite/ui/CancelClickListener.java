/*
 * Handles the card's negative button by calling closeDialog, which closes the card's Realm before
 * dismissing, instead of a plain dismiss.
 */
package com.oblalio.VocaRoidLite.ui;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
	private final WordCardDialog dialog;

	CancelClickListener(WordCardDialog dialog) {this.dialog = dialog;}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialog.closeDialog();
	}
}
