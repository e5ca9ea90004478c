/*
 * Relays a dialog's dismissal to the activity's onMenuDismissed, whatever dialog is passed, using
 * only the activity reference given at construction.
 */
package com.oblalio.VocaRoidLite.ui;

import android.content.DialogInterface;

final class MenuDismissListener implements DialogInterface.OnDismissListener {
    private final WordPlayActivity activity;

    MenuDismissListener(WordPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        activity.onMenuDismissed();
    }
}
