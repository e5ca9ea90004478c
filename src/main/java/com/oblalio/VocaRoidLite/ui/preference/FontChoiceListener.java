/*
 * Applies the font choice: position 0 stores CUSTOM_FONT as true and position 1 as false, then the
 * summary is redrawn, a toast names the choice and MainActivity is relaunched. Picking position 1
 * stores false, so the refresh sets fontIndex back to 1.
 */
package com.oblalio.VocaRoidLite.ui.preference;

import android.content.DialogInterface;

import com.oblalio.VocaRoidLite.util.ToastHelper;
import com.oblalio.VocaRoidLite.util.prefs.Prefs;

final class FontChoiceListener implements DialogInterface.OnClickListener {
    private final TextPreferenceFragment fragment;

    FontChoiceListener(TextPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Prefs.setBoolean(fragment.getActivity(), "CUSTOM_FONT", which == 0);
        fragment.refreshFontSummary();
        ToastHelper.show(fragment.getActivity(), "폰트가 " + fragment.fontNames[which] + "했습니다.", false, -1);
        dialog.dismiss();
        fragment.restartMainActivity();
    }
}
