/*
 * Dispatches the item picked in a note's menu dialog by index. 0 opens the rename dialog, whose
 * confirm refreshes the fragment's adapter through NotifyAdapterCallback. 1 asks for confirmation
 * and then deletes through NoteDeleteClickListener. 2 exports the note's words with Downloader.
 * Each action records a retention event first, and other indexes do nothing.
 */
package com.oblalio.VocaRoidLite.util;

import com.oblalio.VocaRoidLite.util.download.Downloader;
import android.content.DialogInterface;

import com.oblalio.VocaRoidLite.db.model.Note;
import com.oblalio.VocaRoidLite.ui.NoteIndexFragment;
import com.oblalio.VocaRoidLite.ui.widget.StyledAlertDialogBuilder;

/**
 * 단어장 목록 메뉴
 */
public final class NoteMenuClickListener implements DialogInterface.OnClickListener {
  private final NoteIndexFragment view;
  private final Note note;

  public NoteMenuClickListener(NoteIndexFragment view, Note note) {
    this.view = view;
    this.note = note;
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    switch (which) {
      case 0://단어장 이름 변경
        AnalyticsHelper.recordRetention("editNoteName");
        EditDialogs.showRenameNoteDialog(view.baseActivity, note, new NotifyAdapterCallback(view));
        break;
      case 1://단어장 삭제
        AnalyticsHelper.recordRetention("delNote");
        // The name is read now and handed on, so the dialog text and the later toast still have it
        // after the note object is deleted.
        String noteName = note.getName();
        // Cancel has no listener, so it only closes the dialog.
        new StyledAlertDialogBuilder(view.baseActivity).setCancelable(true)
                .setTitle("\uc0ad\uc81c")
                .setMessage(noteName + " 단어장을 삭제하시겠습니까?")
                .setPositiveButton(android.R.string.ok,
                        new NoteDeleteClickListener(note, view, noteName))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        break;
      case 2://단어장 내보내기
        AnalyticsHelper.recordRetention("balemDown");
        new Downloader(view.baseActivity).downloadWords(note);
        break;
    }
  }
}
