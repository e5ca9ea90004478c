/*
 * Stores the chosen speed position as TTS_SPEED and redraws the summary before closing the dialog;
 * unlike the other choice listeners, it shows no toast.
 */
package com.oblalio.VocaRoidLite.ui.preference;

import android.content.DialogInterface;

import com.oblalio.VocaRoidLite.util.prefs.Prefs;

final class TtsSpeedChoiceListener implements DialogInterface.OnClickListener {
    final SoundPreferenceFragment fragment;

    TtsSpeedChoiceListener(SoundPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Prefs.setInt(this.fragment.getActivity(), "TTS_SPEED", which);
        this.fragment.refreshTtsSpeedSummary();
        dialog.dismiss();
    }
}
