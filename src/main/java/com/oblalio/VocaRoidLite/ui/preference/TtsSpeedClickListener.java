/*
 * Opens the TTS speed dialog from ttsSpeedNames with the stored ttsSpeedIndex preselected. The
 * entry can be clicked only while refreshBalumTypeSummary keeps it enabled, and the pick goes to
 * TtsSpeedChoiceListener.
 */
package com.oblalio.VocaRoidLite.ui.preference;

import android.support.v7.preference.Preference;

import com.oblalio.VocaRoidLite.ui.widget.StyledAlertDialogBuilder;

final class TtsSpeedClickListener implements Preference.OnPreferenceClickListener {
    final SoundPreferenceFragment fragment;

    TtsSpeedClickListener(SoundPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        new StyledAlertDialogBuilder(this.fragment.getActivity()).setTitle("TTS 발음 속도").setSingleChoiceItems(this.fragment.ttsSpeedNames, this.fragment.ttsSpeedIndex, new TtsSpeedChoiceListener(this.fragment)).show();
        return false;
    }
}
