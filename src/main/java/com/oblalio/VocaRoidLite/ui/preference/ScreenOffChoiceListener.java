/*
 * Applies the automatic screen-off choice: position 0 stores SCREEN_AUTO_OFF as true and position
 * 1 as false. The summary is then redrawn, a toast is shown and MainActivity is relaunched in a
 * fresh task.
 */
package com.oblalio.VocaRoidLite.ui.preference;

import android.content.DialogInterface;

import com.oblalio.VocaRoidLite.util.ToastHelper;
import com.oblalio.VocaRoidLite.util.prefs.Prefs;

final class ScreenOffChoiceListener implements DialogInterface.OnClickListener {
    private final TextPreferenceFragment fragment;

    ScreenOffChoiceListener(TextPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Prefs.setBoolean(fragment.getActivity(), "SCREEN_AUTO_OFF", which == 0);
        fragment.refreshScreenOffSummary();
        ToastHelper.show(fragment.getActivity(), "자동꺼짐이 " + fragment.fontNames[which] + "했습니다.", false, -1);
        dialog.dismiss();
        fragment.restartMainActivity();
    }
}
