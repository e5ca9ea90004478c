/*
 * Opens the screen-off dialog with two labels and the stored choice preselected, where index 0
 * means enabled. Both values come from refreshScreenOffSummary, and the pick goes to
 * ScreenOffChoiceListener.
 */
package com.oblalio.VocaRoidLite.ui.preference;

import android.support.v7.preference.Preference;

import com.oblalio.VocaRoidLite.ui.widget.StyledAlertDialogBuilder;

final class ScreenOffClickListener implements Preference.OnPreferenceClickListener {
    private final TextPreferenceFragment fragment;

    ScreenOffClickListener(TextPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        new StyledAlertDialogBuilder(fragment.getActivity()).setTitle("자동 화면 꺼짐").setSingleChoiceItems(fragment.screenOffNames, fragment.screenOffIndex, new ScreenOffChoiceListener(fragment)).show();
        return false;
    }
}
