/*
 * Shows the sound settings: TTS speed, pronunciation type, and deletion of downloaded
 * pronunciations. Each refresh reads a stored int into an index and shows the label at that index,
 * and the click listeners later build their dialogs from the same array and index. Choice
 * listeners write the pref and call the matching refresh. The type refresh enables the speed entry
 * only for type 0, so it needs balumSpeedPref to be set up first.
 */
package com.oblalio.VocaRoidLite.ui.preference;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.ui.widget.TopazPreference;
import com.oblalio.VocaRoidLite.util.prefs.Prefs;

public final class SoundPreferenceFragment extends PreferenceFragmentCompat {

    /**
     * These label arrays and indexes are package-visible so the dialog listeners can read them.
     */
    String[] ttsSpeedNames;
    int ttsSpeedIndex;
    private TopazPreference balumSpeedPref;
    String[] balumTypeNames;
    int balumTypeIndex;
    private TopazPreference balumTypePref;

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    @Override public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.sound_preference);
        balumSpeedPref = (TopazPreference) findPreference("balum_tts_speed");
        // The labels are assigned before the refresh because the refresh indexes into them.
        // Index 0..4 runs from the slowest to the fastest rate TtsPlayer sets.
        ttsSpeedNames = new String[]{"아주 느리게", "느리게", "보통", "빠르게", "아주 빠르게"};
        refreshTtsSpeedSummary();
        balumSpeedPref.setOnPreferenceClickListener(new TtsSpeedClickListener(this));
        balumTypePref = (TopazPreference) findPreference("balum_type");
        balumTypeNames = new String[]{"TTS 발음", "원어민 발음"};
        // balumSpeedPref is assigned above, which this refresh needs because it enables or
        // disables that entry.
        refreshBalumTypeSummary();
        balumTypePref.setOnPreferenceClickListener(new BalumTypeClickListener(this));
        findPreference("balum_delete").setOnPreferenceClickListener(new BalumDeleteClickListener(this));
    }

    final void refreshTtsSpeedSummary() {
        // The default of 2 picks the middle label; a stored value outside 0..4 would fail the
        // array lookup.
        ttsSpeedIndex = Prefs.getInt(getActivity(), "TTS_SPEED", 2);
        balumSpeedPref.setStatus(ttsSpeedNames[ttsSpeedIndex]);
    }

    final void refreshBalumTypeSummary() {
        // The default of 1 means an unset pref shows the second type and starts with the speed
        // entry disabled.
        balumTypeIndex = Prefs.getInt(getActivity(), "BALUM_TYPE", 1);
        if (balumTypeIndex == 0) {
            balumSpeedPref.setEnabled(true);
        } else {
            balumSpeedPref.setEnabled(false);
        }
        balumTypePref.setStatus(balumTypeNames[balumTypeIndex]);
    }

}
