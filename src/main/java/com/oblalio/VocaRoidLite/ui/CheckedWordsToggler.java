/*
 * Handles the star filter button in WordIndexActivity: advances starFilter, updates the button
 * icon and reloads the list through refreshWords. While the filter is in state 0 and the note has
 * no words marked chk, the change is refused with a toast. After the change, state 1 with an empty
 * result also shows a toast.
 */
package com.oblalio.VocaRoidLite.ui;

import android.view.View;

import com.oblalio.VocaRoidLite.util.ToastHelper;

final class CheckedWordsToggler implements View.OnClickListener {
  private final WordIndexActivity activity;

  @Override
  public final void onClick(View v) {
    WordIndexActivity a = this.activity;
    if (a.starFilter.state == 0 &&
            a.words.where().equalTo("chk", Boolean.valueOf(true)).count() == 0L) {
      String msg = a.noteName + " 단어장에 체크된 단어가 없습니다.";
      ToastHelper.show(a, msg, false, -1);
    } else {
      a.starButton.setImageDrawable(a.starFilter.nextStar());
      a.refreshWords();
      if (a.starFilter.state == 1 &&
              a.words.where().equalTo("chk", Boolean.valueOf(true)).findAll().size() == 0) {
        ToastHelper.show(a, "체크된 단어가 없습니다.", false, -1);
      }
    }
  }

  CheckedWordsToggler(WordIndexActivity activity) {
    this.activity = activity;
  }
}
