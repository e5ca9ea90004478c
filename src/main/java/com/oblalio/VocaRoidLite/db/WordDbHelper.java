/*
 * Opens the SQLite file EngWord.db at version 3. Its table Tname lists notes, and each note has a
 * word table named "note" plus the first column of its Tname row. The constructor opens one
 * writable handle in database, and every query reuses it. onCreate and onUpgrade are empty, so the
 * tables must already exist. ensureColumns adds sort to Tname and index_chk to each word table
 * when they are absent.
 */
package com.oblalio.VocaRoidLite.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public final class WordDbHelper extends SQLiteOpenHelper {
    /**
     * Static, so cached names outlive helper instances and reopened handles; entries are never
     * removed.
     */
    private static final HashMap<String, String> tableNameCache = new HashMap<>();
    public SQLiteDatabase database;

    public WordDbHelper(Context context) {
        super(context, "EngWord.db", null, 3);
        // Opening here would run the empty onCreate/onUpgrade, so this class never creates or
        // changes the schema on open.
        database = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void closeIfOpen() {
        // Skips close() when the handle is already closed.
        if (database.isOpen()) {
            close();
        }
    }

    // Maps a note name to its word table ("note" + row id), cached per name
    private String tableFor(String noteName) {
        final String tableName;
        if (!tableNameCache.containsKey(noteName)) {
            // With duplicate names, the row with the highest sort gives the table.
            String sql = "SELECT * FROM Tname WHERE name = ? ORDER BY sort desc;";
            Cursor cursor = database.rawQuery(sql, new String[]{noteName});
            // The name must exist in Tname; on an empty result the cursor sits on no row and
            // getInt throws.
            cursor.moveToFirst();
            tableName = "note" + cursor.getInt(0);
            cursor.close();
            tableNameCache.put(noteName, tableName);
        } else {
            tableName = tableNameCache.get(noteName);
        }
        return tableName;
    }

    public Cursor queryNotesSorted() {
        String sql = "SELECT * FROM Tname ORDER BY sort desc;";
        return database.rawQuery(sql, null);
    }

    public int getNoteCount() {
        Cursor cursor = queryNoteTable();
        int size = cursor.getCount();
        cursor.close();
        return size;
    }

    // Adds the sort and index_chk columns missing from older databases
    public void ensureColumns() {
        // Tname
        Cursor cursor = queryNoteTable();
        try {
            // -1 means the column is absent from the result set.
            int index_sort = cursor.getColumnIndex("sort");
            if (index_sort == -1) {
                addColumn("Tname", "sort", "INTEGER");
                // Each row gets sort i where _id is i+1, so _id values are expected to run
                // 1..count. For example, three notes get _id 1→0, 2→1, 3→2. Rows with other ids
                // keep a null sort.
                int count = getNoteCount();
                // One transaction, so all the sort updates commit together.
                database.beginTransaction();
                for (int i = 0; i < count; i++) {
                    database.execSQL("UPDATE Tname SET sort = '" + i + "' WHERE _id = " + (i + 1) + ";");
                }
                database.setTransactionSuccessful();
                database.endTransaction();
            }
            // eachNote
            ArrayList<String> allNotes = getNoteNames();
            int noteCount = allNotes.size();
            for (int i = 0; i < noteCount; i++) {
                String noteName = allNotes.get(i);
                // The previous cursor is closed before it is replaced, so each cursor is released.
                cursor.close();
                cursor = queryWordTable(noteName);
                int index_chk = cursor.getColumnIndex("index_chk");
                if (index_chk == -1) {
                    addColumn(tableFor(noteName), "index_chk", "INTEGER");
                }
            }
        } catch (Exception e) {
            // Any failure skips the remaining steps and is only printed, not rethrown.
            e.printStackTrace();
        }
        cursor.close();
    }

    private ArrayList<String> getNoteNames() {
        ArrayList<String> list = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT name FROM Tname ORDER BY sort desc;", null);
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            list.add(cursor.getString(0));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    private void addColumn(String tableName, String columnName, String type) {
        // Table and column names are spliced into the text because SQLite cannot bind identifiers
        // as parameters.
        String sql = "ALTER TABLE " + tableName + " ADD " + columnName + " " + type + ";";
        database.execSQL(sql);
    }

    public Cursor queryNoteTable() {
        return database.rawQuery("SELECT * FROM Tname;", null);
    }

    public Cursor queryWordTable(String noteName) {
        // The table comes from tableFor, so the note name must exist in Tname.
        return database.rawQuery("SELECT * FROM " + tableFor(noteName) + ";", null);
    }
}
