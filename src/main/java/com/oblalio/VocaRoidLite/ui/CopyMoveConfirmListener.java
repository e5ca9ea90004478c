/*
 * Confirms a copy (mode 0) or a move (mode 1) of the adapter's checked words into targetNote.
 * Before any write, each checked word is looked up in the target note. The first one already there
 * aborts the whole operation with a toast, so nothing is partly copied or moved.
 */
package com.oblalio.VocaRoidLite.ui;

import android.content.DialogInterface;

import com.oblalio.VocaRoidLite.db.RealmHelper;
import com.oblalio.VocaRoidLite.util.ToastHelper;

final class CopyMoveConfirmListener implements DialogInterface.OnClickListener {
  private final WordIndexActivity activity;

  private final int mode;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    WordIndexActivity a = this.activity;
    for (String word : a.adapter.checkedWords) {
      boolean hasWord = RealmHelper.hasWord(a.realm, a.targetNote.getId(), word);
      if (hasWord) {
        String msg = a.targetNote.getName() + " 단어장에 " + word + "단어가 존재합니다.";
        ToastHelper.show(a, msg, false, -1);
        return;
      }
    }
    // Any mode other than 0 or 1 writes nothing.
    switch (mode) {
      case 0:
        a.realm.executeTransaction(new CopyWordsTransaction(a));
        break;
      case 1:
        a.realm.executeTransaction(new MoveWordsTransaction(a));
        break;
      default:
        break;
    }
  }

  CopyMoveConfirmListener(WordIndexActivity activity, int mode) {
    this.activity = activity;
    this.mode = mode;
  }
}
