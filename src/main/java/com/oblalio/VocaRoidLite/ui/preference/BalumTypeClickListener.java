/*
 * Opens a single-choice dialog of pronunciation types with the fragment's current balumTypeIndex
 * preselected; the pick is handled by BalumTypeChoiceListener.
 */
package com.oblalio.VocaRoidLite.ui.preference;

import android.support.v7.preference.Preference;

import com.oblalio.VocaRoidLite.ui.widget.StyledAlertDialogBuilder;

final class BalumTypeClickListener implements Preference.OnPreferenceClickListener {
    final SoundPreferenceFragment fragment;

    BalumTypeClickListener(SoundPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        new StyledAlertDialogBuilder(this.fragment.getActivity()).setTitle("발음 옵션").setSingleChoiceItems(this.fragment.balumTypeNames, this.fragment.balumTypeIndex, new BalumTypeChoiceListener(this.fragment)).show();
        // Returning false leaves the click unconsumed by this listener.
        return false;
    }
}
