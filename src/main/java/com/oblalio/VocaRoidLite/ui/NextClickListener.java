/*
 * Advances the activity's seek bar by one word, wrapping from the last word back to the first.
 */
package com.oblalio.VocaRoidLite.ui;

import android.view.View;

final class NextClickListener implements View.OnClickListener {
    private final WordLRActivity activity;

    NextClickListener(WordLRActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.isLastWord()) {
            // Wraps to 1, the position PrevClickListener treats as the first word.
            activity.seekBar.setProgress(1);
        } else{
            activity.seekBar.incrementProgressBy(1);
        }
    }
}
