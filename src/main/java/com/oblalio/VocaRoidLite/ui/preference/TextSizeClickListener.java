/*
 * Opens the text size dialog from fontSizeNames with fontSizeIndex preselected.
 * refreshTextSizeSummary sets both in onCreate and after each change, and the pick goes to
 * TextSizeChoiceListener.
 */
package com.oblalio.VocaRoidLite.ui.preference;

import android.support.v7.preference.Preference;

import com.oblalio.VocaRoidLite.ui.widget.StyledAlertDialogBuilder;

final class TextSizeClickListener implements Preference.OnPreferenceClickListener {
    private final TextPreferenceFragment fragment;

    TextSizeClickListener(TextPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        new StyledAlertDialogBuilder(fragment.getActivity()).setTitle("글씨 크기").setSingleChoiceItems(fragment.fontSizeNames, fragment.fontSizeIndex, new TextSizeChoiceListener(fragment)).show();
        return false;
    }
}
