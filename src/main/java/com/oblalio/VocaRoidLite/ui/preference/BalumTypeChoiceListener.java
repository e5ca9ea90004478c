/*
 * Stores the picked pronunciation type as BALUM_TYPE, redraws the summary, and for choice 1 shows
 * a toast saying the downloaded native files play, with TTS when a file is missing.
 */
package com.oblalio.VocaRoidLite.ui.preference;

import android.content.DialogInterface;

import com.oblalio.VocaRoidLite.util.ToastHelper;
import com.oblalio.VocaRoidLite.util.prefs.Prefs;

final class BalumTypeChoiceListener implements DialogInterface.OnClickListener {
    final SoundPreferenceFragment fragment;

    BalumTypeChoiceListener(SoundPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Prefs.setInt(this.fragment.getActivity(), "BALUM_TYPE", which);
        this.fragment.refreshBalumTypeSummary();
        // which is the list position in balumTypeNames, so choice 0 shows no toast.
        switch (which) {
            case 1:
                ToastHelper.show(this.fragment.getActivity(), "다운받은 원어민 파일을 재생합니다.\n파일이 없을 시 TTS발음으로 재생됩니다.", false, -1);
                break;
        }
        dialog.dismiss();
    }
}
