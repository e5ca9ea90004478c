/*
 * Handles the two-item word card menu for a MenuButtonListener, whose dialog supplies the context,
 * the word and the note title. Item 0 opens the web dictionary for the word and item 1 asks before
 * deleting it. The listener reads these values at click time, so it sees the dialog's current
 * fields.
 */
package com.oblalio.VocaRoidLite.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.oblalio.VocaRoidLite.ui.widget.StyledAlertDialogBuilder;
import com.oblalio.VocaRoidLite.util.AppUtils;

final class WordCardMenuClickListener implements DialogInterface.OnClickListener
{
	final MenuButtonListener listener;

	WordCardMenuClickListener(MenuButtonListener listener) {this.listener = listener;}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the index of the tapped item, so the cases must follow the order of the menu's
		// items.
		switch (which) {
			case 0:
				// WebDicActivity opens with the word only when AppUtils.checkNetworkOrAlert
				// returns true.
				if (AppUtils.checkNetworkOrAlert(listener.dialog.getContext())) {
					Intent i = new Intent(listener.dialog.getContext(), WebDicActivity.class);
					// The word is passed under the "WORD" extra key.
					i.putExtra("WORD", listener.dialog.word);
					listener.dialog.getContext().startActivity(i);
				}
				break;
			case 1:
				// Delete asks for confirmation first, using the note name as the title.
				// DeleteConfirmListener does the removal.
				new StyledAlertDialogBuilder(listener.dialog.getContext())
					.setTitle(listener.dialog.noteTitle)
					.setMessage(listener.dialog.word + "단어를 삭제하시겠습니까?")
					.setPositiveButton("확인", new DeleteConfirmListener(listener.dialog))
					.setNegativeButton("취소", null).show();
				break;
			// Any other index does nothing.
			default:
				break;
		}
	}
}
