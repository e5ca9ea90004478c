/*
 * Handles toggles of the auto-backup switch. Turning it on first asks for permission to write to
 * external storage; turning it off stores the flag as false at once and redraws the switch.
 */
package com.oblalio.VocaRoidLite.ui.preference;

import android.support.v7.preference.Preference;

import com.karumi.dexter.Dexter;
import com.oblalio.VocaRoidLite.util.prefs.Prefs;

final class AutoBackupChangeListener implements Preference.OnPreferenceChangeListener {
    private final BackupPreferenceFragment fragment;

    AutoBackupChangeListener(BackupPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean isChecked = (Boolean) newValue;
        if (isChecked) {
            Dexter.withActivity(fragment.getActivity()).withPermissions("android.permission.WRITE_EXTERNAL_STORAGE").withListener(new BackupPermissionListener(fragment)).onSameThread().check();
        } else {
            Prefs.setBoolean(fragment.getActivity(), "BACKUP_AUTO", false);
            fragment.refreshAutoBackupState();
        }
        // Returning false stops the switch from flipping itself, so its state only changes when
        // refreshAutoBackupState reads the stored flag after it is written.
        return false;
    }
}
