package com.oblalio.VocaRoidLite.ui.preference;

import android.support.v7.preference.Preference;

final class ExcelImportClickListener implements Preference.OnPreferenceClickListener {
    final BackupPreferenceFragment fragment;

    ExcelImportClickListener(BackupPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The callback must be set before the request so ExcelManager has somewhere to report.
        this.fragment.excelManager.callback = new ImportMessageCallback(this);
        this.fragment.excelManager.requestBackupSelection();
        return false;
    }
}
