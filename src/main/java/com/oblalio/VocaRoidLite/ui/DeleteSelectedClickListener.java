/*
 * Guards bulk deletion in the word index. With no checked words it only shows a toast; otherwise
 * it asks for confirmation and hands the accepted case to WordDeleteConfirmListener, which reads
 * the same adapter's checked words.
 */
package com.oblalio.VocaRoidLite.ui;

import android.view.View;

import com.oblalio.VocaRoidLite.ui.widget.StyledAlertDialogBuilder;
import com.oblalio.VocaRoidLite.util.ToastHelper;

final class DeleteSelectedClickListener implements View.OnClickListener
{
	private final WordIndexActivity activity;

	DeleteSelectedClickListener(WordIndexActivity activity) {this.activity = activity;}

	@Override
	public void onClick(View v) {
		if (activity.adapter.checkedWords.size() == 0) {
			ToastHelper.show(activity, "삭제할 단어를 체크해주세요.", false, -1);
		} else {
			new StyledAlertDialogBuilder(activity)
				.setTitle("삭제")
				.setMessage("선택한 단어들을 삭제하시겠습니까?")
				.setPositiveButton("확인", new WordDeleteConfirmListener(activity))
				.setNegativeButton("취소", null).show();
		}
	}
}
