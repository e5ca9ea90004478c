/*
 * On a long press, builds a card dialog for the activity's current word and routes that dialog's
 * dismissal back to the activity through MenuDismissListener.
 */
package com.oblalio.VocaRoidLite.ui;

import android.view.View;

final class MenuLongClickListener implements View.OnLongClickListener {
    private final WordPlayActivity activity;

    MenuLongClickListener(WordPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        WordCardDialog dialog = new WordCardDialog(activity, activity.currentWord());
        dialog.setOnDismissListener(new MenuDismissListener(activity));
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
