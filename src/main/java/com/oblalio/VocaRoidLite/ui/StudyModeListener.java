/*
 * Acts on the study-list choice by position: 0 opens WordPlayActivity, 1 opens WordLRActivity and
 * 2 opens WordQuizActivity. Each gets the current note's id as the NOTE_ID extra. Every launch
 * first records a retention event through AnalyticsHelper. The quiz branch also counts the note's
 * words first and opens nothing below four.
 */
package com.oblalio.VocaRoidLite.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.oblalio.VocaRoidLite.db.model.Word;
import com.oblalio.VocaRoidLite.util.AnalyticsHelper;
import com.oblalio.VocaRoidLite.util.ToastHelper;

/**
 * 학습방법 선택 리스너
 */
final class StudyModeListener implements DialogInterface.OnClickListener {
    private final WordIndexActivity activity;

    StudyModeListener(WordIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        WordIndexActivity a = this.activity;
        switch (which) {
            case 0:
                AnalyticsHelper.recordRetention("WordViewActivity");

                // 재생
                Intent intent = new Intent(a, WordPlayActivity.class);
                // All three branches pass the note under the same NOTE_ID key, which each study
                // screen reads.
                intent.putExtra("NOTE_ID", a.note.getId());
                a.startActivity(intent);
                break;
            case 1:
                AnalyticsHelper.recordRetention("WordLRActivity");

                // 카드
                Intent intent2 = new Intent(a, WordLRActivity.class);
                intent2.putExtra("NOTE_ID", a.note.getId());
                a.startActivity(intent2);
                break;
            case 2:
                // Quiz opens only when this note holds 4 or more words. Otherwise a toast states
                // the minimum and nothing opens.
                if (a.realm.where(Word.class).equalTo("noteId", a.note.getId()).count() >= 4L) {
                    AnalyticsHelper.recordRetention("WordQuizActivity");

                    // 퀴즈
                    Intent intent3 = new Intent(a, WordQuizActivity.class);
                    intent3.putExtra("NOTE_ID", a.note.getId());
                    a.startActivity(intent3);
                } else {
                    ToastHelper.show(a, "단어가 4개 이상 있어야 합니다", false, -1);
                }
                break;
            // Any other position does nothing.
            default:
                break;
        }
    }
}
