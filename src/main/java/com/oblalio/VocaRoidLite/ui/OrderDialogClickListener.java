package com.oblalio.VocaRoidLite.ui;

import android.view.View;

import com.oblalio.VocaRoidLite.ui.widget.StyledAlertDialogBuilder;

/**
 * Asks whether to shuffle. Yes shuffles the note's words; no redraws the dialog's labels and
 * reloads the words without shuffling.
 */
final class OrderDialogClickListener implements View.OnClickListener {
    private final WordPlayActivity activity;

    OrderDialogClickListener(WordPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        new StyledAlertDialogBuilder(activity).setTitle("단어 섞기")
                .setMessage("단어의 순서를 섞으시겠습니까?")
                .setPositiveButton("섞기", new OrderPositiveListener(activity))
                .setNegativeButton("아니오", new OrderNegativeListener(activity))
                .create().show();
    }
}
