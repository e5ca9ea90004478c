/*
 * Saves the chosen meaning-balloon position as MEAN_TOAST_POSITION, redraws the summary and shows
 * a confirming toast.
 */
package com.oblalio.VocaRoidLite.ui.preference;

import android.content.DialogInterface;

import com.oblalio.VocaRoidLite.util.ToastHelper;
import com.oblalio.VocaRoidLite.util.prefs.Prefs;

final class MeanToastChoiceListener implements DialogInterface.OnClickListener {
    private final TextPreferenceFragment fragment;

    MeanToastChoiceListener(TextPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Prefs.setInt(fragment.getActivity(), "MEAN_TOAST_POSITION", which);
        fragment.refreshMeanToastSummary();
        // Unlike the other choice listeners, this passes true and the chosen index instead of
        // false and -1.
        ToastHelper.show(fragment.getActivity(), "모든 화면의 의미 풍선 위치가 " + fragment.meanToastNames[which] + "로 설정 했습니다.", true, which);
        dialog.dismiss();
    }
}
