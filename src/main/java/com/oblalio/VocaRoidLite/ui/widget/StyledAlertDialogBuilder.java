/*
 * Creates AlertDialog builders that always use the VocaAlertDialogStyle theme, so every dialog
 * built through it gets the same look; all other builder calls are inherited unchanged.
 */
package com.oblalio.VocaRoidLite.ui.widget;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.oblalio.VocaRoidLite.R;

/**
 * An AlertDialog.Builder with the app's dialog style (VocaAlertDialogStyle).
 */
public class StyledAlertDialogBuilder extends AlertDialog.Builder {

    public StyledAlertDialogBuilder(Context context) {
        super(context, R.style.VocaAlertDialogStyle);
    }
}
