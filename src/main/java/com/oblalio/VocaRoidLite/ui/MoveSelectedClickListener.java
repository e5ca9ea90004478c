/*
 * A click handler that forwards every click, whatever the view, to WordIndexActivity.moveSelected.
 */
package com.oblalio.VocaRoidLite.ui;

import android.view.View;

final class MoveSelectedClickListener implements View.OnClickListener
{
	private final WordIndexActivity activity;

	MoveSelectedClickListener(WordIndexActivity activity) {this.activity = activity;}

	@Override
	public void onClick(View view) {
		// Forwards the click to WordIndexActivity.moveSelected.
		activity.moveSelected();
	}
}
