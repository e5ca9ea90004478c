/*
 * Starts an Excel export by installing an ExportShareCallback on the shared ExcelManager and then
 * asking it for a backup selection.
 */
package com.oblalio.VocaRoidLite.ui.preference;

import android.support.v7.preference.Preference;

final class ExcelExportClickListener implements Preference.OnPreferenceClickListener {
    final BackupPreferenceFragment fragment;

    ExcelExportClickListener(BackupPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The callback is set before the request so it is in place when excelManager reports back.
        this.fragment.excelManager.callback = new ExportShareCallback(this);
        this.fragment.excelManager.requestBackupSelection();
        return false;
    }
}
