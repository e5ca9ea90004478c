/*
 * A click handler that forwards every click, whatever the view, to WordIndexActivity.copySelected,
 * holding the activity for as long as the view keeps the listener.
 */
package com.oblalio.VocaRoidLite.ui;

import android.view.View;

final class CopySelectedClickListener implements View.OnClickListener
{
	private final WordIndexActivity activity;

	CopySelectedClickListener(WordIndexActivity activity) {this.activity = activity;}

	@Override
	public void onClick(View view) {
		// Forwards the click to WordIndexActivity.copySelected.
		activity.copySelected();
	}
}
