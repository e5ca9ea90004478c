/*
 * Switches the main activity to tab index 1 when the empty-list label is tapped.
 */
package com.oblalio.VocaRoidLite.ui;

import android.view.View;

final class LabelClickListener implements View.OnClickListener {
    private NoteIndexFragment fragment;

    LabelClickListener(NoteIndexFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.mainActivity.selectTab(1);
    }
}
