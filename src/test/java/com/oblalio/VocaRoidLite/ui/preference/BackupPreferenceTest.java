/*
 * Robolectric tests cover the backup page of the preference activity. They check Excel export and
 * its share intent, import through a file picker and a sheet chooser, the auto-backup switch, and
 * the backups written each time the main screen finishes. Setup gives every test external storage
 * and the storage permission. File work is awaited by polling with waitFor() on a toast, a dialog
 * or a file before the files are read with jxl or the wordbooks are read from Realm.
 */
package com.oblalio.VocaRoidLite.ui.preference;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.db.RealmHelper;
import com.oblalio.VocaRoidLite.db.model.Note;
import com.oblalio.VocaRoidLite.db.model.Word;
import com.oblalio.VocaRoidLite.ui.MainActivity;
import com.oblalio.VocaRoidLite.util.StorageUtils;
import com.oblalio.VocaRoidLite.util.excel.SortedFilePickerActivity;
import com.oblalio.VocaRoidLite.util.prefs.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmResults;
import jxl.Sheet;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.oblalio.VocaRoidLite.ui.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Backup / restore (TAG_BACKUP): Excel export and import, the auto-backup switch and the backup on leaving. */
@RunWith(RobolectricTestRunner.class)
public class BackupPreferenceTest {
    @Before public void setUp() {
        fixExternalStorage();
        grantStorage();
    }

    /**
     * Copies the first three columns of every row, word, pronunciation and meaning, into one
     * String[3] per row, using each cell's text contents.
     */
    private static String[][] rowsOf(Sheet sheet) {
        String[][] out = new String[sheet.getRows()][3];
        for (int r = 0; r < out.length; r++) {
            for (int c = 0; c < 3; c++) {
                out[r][c] = sheet.getCell(c, r).getContents();
            }
        }
        return out;
    }

