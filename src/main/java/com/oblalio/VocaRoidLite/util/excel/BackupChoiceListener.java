/*
 * Copies each tick or untick in the backup dialog into the shared checked array that the confirm
 * step later reads.
 */
package com.oblalio.VocaRoidLite.util.excel;

import android.content.DialogInterface;

final class BackupChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	private final boolean[] checked;
	BackupChoiceListener(boolean[] checked) { this.checked = checked; }
	@Override
	public final void onClick(DialogInterface dialog, int which, boolean isChecked) { BackupPermissionListener.setItemChecked(checked, which, isChecked); }
}
