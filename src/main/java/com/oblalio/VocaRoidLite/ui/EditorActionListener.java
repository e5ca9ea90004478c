/*
 * Treats any editor action from the meaning field, such as the keyboard's done key, as a request
 * to add the typed meaning; returning true marks it handled so the default action is not run.
 */
package com.oblalio.VocaRoidLite.ui;

import android.view.KeyEvent;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener
{
	private final WordCardDialog dialog;

	EditorActionListener(WordCardDialog dialog) {this.dialog = dialog;}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		dialog.addMeaning();
		return true;
	}
}
