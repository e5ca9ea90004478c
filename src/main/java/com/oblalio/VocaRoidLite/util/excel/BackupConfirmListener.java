/*
 * Turns the backup dialog's final ticks into note ids and starts an export of those notes.
 */
package com.oblalio.VocaRoidLite.util.excel;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.oblalio.VocaRoidLite.db.model.Note;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

final class BackupConfirmListener implements DialogInterface.OnClickListener {
	private final BackupPermissionListener listener;
	private final boolean[] checked;
	private final RealmResults notes;
	private final String[] names;
	BackupConfirmListener(BackupPermissionListener listener, boolean[] checked, String[] names, RealmResults notes) {
		this.listener = listener;
		this.checked = checked;
		this.names = names;
		this.notes = notes;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		List<Integer> indexes = new ArrayList<>();
		// Index x of checked matches index x of notes because both were built in order from the
		// same query result.
		for(int x = 0; x < checked.length; x++) {
			if(checked[x]) {
				Note note = (Note) notes.get(x);
				indexes.add(note.getId());
			}
		}
		final int[] noteIds = new int[indexes.size()];
		for(int i = 0; i < indexes.size(); i++) {
			noteIds[i] = indexes.get(i);
		}

		ExcelManager.ExportTask exportTask = listener.manager.new ExportTask(noteIds);
		// The thread-pool executor lets the export run alongside other AsyncTasks instead of
		// queueing behind them on the default serial executor.
		exportTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
