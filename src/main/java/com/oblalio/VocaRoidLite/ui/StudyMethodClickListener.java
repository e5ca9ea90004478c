/*
 * Study button handler. When the current note has no words, it shows a toast and stops. Otherwise
 * it offers the three study methods in a cancelable list, and StudyModeListener acts on the chosen
 * position.
 */
package com.oblalio.VocaRoidLite.ui;

import android.view.View;

import com.oblalio.VocaRoidLite.db.model.Word;
import com.oblalio.VocaRoidLite.ui.widget.StyledAlertDialogBuilder;
import com.oblalio.VocaRoidLite.util.ToastHelper;

final class StudyMethodClickListener implements View.OnClickListener {
  private final WordIndexActivity activity;

  @Override
  public final void onClick(View v) {
    WordIndexActivity a = this.activity;
    long wordCount = a.realm.where(Word.class).equalTo("noteId", a.note.getId()).count();
    if (wordCount == 0L) {
      ToastHelper.show(a, "단어를 먼저 입력해주세요.", false, -1);
      return;
    }
    // The order matters: StudyModeListener maps position 0 to playback, 1 to cards and 2 to quiz.
    String[] methods = new String[]{"재생 학습", "카드 학습", "퀴즈 학습"};
    StyledAlertDialogBuilder builder = new StyledAlertDialogBuilder(a);
    builder.setTitle("학습방법");
    builder.setCancelable(true);
    builder.setItems(methods, new StudyModeListener(a));
    builder.show();
  }

  StudyMethodClickListener(WordIndexActivity activity) {
    this.activity = activity;
  }
}
