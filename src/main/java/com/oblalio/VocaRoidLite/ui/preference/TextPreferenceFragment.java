/*
 * Shows the word list and screen settings: meaning balloon position, automatic screen-off, word
 * text size and custom font. Each entry runs the same cycle. A refresh method rebuilds the label
 * array, reads the stored value into an index and shows that label as the status; a click listener
 * opens a dialog from those fields; a choice listener stores the pick and calls the refresh again.
 * Font and screen-off picks also call restartMainActivity.
 */
package com.oblalio.VocaRoidLite.ui.preference;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.ui.MainActivity;
import com.oblalio.VocaRoidLite.ui.widget.TopazPreference;
import com.oblalio.VocaRoidLite.util.prefs.Prefs;

public final class TextPreferenceFragment extends PreferenceFragmentCompat {

    private TopazPreference meanToastPref;
    private TopazPreference fontPref;
    private TopazPreference screenOffPref;
    private TopazPreference textSizePref;
    private Prefs prefs;
    /**
     * The label arrays and indexes are package-visible for the dialog listeners and hold values
     * only after the matching refresh has run.
     */
    String[] meanToastNames;
    int meanToastIndex;
    String[] screenOffNames;
    int screenOffIndex;
    String[] fontSizeNames;
    int fontSizeIndex;
    String[] fontNames;
    int fontIndex;

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new Prefs();
        addPreferencesFromResource(R.xml.text_preference);
        meanToastPref = (TopazPreference) findPreference("mean_position_toast");
        // Each refresh runs before its click listener is attached, so no dialog can open while its
        // labels are still null.
        refreshMeanToastSummary();
        meanToastPref.setOnPreferenceClickListener(new MeanToastPositionClickListener(this));
        screenOffPref = (TopazPreference) findPreference("screen_off");
        refreshScreenOffSummary();
        screenOffPref.setOnPreferenceClickListener(new ScreenOffClickListener(this));
        textSizePref = (TopazPreference) findPreference("text_size");
        refreshTextSizeSummary();
        textSizePref.setOnPreferenceClickListener(new TextSizeClickListener(this));
        fontPref = (TopazPreference) findPreference("font");
        refreshFontSummary();
        fontPref.setOnPreferenceClickListener(new FontClickListener(this));
    }

    final void refreshMeanToastSummary() {
        meanToastNames = new String[]{"상단", "중앙", "하단"};
        // The default of 1 selects the middle label, and the stored int must stay within 0..2 for
        // the lookup.
        meanToastIndex = Prefs.getInt(getActivity(), "MEAN_TOAST_POSITION", 1);
        meanToastPref.setStatus(meanToastNames[meanToastIndex]);
    }

    final void refreshScreenOffSummary() {
        screenOffNames = new String[]{"적용", "해제"};
        // The boolean maps to an index with true as 0; an unset flag reads as false, so index 1 is
        // shown.
        screenOffIndex = Prefs.getBoolean(getActivity(), "SCREEN_AUTO_OFF", false) ? 0 : 1;
        screenOffPref.setStatus(screenOffNames[screenOffIndex]);
    }

    final void refreshTextSizeSummary() {
        fontSizeNames = new String[]{"아주 작게", "작게", "보통", "크게", "아주 크게"};
        // The default of 2 picks the middle of the five sizes.
        fontSizeIndex = Prefs.getInt(getActivity(), "WORD_SIZE_DEFAULT", 2);
        textSizePref.setStatus(fontSizeNames[fontSizeIndex]);
    }

    final void refreshFontSummary() {
        fontNames = new String[]{"적용", "해제"};
        // Here the default is true, so an unset flag shows index 0.
        fontIndex = Prefs.getBoolean(getActivity(), "CUSTOM_FONT", true) ? 0 : 1;
        fontPref.setStatus(fontNames[fontIndex]);
    }

    final void restartMainActivity() {
        Intent intent = new Intent(getContext(), MainActivity.class);
        // CLEAR_TASK takes effect only together with NEW_TASK: the current task, this screen
        // included, is finished and MainActivity starts as the new root.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

}
