/*
 * Opens a single-choice dialog of top, center and bottom positions with the stored one
 * preselected. meanToastNames and meanToastIndex must already be filled by
 * refreshMeanToastSummary, and the pick goes to MeanToastChoiceListener.
 */
package com.oblalio.VocaRoidLite.ui.preference;

import android.support.v7.preference.Preference;

import com.oblalio.VocaRoidLite.ui.widget.StyledAlertDialogBuilder;

final class MeanToastPositionClickListener implements Preference.OnPreferenceClickListener {
    private final TextPreferenceFragment fragment;

    MeanToastPositionClickListener(TextPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        new StyledAlertDialogBuilder(fragment.getActivity()).setTitle("의미 풍선 위치").setSingleChoiceItems(fragment.meanToastNames, fragment.meanToastIndex, new MeanToastChoiceListener(fragment)).show();
        return false;
    }
}
