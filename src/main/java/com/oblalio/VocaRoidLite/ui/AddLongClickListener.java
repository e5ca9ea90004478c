/*
 * Answers a long press on the card's plus button with a short toast saying it adds a meaning;
 * returning true consumes the press so no click follows it.
 */
package com.oblalio.VocaRoidLite.ui;

import android.view.View;

import com.oblalio.VocaRoidLite.util.ToastHelper;

final class AddLongClickListener implements View.OnLongClickListener
{
	private final WordCardDialog dialog;

	AddLongClickListener(WordCardDialog dialog) {this.dialog = dialog;}

	@Override
	public boolean onLongClick(View v) {
		ToastHelper.show(dialog.getContext(), "의미를 추가 합니다.", false, -1);
		return true;
	}
}
