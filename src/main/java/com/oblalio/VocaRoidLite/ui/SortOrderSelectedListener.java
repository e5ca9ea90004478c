/*
 * Stores the picked spinner position in the activity's sortDescending field and does not requery.
 * On its next run, buildWordQuery reads 0 as ascending and any other position as descending.
 */
package com.oblalio.VocaRoidLite.ui;

import android.view.View;
import android.widget.AdapterView;

final class SortOrderSelectedListener implements AdapterView.OnItemSelectedListener {
    final WordIndexActivity activity;

    SortOrderSelectedListener(WordIndexActivity wordIndexActivity) {
        this.activity = wordIndexActivity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.sortDescending = position;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
