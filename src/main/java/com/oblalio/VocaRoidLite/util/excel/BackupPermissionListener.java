/*
 * Once storage permission is granted, lists every note in sorted order in a multi-choice dialog
 * with all entries ticked, and passes the final ticks to the export. One checked array is shared:
 * the dialog shows it, BackupChoiceListener writes it and BackupConfirmListener reads it. If any
 * permission is refused, nothing happens.
 */
package com.oblalio.VocaRoidLite.util.excel;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.oblalio.VocaRoidLite.db.RealmHelper;
import com.oblalio.VocaRoidLite.db.model.Note;
import com.oblalio.VocaRoidLite.ui.widget.StyledAlertDialogBuilder;
import com.oblalio.VocaRoidLite.util.ToastHelper;

import io.realm.RealmResults;

import java.util.List;

final class BackupPermissionListener implements MultiplePermissionsListener {

	final ExcelManager manager;
	BackupPermissionListener(ExcelManager manager) {
		this.manager = manager;
	}

	@Override public final void onPermissionsChecked(MultiplePermissionsReport report) {
		if(report.areAllPermissionsGranted()) {
			// The query result is also handed to BackupConfirmListener, which relies on its order
			// to map ticked positions back to note ids.
			RealmResults<Note> noteList = RealmHelper.queryNotesBySort(manager.realm);
			int noteSize = noteList.size();
			// An empty result ends here with a toast, so the dialog never opens with zero items.
			if(noteSize == 0) {
				ToastHelper.show(manager.activity, "백업할 단어장이 없습니다", false, -1);
				return;
			}
			String[] names = new String[noteSize];
			boolean[] checked = new boolean[noteSize];
			for(int i = 0; i < noteSize; i++) {
				names[i]  = noteList.get(i).getName();
				checked[i] = true;
			}

			StyledAlertDialogBuilder builder = new StyledAlertDialogBuilder(manager.activity);
			builder.setTitle("저장할 단어장을 선택해주세요")
				.setMultiChoiceItems(names, checked, new BackupChoiceListener(checked))
				.setPositiveButton("확인", new BackupConfirmListener(this, checked, names, noteList))
				.setNegativeButton("취소", null)
				.show();
		}
	}

	/**
	 * Static so that BackupChoiceListener can update the array without holding this listener.
	 */
	static final void setItemChecked(boolean[] checked, int position, boolean isChecked) { checked[position] = isChecked; }

	@Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
		token.continuePermissionRequest();
	}
}
