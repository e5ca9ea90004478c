/*
 * Receives the result of the storage permission request that AutoBackupChangeListener starts. Only
 * a full grant stores the auto-backup flag as true and redraws the switch; otherwise nothing is
 * written.
 */
package com.oblalio.VocaRoidLite.ui.preference;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.oblalio.VocaRoidLite.util.prefs.Prefs;

import java.util.List;

final class BackupPermissionListener implements MultiplePermissionsListener {
    final BackupPreferenceFragment fragment;

    BackupPermissionListener(BackupPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPermissionsChecked(MultiplePermissionsReport report) {
        new StringBuilder("onPermissionsChecked() called with: report = [").append(report.areAllPermissionsGranted()).append("]");
        // On a denial neither the flag nor the switch is touched, so the switch stays at its
        // earlier off state because the change listener rejected the toggle.
        if (report.areAllPermissionsGranted()) {
            Prefs.setBoolean(this.fragment.getActivity(), "BACKUP_AUTO", report.areAllPermissionsGranted());
            this.fragment.refreshAutoBackupState();
        }
    }

    @Override
    public final void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        new StringBuilder("onPermissionRationaleShouldBeShown() called with: permissions = [").append(permissions).append("], token = [").append(token).append("]");
        // Goes straight on to the system prompt without showing any rationale of its own.
        token.continuePermissionRequest();
    }
}
