package com.oblalio.VocaRoidLite.ui;

import android.view.View;

final class SecondaryActionClickListener implements View.OnClickListener
{
	private final WordIndexActivity activity;

	SecondaryActionClickListener(WordIndexActivity activity) {this.activity = activity;}

	@Override
	public void onClick(View view) {
		// Forwards the click to WordIndexActivity.moveSelected.
		activity.moveSelected();
	}
}
