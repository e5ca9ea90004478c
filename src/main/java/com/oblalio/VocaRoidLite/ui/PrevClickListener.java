/*
 * Steps the activity's seek bar back one word, wrapping from position 1 to the last word, whose
 * progress equals the number of word results.
 */
package com.oblalio.VocaRoidLite.ui;

import android.view.View;

final class PrevClickListener implements View.OnClickListener {
    private final WordLRActivity activity;

    PrevClickListener(WordLRActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        boolean isFirst;
        if (activity.position == 1) {
            isFirst = true;
        } else {
            isFirst = false;
        }

        new StringBuilder("isFirst ").append(activity.position).append(" / ").append(activity.wordCount);

        if (isFirst) {
            // Example: with 20 word results, a tap at position 1 sets progress to 20.
            activity.seekBar.setProgress(activity.wordResults.size());
        } else {
            activity.seekBar.incrementProgressBy(-1);
        }

    }
}
