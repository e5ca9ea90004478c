/*
 * Starts an Excel import by asking the fragment's ExcelManager to open a file picker; the chosen
 * file comes back through the fragment's onActivityResult.
 */
package com.oblalio.VocaRoidLite.ui.preference;

import android.support.v7.preference.Preference;

final class ExcelImportClickListener implements Preference.OnPreferenceClickListener {
    private final BackupPreferenceFragment backupFragment;

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        this.backupFragment.excelManager.requestFilePicker();
        return false;
    }

    ExcelImportClickListener(BackupPreferenceFragment backupFragment) {
        this.backupFragment = backupFragment;
    }
}
