/*
 * Opens the card's overflow menu, which the card shows only in mode 1, with a dictionary search
 * item and a delete item; WordCardMenuClickListener receives the choice and reaches the card
 * through the package-visible dialog field.
 */
package com.oblalio.VocaRoidLite.ui;

import android.view.View;

import com.oblalio.VocaRoidLite.ui.widget.StyledAlertDialogBuilder;

final class MenuButtonListener implements View.OnClickListener
{
	final WordCardDialog dialog;

	MenuButtonListener(WordCardDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String[] items = {"인터넷 사전 검색", "삭제"};
		new StyledAlertDialogBuilder(dialog.getContext())
			.setCancelable(true)
			.setItems(items, new WordCardMenuClickListener(MenuButtonListener.this))
			.show();
	}
}
