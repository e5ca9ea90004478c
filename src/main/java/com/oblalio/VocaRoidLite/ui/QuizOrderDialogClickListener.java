package com.oblalio.VocaRoidLite.ui;

import android.view.View;

import com.oblalio.VocaRoidLite.ui.widget.StyledAlertDialogBuilder;

/**
 * Same shuffle prompt as the play screen. Here no only reloads the words, with no label redraw
 * first.
 */
final class QuizOrderDialogClickListener implements View.OnClickListener {
    private final WordQuizActivity activity;

    QuizOrderDialogClickListener(WordQuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        new StyledAlertDialogBuilder(activity).setTitle("단어 섞기")
                .setMessage("단어의 순서를 섞으시겠습니까?")
                .setPositiveButton("섞기", new QuizPositiveListener(activity))
                .setNegativeButton("아니오", new QuizNegativeListener(activity))
                .create().show();
    }
}
