/*
 * On confirm, starts an ImportTask with the ticked array; it reads the workbook ReadSheetsTask
 * already opened, so it depends on that read having succeeded.
 */
package com.oblalio.VocaRoidLite.util.excel;

import android.content.DialogInterface;

final class SheetConfirmListener implements DialogInterface.OnClickListener {
	private final ExcelManager.ReadSheetsTask readTask;
	private final boolean[] checked;
	private final ExcelManager manager;
	SheetConfirmListener(ExcelManager.ReadSheetsTask readTask, boolean[] checked, ExcelManager manager) {
		this.readTask = readTask;
		this.checked = checked;
		this.manager = manager;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		manager.new ImportTask(checked).execute();
	}
}
