/*
 * Handles a long press on an index row according to the adapter's toastMode. Mode 0 toasts the
 * row's meaning text at a stored screen position, mode 1 opens the word menu, and any other mode
 * does nothing. The press is always consumed.
 */
package com.oblalio.VocaRoidLite.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.db.model.Word;
import com.oblalio.VocaRoidLite.util.ToastHelper;
import com.oblalio.VocaRoidLite.util.prefs.Prefs;

final class WordLongClickListener implements View.OnLongClickListener {
    private final WordIndexAdapter adapter;
    private final Word word;

    WordLongClickListener(WordIndexAdapter wordIndexAdapter, Word word) {
        this.adapter = wordIndexAdapter;
        this.word = word;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (adapter.toastMode == 0) {
            LinearLayout container = (LinearLayout) view.findViewById(R.id.lin_wordindex_con);
            // The meaning view is found by its position as child 1, so reordering the row layout
            // changes what gets toasted.
            TextView meanTv = (TextView) container.getChildAt(1);

            int meanPositionValue = Prefs.getInt(adapter.context, "MEAN_TOAST_POSITION", 1);

            ToastHelper.show(adapter.context, meanTv.getText().toString(), true, meanPositionValue);
        } else if (adapter.toastMode == 1) {
            adapter.showWordMenu(word);
        }
        return true;
    }
}
