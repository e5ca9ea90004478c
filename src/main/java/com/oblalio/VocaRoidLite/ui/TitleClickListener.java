/*
 * Reopens the title editing dialog when the card's title is tapped, so the word's spelling can be
 * changed.
 */
package com.oblalio.VocaRoidLite.ui;

import android.view.View;

final class TitleClickListener implements View.OnClickListener
{
	private final WordCardDialog dialog;

	TitleClickListener(WordCardDialog dialog) {this.dialog = dialog;}

	@Override
	public void onClick(View v) {
		dialog.showEditTitleDialog();
	}
}
