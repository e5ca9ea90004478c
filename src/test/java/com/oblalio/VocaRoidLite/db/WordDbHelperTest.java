package com.oblalio.VocaRoidLite.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class WordDbHelperTest {

    @Test
    public void readsLegacyDatabaseAndAddsMissingColumns() {
        // EngWord.db as the SQLite-era release left it: Tname without sort, and one table per
        // wordbook, only the second of which has index_chk.
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = context.openOrCreateDatabase("EngWord.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE Tname (_id INTEGER PRIMARY KEY, name TEXT)");
        db.execSQL("INSERT INTO Tname VALUES (1, 'legacyA'), (2, 'legacyB')");
        db.execSQL("CREATE TABLE note1 (_id INTEGER PRIMARY KEY, word TEXT, balem TEXT, mean TEXT, chk INTEGER, chk_num INTEGER)");
        db.execSQL("INSERT INTO note1 VALUES (1, 'apple', 'ˈæpl', '사과', 1, 2)");
        db.execSQL("CREATE TABLE note2 (_id INTEGER PRIMARY KEY, word TEXT, balem TEXT, mean TEXT, chk INTEGER, chk_num INTEGER, index_chk INTEGER)");
        db.close();

        WordDbHelper helper = new WordDbHelper(context);
        helper.ensureColumns();
        helper.closeIfOpen();

        // A new helper (a new connection, so no statement prepared before the columns were added).
        helper = new WordDbHelper(context);

        assertEquals(2, helper.getNoteCount());
        Cursor notes = helper.queryNotesSorted();
        notes.moveToFirst();
        assertEquals("legacyB", notes.getString(notes.getColumnIndex("name")));
        assertEquals(1, notes.getInt(notes.getColumnIndex("sort")));
        notes.close();

        Cursor words = helper.queryWordTable("legacyA");
        assertNotEquals(-1, words.getColumnIndex("index_chk"));
        words.moveToFirst();
        assertEquals("사과", words.getString(3));
        assertEquals(1, words.getInt(4));
        words.close();
        Cursor other = helper.queryWordTable("legacyB");
        assertEquals(7, other.getColumnCount());
        other.close();
        helper.closeIfOpen();
    }
}