    @Test public void exportWritesOneSheetPerWordbookThenShares() throws Exception {
        seed("Day1", "apple", "사과", "book", "책");
        seed("Day2", "run", "달리다");
        VocaPreferenceActivity a = openPreferences("TAG_BACKUP");
        tap(list(a), "엑셀로 내보내기");
        // The chooser lists Day2 before Day1, the reverse of seeding order, and the sheets follow
        // the same order.
        assertEquals("[Day2, Day1]", items(dialog()).toString());
        press(dialog(), BUTTON_POSITIVE);
        // The test polls until the saved-message toast appears; String.valueOf keeps a null toast
        // from failing the check.
        waitFor(() -> String.valueOf(toast()).endsWith("  저장 완료!"));
        assertEquals(0, openElsewhere());

        String[] files = new File(StorageUtils.excelDir).list();
        assertEquals(1, files.length);
        // The name is eight digits, an underscore, six digits and .xls; the name itself is the
        // assertion message.
        assertTrue(files[0], files[0].matches("\\d{8}_\\d{6}\\.xls"));
        Workbook book = Workbook.getWorkbook(new File(StorageUtils.excelDir, files[0]));
        assertArrayEquals(new String[]{"Day2", "Day1"}, book.getSheetNames());
        // Rows follow the wordbook's list order, book before apple, and the pronunciation column
        // holds "[word]".
        assertArrayEquals(new String[][]{{"book", "[book]", "책"}, {"apple", "[apple]", "사과"}}, rowsOf(book.getSheet("Day1")));
        assertArrayEquals(new String[][]{{"run", "[run]", "달리다"}}, rowsOf(book.getSheet("Day2")));
        for (int i = 0; i < 2; i++) {
            Sheet sheet = book.getSheet(i); // jxl keeps only the sheet read last
            // jxl column widths count 1/256ths of a character, so the columns are 20, 20 and 100
            // characters wide.
            assertEquals(20 * 256, sheet.getColumnView(0).getSize());
            assertEquals(20 * 256, sheet.getColumnView(1).getSize());
            assertEquals(100 * 256, sheet.getColumnView(2).getSize());
        }

        // The started intent is a chooser around an ACTION_SEND of the file as Excel, given as a
        // content URI from the app's file provider.
        Intent chooser = started(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/vnd.ms-excel", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.oblalio.VocaRoidLite.file.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/VocaRoid/Excel/" + files[0]));
    }

    /** Taps the import entry, picks `fileName` in the file picker and hands its answer back. */
    private VocaPreferenceActivity importFile(String fileName) {
        VocaPreferenceActivity a = openPreferences("TAG_BACKUP");
        tap(list(a), "엑셀 가져오기");
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        // The import entry starts a chooser for a result with request code 2313, wrapping an
        // intent for SortedFilePickerActivity.
        assertEquals(2313, chooser.requestCode);
        Intent pickerIntent = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(SortedFilePickerActivity.class.getName(), pickerIntent.getComponent().getClassName());
        SortedFilePickerActivity picker = Robolectric.buildActivity(SortedFilePickerActivity.class, pickerIntent).setup().get();
        idle();
        ListView files = find(picker.findViewById(android.R.id.content), ListView.class);
        int at = -1;
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            // The last row whose text equals fileName is chosen; if none matches, at stays -1.
            if (files.getAdapter().getItem(i).toString().equals(fileName)) at = i;
        }
        files.performItemClick(files.getAdapter().getView(at, null, files), at, at);
        ShadowActivity shadowPicker = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadowPicker.getResultCode());
        // The picker's result is handed to the preference activity against the chooser intent, as
        // if the chooser had returned it, and idle() lets the activity act on it.
        shadowOf(a).receiveResult(chooser.intent, shadowPicker.getResultCode(), shadowPicker.getResultIntent());
        idle();
        return a;
    }

    @Test public void importTurnsChosenSheetsIntoWordbooks() throws Exception {
        File excel = new File(StorageUtils.excelDir);
        excel.mkdirs();
        WritableWorkbook book = Workbook.createWorkbook(new File(excel, "words.xls"));
        WritableSheet verbs = book.createSheet("Verbs", 0);
        verbs.addCell(new Label(0, 0, "run"));
        // Column 0 holds the word, 1 the pronunciation and 2 the meaning; the "go" row has only a
        // word.
        verbs.addCell(new Label(1, 0, "[rn]"));
        verbs.addCell(new Label(2, 0, "달리다"));
        verbs.addCell(new Label(0, 1, "go"));
        WritableSheet nouns = book.createSheet("Nouns", 1);
        nouns.addCell(new Label(0, 0, "apple"));
        book.write();
        book.close();

        importFile("words.xls");
        // The sheet list is awaited as the latest dialog becoming an AlertDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog sheets = dialog();
        assertEquals("[Verbs, Nouns]", items(sheets).toString());
        // pick(1) unchecks the second entry, Nouns.
        pick(1); // leave "Nouns" out
        press(dialog(), BUTTON_POSITIVE);
        waitFor(() -> "가져오기에 성공하였습니다.".equals(toast()));

        Realm realm = Realm.getDefaultInstance();
        RealmResults<Note> notes = RealmHelper.queryNotesBySort(realm);
        assertEquals(1, notes.size());
        assertEquals("Verbs", notes.get(0).getName());
        List<String> words = new ArrayList<>();
        for (Word w : RealmHelper.queryWordsByNote(realm, notes.get(0).getId())) {
            words.add(w.getWord() + "|" + w.getBalem() + "|" + w.getMean());
        }
        realm.close();
        assertTrue(words.toString(), words.contains("run|[rn]|달리다"));
        // A row with only a word gets "[-]" as its pronunciation and "." as its meaning.
        assertTrue(words.toString(), words.contains("go|[-]|."));
        assertEquals(2, words.size());
    }

    @Test public void importRefusesOtherFiles() throws Exception {
        File excel = new File(StorageUtils.excelDir);
        excel.mkdirs();
        new FileOutputStream(new File(excel, "words.txt")).close();
        importFile("words.txt");
        assertEquals("확장자는 .xls 이어야 합니다. 다시 확인해주세요.", toast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test public void autoBackupSwitchStoresTheFlag() {
        VocaPreferenceActivity a = openPreferences("TAG_BACKUP");
        SwitchPreferenceCompat autoBackup = (SwitchPreferenceCompat) ((PreferenceFragmentCompat)
                a.getSupportFragmentManager().findFragmentById(R.id.contents)).findPreference("backup_auto_backup");
        // Shown as MainActivity reads it: on until switched off.
        assertTrue(autoBackup.isChecked());
        RecyclerView list = list(a);
        tap(list, "자동 백업");
        // true is only the fallback for an unset key, so reading false shows the tap stored the
        // flag.
        assertFalse(Prefs.getBoolean(app(), "BACKUP_AUTO", true));
        assertFalse(autoBackup.isChecked());
    }

    /**
     * Each finish of MainActivity writes the slot named by the autoexcel counter and moves the
     * counter on. Four finishes fill three files. With no wordbook, or with the switch off,
     * nothing is written.
     */
    @Test public void leavingMainScreenBacksUpToAutoBackup1To3InTurn() throws Exception {
        File excel = new File(StorageUtils.excelDir);
        // No wordbook: nothing is written.
        Robolectric.buildActivity(MainActivity.class).setup().get().finish();
        // With nothing to poll for, a fixed wait lets any write run before the file is checked.
        Thread.sleep(300);
        assertFalse(new File(excel, "AutoBackup1.xls").exists());

        seed("Day1", "apple", "사과");
        for (int n : new int[]{1, 2, 3, 1}) {
            File backup = new File(excel, "AutoBackup" + n + ".xls");
            // Deleting the file first means a nonzero length proves this run wrote it.
            backup.delete();
            Robolectric.buildActivity(MainActivity.class).setup().get().finish();
            // After writing slot n, the counter holds n % 3 + 1, so 1→2, 2→3, 3→1.
            waitFor(() -> backup.length() > 0 && Prefs.getInt(app(), "autoexcel") == n % 3 + 1);
            assertArrayEquals(new String[]{"Day1"}, Workbook.getWorkbook(backup).getSheetNames());
        }
        // The fourth finish rewrote AutoBackup1, so the folder holds three files.
        assertEquals(3, excel.list().length);
        waitFor(() -> openElsewhere() == 0);

        Prefs.setBoolean(app(), "BACKUP_AUTO", false);
        Robolectric.buildActivity(MainActivity.class).setup().get().finish();
        Thread.sleep(300);
        // With auto backup off, the counter stays at 2, the value the fourth run left.
        assertEquals(2, Prefs.getInt(app(), "autoexcel"));
    }
}
