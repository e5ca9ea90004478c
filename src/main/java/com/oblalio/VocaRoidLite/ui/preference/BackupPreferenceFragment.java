/*
 * Shows the backup and restore screen: two entries hand Excel work to a shared ExcelManager, and a
 * switch mirrors the stored auto-backup flag. The click listeners reach back into excelManager,
 * and the host activity forwards picker results to onActivityResult so excelManager can finish the
 * request it started.
 */
package com.oblalio.VocaRoidLite.ui.preference;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.SwitchPreferenceCompat;

import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.util.excel.ExcelManager;
import com.oblalio.VocaRoidLite.util.prefs.Prefs;

public final class BackupPreferenceFragment extends PreferenceFragmentCompat {

    private SwitchPreferenceCompat autoBackupSwitch;

    /**
     * Package-visible so the click listeners can set its callback and start requests; it is
     * created in onCreate, before any listener can fire.
     */
    ExcelManager excelManager;

    @Override public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    @Override public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.backup_preference);
        // The cast requires the host activity to be a VocaPreferenceActivity.
        excelManager = new ExcelManager((VocaPreferenceActivity) getActivity());
        findPreference("excel_import").setOnPreferenceClickListener(new ExcelExportClickListener(this));
        findPreference("excel_export").setOnPreferenceClickListener(new ExcelImportClickListener(this));
        autoBackupSwitch = (SwitchPreferenceCompat) findPreference("backup_auto_backup");
        // The switch shows the stored flag, which defaults to on, as MainActivity reads it.
        refreshAutoBackupState();
        autoBackupSwitch.setOnPreferenceChangeListener(new AutoBackupChangeListener(this));
    }

    @Override public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not passed on, so excelManager works from requestCode and data alone.
        excelManager.handleActivityResult(requestCode, data);
    }

    final void refreshAutoBackupState() {
        // Runs at startup and after each toggle or permission outcome; in this code the switch is
        // set only here, from the stored value.
        autoBackupSwitch.setChecked(Prefs.getBoolean(getActivity(), "BACKUP_AUTO", true));
    }

}
