/*
 * Handles the cancel button of the download dialog. It raises the Downloader's cancelled flag,
 * which the download thread checks before each word, and closes the dialog.
 */
package com.oblalio.VocaRoidLite.util.download;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
    private final Downloader owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.cancelled = true;
        owner.progressDialog.dismiss();
    }

    CancelListener(Downloader owner) {
        this.owner = owner;
    }
}
