/*
 * Forwards a tap on the card's plus button to WordCardDialog.addMeaning, which moves the typed
 * meaning into the meaning list.
 */
package com.oblalio.VocaRoidLite.ui;

import android.view.View;

final class AddClickListener implements View.OnClickListener
{
	private final WordCardDialog dialog;

	AddClickListener(WordCardDialog dialog) {this.dialog = dialog;}

	@Override
	public void onClick(View v) {
		dialog.addMeaning();
	}
}
