/*
 * Stores the chosen word size index as WORD_SIZE_DEFAULT and redraws the summary. The toast reads
 * fontSizeNames after that refresh, which rebuilds the same five labels, so picking position 3
 * shows 크게 in the toast.
 */
package com.oblalio.VocaRoidLite.ui.preference;

import android.content.DialogInterface;

import com.oblalio.VocaRoidLite.util.ToastHelper;
import com.oblalio.VocaRoidLite.util.prefs.Prefs;

final class TextSizeChoiceListener implements DialogInterface.OnClickListener {
    private final TextPreferenceFragment fragment;

    TextSizeChoiceListener(TextPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Prefs.setInt(fragment.getActivity(), "WORD_SIZE_DEFAULT", which);
        fragment.refreshTextSizeSummary();
        ToastHelper.show(fragment.getActivity(), fragment.fontSizeNames[which] + " 설정 했습니다.", false, -1);
        dialog.dismiss();
    }
}
