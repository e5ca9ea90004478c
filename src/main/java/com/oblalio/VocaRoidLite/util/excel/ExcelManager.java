/*
 * Exports notes to .xls workbooks and imports .xls sheets as new notes, using jxl for the files
 * and Realm for the data. Exports go through writeNotesToFile with one sheet per note: manual
 * backups start at requestBackupSelection, automatic ones at startAutoBackup. Imports go
 * requestFilePicker, handleActivityResult, importFile, then ReadSheetsTask, which opens the
 * workbook and offers its sheets, then ImportTask, which saves the ticked ones. The workbook
 * field, progress dialog and listener action are shared across these steps, so ReadSheetsTask must
 * succeed before ImportTask starts.
 */
package com.oblalio.VocaRoidLite.util.excel;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import com.nononsenseapps.filepicker.Utils;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.oblalio.VocaRoidLite.db.RealmHelper;
import com.oblalio.VocaRoidLite.db.model.Note;
import com.oblalio.VocaRoidLite.db.model.Word;
import com.oblalio.VocaRoidLite.ui.BaseActivity;
import com.oblalio.VocaRoidLite.ui.BaseFragment;
import com.oblalio.VocaRoidLite.ui.widget.StyledAlertDialogBuilder;
import com.oblalio.VocaRoidLite.util.AppUtils;
import com.oblalio.VocaRoidLite.util.StorageUtils;
import com.oblalio.VocaRoidLite.util.ToastHelper;
import com.oblalio.VocaRoidLite.util.callback.Action;
import com.oblalio.VocaRoidLite.util.prefs.Prefs;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.exceptions.RealmException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public final class ExcelManager {

	BaseActivity activity;
	BaseFragment fragment;
	/**
	 * The activity's Realm, used only by the backup dialog. Background work opens its own instance
	 * because a Realm instance is bound to the thread that opened it.
	 */
	Realm realm;
	/**
	 * Runs after an auto backup, import or export ends, and after a failed sheet read;
	 * startAutoBackup replaces it.
	 */
	Action listener;
	/**
	 * One progress dialog shared by the tasks: each shows it in onPreExecute and dismisses it in
	 * onPostExecute.
	 */
	ProgressDialog	dialog;
	/**
	 * Set by ReadSheetsTask when a file is opened; ImportTask reads sheets from it by index.
	 */
	private Workbook workbook;
	/**
	 * Called only after a successful export, with the generated file name.
	 */
	public ExportCallback callback;

	public interface ExportCallback {
		void onExportFinished(String fileName);
	}

	/** One sheet row read for import: word, pronunciation, meaning. */
	static final class WordRow {
		final String word;
		final String balem;
		final String mean;
		WordRow(String word, String balem, String mean) {
			this.word = word;
			this.balem = balem;
			this.mean = mean;
		}
	}

	/**
	 * The fragment is kept so that picker results are delivered to it rather than to the activity.
	 */
	public ExcelManager(BaseFragment fragment) {
		this.fragment = fragment;
		this.activity = fragment.baseActivity;
		initialize(this.activity);
	}

	public ExcelManager(BaseActivity activity) {
		this.activity = activity;
		initialize(activity);
	}

	private void initialize(BaseActivity activity) {
		File folder = new File(StorageUtils.excelDir);
		if(!folder.exists()) folder.mkdirs();

		dialog = new ProgressDialog(activity);
		realm = activity.realm;
	}

	/** Runs the action; called on the main thread, where SqliteImportCallback starts a loader. */
	public final void initialize(Action onReady) {
		onReady.execute();
	}

	/**
	 * Asks for storage-write permission, then opens the picker for a single file in the
	 * VocaRoid/Excel folder of external storage.
	 */
	public final void requestFilePicker() {
		Activity context = fragment != null ? fragment.getActivity() : activity;

		Dexter.withActivity(context).withPermissions(
			Manifest.permission.WRITE_EXTERNAL_STORAGE
		).withListener(new MultiplePermissionsListener() {
			@Override public void onPermissionsChecked(MultiplePermissionsReport report) {
				if(report.areAllPermissionsGranted()) {
					Intent intent = new Intent(activity, SortedFilePickerActivity.class);
					intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
					intent.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
					intent.putExtra("nononsense.intent.MODE", 2);
					intent.putExtra("nononsense.intent.START_PATH", Environment.getExternalStorageDirectory().getPath() + "/VocaRoid/Excel/");
					intent.putExtra("nononsense.intent.SINGLE_CLICK", true);
					if(fragment != null) {
						// Either way the result returns with request code 2313, the only code
						// handleActivityResult accepts.
						fragment.startActivityForResult(Intent.createChooser(intent, "Select a file"), 2313);
					} else {
						activity.startActivityForResult(Intent.createChooser(intent, "Select a file"), 2313);
					}
				}
			}
			@Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
				token.continuePermissionRequest();
			}
		}).onSameThread().check();
	}

	public final void requestBackupSelection() {
		Activity context = fragment != null ? fragment.getActivity() : activity;
		Dexter.withActivity(context).withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new BackupPermissionListener(this)).onSameThread().check();
	}

	/**
	 * onFinish becomes the shared listener, so it also runs after later imports and exports until
	 * it is replaced.
	 */
	public final void startAutoBackup(Action onFinish) {
		listener = onFinish;
		new AutoBackupThread().start();
	}

	private final class AutoBackupThread extends Thread {
		/**
		 * The slot is read when the thread is created; a stored value of zero or less becomes slot
		 * 1.
		 */
		private int backupNumber = Prefs.getInt(activity, "autoexcel");
		AutoBackupThread() {
			if(backupNumber <= 0) backupNumber = 1;
		}

		@Override public final void run() {
			super.run();
			Realm realm = Realm.getDefaultInstance();
			try {
				String fileName = "AutoBackup" + backupNumber + ".xls";
				File file = new File(StorageUtils.excelDir, fileName);
				RealmResults<Note> notes = RealmHelper.queryNotesBySort(realm);
				int size = notes.size();
				// With no notes, nothing is written, the listener doesn't run and the slot stays;
				// finally still closes the Realm.
				if(size == 0) return;
				int[] array = new int[size];
				for(int i = 0; i < size; i++) {
					array[i] = (notes.get(i).getId());
				}
				writeNotesToFile(file, array);
				if(listener != null) listener.execute();
				// Slots rotate 1, 2, 3, 1: a stored 3 writes AutoBackup3.xls and saves 1, so at
				// most three auto backup files exist. If writing throws, the slot isn't advanced
				// and the same file is tried next time.
				backupNumber++;
				if(backupNumber > 3) backupNumber = 1;
				Prefs.setInt(activity, "autoexcel", backupNumber);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				realm.close();
			}
		}
	}

	/**
	 * Builds a new workbook with one sheet per id in array order, named after its note. Each sheet
	 * holds that note's words one per row from row 0, with no header row. For example, ids {7, 3}
	 * give sheet 0 for note 7 and sheet 1 for note 3. It opens its own Realm, so it can be called
	 * from any background thread.
	 */
	private static void writeNotesToFile(File file, int[] noteIds) throws WriteException, IOException {
		Realm realm = Realm.getDefaultInstance();
		WorkbookSettings workbookSettings = new WorkbookSettings();
		WritableWorkbook workbook = null;
		try {
			workbook = Workbook.createWorkbook(file, workbookSettings);
			WritableCellFormat wordFormat = new WritableCellFormat();
			wordFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
			for(int i = 0; i < noteIds.length; i++) {
				int noteId = noteIds[i];
				Note note = RealmHelper.queryNoteById(realm, noteId).findFirst();
				String noteTitle = note.getName();
				workbook.createSheet(noteTitle, i);
				WritableSheet sheet = workbook.getSheet(i);
				// word and pronunciation columns are 20 wide, the meaning column 100
				for(int col = 0; col < 3; col++) {
					switch(col) {
						case 2:
							sheet.setColumnView(col, 100);
							break;
						default:
							sheet.setColumnView(col, 20);
							break;
					}
				}

				// Descending id order puts the word with the highest id in row 0.
				RealmResults<Word> words = RealmHelper.queryWordsByNote(realm, noteId).sort("id", Sort.DESCENDING);
				for(int j = 0; j < words.size(); j++) {
					Word word = words.get(j);
					if(word == null) continue;
					sheet.addCell(new Label(0, j, word.getWord(), wordFormat));
					sheet.addCell(new Label(1, j, word.getBalem(), wordFormat));
					sheet.addCell(new Label(2, j, word.getMean(), wordFormat));
				}
			}
			workbook.write();
		} finally {
			// The database and the file are closed on failure too.
			realm.close();
			if(workbook != null) workbook.close();
		}
	}

	/**
	 * Acts only on the picker's request code with a returned URI; the result code is not checked,
	 * and only the first file is imported.
	 */
	public final void handleActivityResult(int requestCode, Intent data) {
		if(requestCode == 2313 && data != null && data.getData() != null) { //file
			List<Uri> list = new ArrayList<>();

			if(data.getBooleanExtra("android.intent.extra.ALLOW_MULTIPLE", false)) {
				List<String> paths = data.getStringArrayListExtra("nononsense.intent.PATHS");
				if(paths != null) {
					for(String path : paths) {
						list.add(Uri.parse(path));
					}
				}
			} else {
				list.add(data.getData());
			}
			File file = Utils.getFileForUri(list.get(0));
			importFile(file.getPath());
		}
	}

	/**
	 * The text after the last dot must be exactly "xls", case-sensitive: "a.b.xls" passes, while
	 * "words.XLS" or "words.xlsx" gets a toast.
	 */
	private void importFile(String path) {
		List<String> arrayList = new ArrayList<>();
		StringTokenizer stringTokenizer = new StringTokenizer(path, ".");
		while(stringTokenizer.hasMoreTokens()) {
			arrayList.add(stringTokenizer.nextToken());
		}
		boolean isXls = arrayList.get(arrayList.size() - 1).equals("xls");
		if(!isXls) {
			ToastHelper.show(activity, "확장자는 .xls 이어야 합니다. 다시 확인해주세요.", false, -1);
			return;
		}
		new ReadSheetsTask().execute(new File(path));
	}

	final class ReadSheetsTask extends AsyncTask<File, Void, String[]> {
		@Override protected final String[] doInBackground(File... params) {
			return readSheetNames(params);
		}

		/**
		 * A null result means the workbook couldn't be opened: the listener runs and a failure
		 * toast appears. Otherwise a non-cancelable dialog lists every sheet, all ticked, and its
		 * confirm button starts ImportTask.
		 */
		@Override protected final void onPostExecute(String[] sheets) {
			if(dialog.isShowing()) dialog.dismiss();
			if(sheets != null) {
				boolean[] checked = new boolean[sheets.length];
				for(int i = 0; i < sheets.length; i++) checked[i] = true;
				StyledAlertDialogBuilder builder = new StyledAlertDialogBuilder(activity);
				builder.setTitle("시트 목록").setCancelable(false)
					.setMultiChoiceItems(sheets, checked, new SheetChoiceListener(checked))
					.setPositiveButton("확인", new SheetConfirmListener(this, checked, ExcelManager.this))
					.setNegativeButton("닫기", null).show();
			} else {
				if(listener != null) listener.execute();
				ToastHelper.show(activity, "엑셀 읽기에 실패하였습니다.", false, -1);
			}
		}

		@Override protected final void onPreExecute() {
			super.onPreExecute();
			dialog.setMessage("엑셀 읽는중...");
			dialog.setCancelable(false);
			dialog.show();
		}

		/**
		 * Sheet names come back in index order, so dialog position i is workbook sheet i; any
		 * exception gives null.
		 */
		private String[] readSheetNames(File... file) {
			try {
				workbook = Workbook.getWorkbook(file[0], new WorkbookSettings());
				return workbook.getSheetNames(); //워크북에서 시트목록 읽어오기
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Returns true only if every ticked sheet was saved.
	 */
	final class ImportTask extends AsyncTask {
		private boolean[] checked;
		public ImportTask(boolean[] checked) { this.checked = checked; }

		@Override
		protected final Object doInBackground(Object[] params) {
			return importSelectedSheets();
		}

		/**
		 * Whatever the outcome, the dialog is dismissed, a toast reports the result and the
		 * listener runs.
		 */
		@Override protected final void onPostExecute(Object o) {
			Boolean result = (Boolean) o;
			super.onPostExecute(result);
			if(dialog.isShowing()) dialog.dismiss();
			if(result) {
				ToastHelper.show(activity, "가져오기에 성공하였습니다.", false, -1);
			} else {
				ToastHelper.show(activity, "가져오기에 실패하였습니다.", false, -1);
			}
			if(listener != null) listener.execute();
		}

		@Override protected final void onPreExecute() {
			super.onPreExecute();
			dialog.setCancelable(false);
			dialog.setMessage("가져오는중..");
			dialog.show();
		}

		private Boolean importSelectedSheets() {
			try {
				List<Sheet> list = new ArrayList<>();
				// Collects from last index to first, so with sheets 0 and 2 ticked, sheet 2 is
				// imported first.
				for(int i = checked.length - 1; i >= 0; i--) {
					if(checked[i]) {
						list.add(workbook.getSheet(i));
					}
				}

				for(int i = 0; i < list.size(); i++) {
					Sheet sheet = list.get(i);
					int nRowEndIndex = sheet.getRows();

					List<WordRow> arlVoca = new ArrayList<>();

					//열은 단어 / 발음표기 / 의미
					for(int nRow = 0; nRow < nRowEndIndex; nRow++) {
						// Rows whose first cell is blank after trimming are skipped. A
						// pronunciation or meaning cell that throws or is blank becomes "[-]" or
						// "." respectively. If reading column 0 throws, the outer catch ends the
						// whole import with false.
						String strWord = sheet.getCell(0, nRow).getContents().trim();
						String strBalem = null;
						String strMean = null;

						try {
							strBalem = sheet.getCell(1, nRow).getContents().trim();
						} catch(Exception ignored) { strBalem = "[-]"; }


						if(TextUtils.isEmpty(strBalem)) strBalem = "[-]";

						try {
							strMean = sheet.getCell(2, nRow).getContents().trim();
						} catch(Exception ignored) {
							strMean = ".";
						}

						if(TextUtils.isEmpty(strMean)) strMean = ".";

						if(!TextUtils.isEmpty(strWord))
							arlVoca.add(new WordRow(strWord, strBalem, strMean));
					}

					// Appending "" turns a null name into the text "null" rather than passing
					// null.
					String strSheetName = sheet.getName() + "";

					//DB 작업하기
					Realm realm = Realm.getDefaultInstance();
					// Each sheet is saved in its own transaction as a new note, so sheets saved
					// before a failing one stay in the database.
					try {
						realm.beginTransaction();
						int noteId = RealmHelper.insertNote(realm, strSheetName);
						// Rows are inserted from last to first, the reverse of their order in the
						// sheet.
						for(int j = arlVoca.size() - 1; j >= 0; j--) {
							WordRow row = arlVoca.get(j);
							RealmHelper.insertWord(realm, noteId, row.word, row.balem, row.mean);
						}
						realm.commitTransaction();
					} catch(RealmException e) {
						e.printStackTrace();
						realm.cancelTransaction();
						// A sheet that was not saved makes the import report failure.
						return false;
					} finally {
						if(realm != null && !realm.isClosed()) {
							realm.close();
						}
					}
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	}

	/**
	 * Writes the chosen notes to a new file in the export folder, named from
	 * AppUtils.currentTimestamp() plus ".xls".
	 */
	final class ExportTask extends AsyncTask {
		private String fileName;
		private int[] noteIds;
		ExportTask(int[] noteIds) {
			this.noteIds = noteIds;
		}

		@Override protected final Object doInBackground(Object[] params) {
			return exportFile();
		}

		/**
		 * A null result means success: toast with the file name, then callback. Otherwise result
		 * holds the exception message. The listener runs first in both cases.
		 */
		@Override protected final void onPostExecute(Object o) {
			String result = (String) o;
			super.onPostExecute(o);
			if(dialog.isShowing()) dialog.dismiss();

			if(listener != null) listener.execute();

			if(result == null) {
				ToastHelper.show(activity, fileName + "  저장 완료!", false, -1);
				if(callback != null) callback.onExportFinished(fileName); //콜백 작업
			} else {
				ToastHelper.show(activity, "저장에 실패하였습니다. " + result, false, -1);
			}

		}

		@Override protected final void onPreExecute() {
			super.onPreExecute();
			dialog.setMessage("엑셀 저장중...");
			dialog.setCancelable(false);
			dialog.show();
			new StorageUtils();
			// Makes the export folder again just before writing, separately from the check in
			// initialize.
			StorageUtils.createDir(StorageUtils.excelDir); //폴더 만들기
		}

		private String exportFile() {
			fileName = AppUtils.currentTimestamp()+".xls";
			File file = new File(StorageUtils.excelDir, fileName);
			try {
				writeNotesToFile(file, noteIds);
				return null;
			} catch(Exception e) { e.printStackTrace(); return e.getMessage(); }
		}
	}
}
