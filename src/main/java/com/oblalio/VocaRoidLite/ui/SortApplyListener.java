/*
 * Positive-button handler of the sort dialog that reloads the list using sortType as it currently
 * stands. For sortType 2, it first shows a dialog asking whether to reshuffle the random order,
 * with RandomOrderListener on the confirm button.
 */
package com.oblalio.VocaRoidLite.ui;

import android.content.DialogInterface;

import com.oblalio.VocaRoidLite.ui.widget.StyledAlertDialogBuilder;

final class SortApplyListener implements DialogInterface.OnClickListener {
  private final WordIndexActivity activity;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    WordIndexActivity a = this.activity;
    switch (a.sortType) {
      case 2:
        DialogInterface.OnClickListener randomListener = new RandomOrderListener(a);
        StyledAlertDialogBuilder builder = new StyledAlertDialogBuilder(a);
        builder.setTitle("랜덤 정렬");
        builder.setMessage("단어의 순서를 섞으시겠습니까?\n(기존의 랜덤순서는 사라집니다.)");
        builder.setPositiveButton("섞기", randomListener);
        builder.setNegativeButton("아니오", null);
        builder.create().show();
        break;
      default:
        break;
    }
    // Runs for every sort type, and for type 2 it runs before the reshuffle question is answered.
    a.refreshWords();
  }

  SortApplyListener(WordIndexActivity activity) {
    this.activity = activity;
  }
}
