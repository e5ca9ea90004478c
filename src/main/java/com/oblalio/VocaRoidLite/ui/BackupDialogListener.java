/*
 * Handles taps in the backup/restore choice dialog: position 0 starts an export and position 1
 * starts an import, both through the fragment's ExcelManager.
 */
package com.oblalio.VocaRoidLite.ui;

import android.content.DialogInterface;

final class BackupDialogListener implements DialogInterface.OnClickListener {

    private NoteIndexFragment fragment;

    BackupDialogListener(NoteIndexFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface d, int pos) {
        NoteIndexFragment f = fragment;
        // Any position other than 0 or 1 does nothing.
        switch (pos) {
            case 0: // 내보내기
                // The export listener is installed on the shared ExcelManager before the backup
                // selection is requested.
                f.excelHelper.callback = new ExportShareListener(f);
                f.excelHelper.requestBackupSelection();
                break;

            case 1: // 가져오기
                f.excelHelper.requestFilePicker();
                break;
        }
    }
}
