package com.oblalio.VocaRoidLite.ui;

import android.view.View;

final class PrimaryActionClickListener implements View.OnClickListener
{
	private final WordIndexActivity activity;

	PrimaryActionClickListener(WordIndexActivity activity) {this.activity = activity;}

	@Override
	public void onClick(View view) {
		// Forwards the click to WordIndexActivity.copySelected.
		activity.copySelected();
	}
}
