/*
 * Stores the picked spinner position in the activity's sortType field and does not requery. On its
 * next run, buildWordQuery maps that index to a sort column through Prefs.getColumn.
 */
package com.oblalio.VocaRoidLite.ui;

import android.view.View;
import android.widget.AdapterView;

final class SortTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    final WordIndexActivity activity;

    SortTypeSelectedListener(WordIndexActivity wordIndexActivity) {
        this.activity = wordIndexActivity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.sortType = position;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
