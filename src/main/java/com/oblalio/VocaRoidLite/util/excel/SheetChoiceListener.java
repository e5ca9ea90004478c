/*
 * Records each tick change in the sheet dialog into the array ImportTask later reads by sheet
 * index.
 */
package com.oblalio.VocaRoidLite.util.excel;

import android.content.DialogInterface;

final class SheetChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	private final boolean[] checked;
	SheetChoiceListener(boolean[] checked) { this.checked = checked; }
	@Override
	public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
		checked[which] = isChecked;
	}
}
