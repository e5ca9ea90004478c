/*
 * Opens the font dialog with fontNames as labels and fontIndex preselected, both filled by
 * refreshFontSummary during onCreate, and routes the pick to FontChoiceListener.
 */
package com.oblalio.VocaRoidLite.ui.preference;

import android.support.v7.preference.Preference;

import com.oblalio.VocaRoidLite.ui.widget.StyledAlertDialogBuilder;

final class FontClickListener implements Preference.OnPreferenceClickListener {
    private final TextPreferenceFragment fragment;

    FontClickListener(TextPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        new StyledAlertDialogBuilder(fragment.getActivity()).setTitle("폰트").setSingleChoiceItems(fragment.fontNames, fragment.fontIndex, new FontChoiceListener(fragment)).show();
        return false;
    }
}
