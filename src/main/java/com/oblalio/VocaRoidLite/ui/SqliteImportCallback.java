/*
 * Migrates the wordbooks kept in SQLite into Realm on a background loader, then lets the fragment
 * build its list. loadInBackground opens its own Realm and WordDbHelper and reads the Tname table
 * of notes, rebuilding that table first when the sorted query fails. In one Realm transaction it
 * copies each note and every row of that note's word table. CVT_REALM is set only after a
 * successful commit; the cursors and the helper are closed afterwards, then the Realm, and
 * onLoadFinished calls setupList on the main thread.
 */
package com.oblalio.VocaRoidLite.ui;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import com.oblalio.VocaRoidLite.db.RealmHelper;
import com.oblalio.VocaRoidLite.db.WordDbHelper;
import com.oblalio.VocaRoidLite.db.model.Note;
import com.oblalio.VocaRoidLite.util.callback.Action;
import com.oblalio.VocaRoidLite.util.prefs.Prefs;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * Copies notes and words from the SQLite tables into Realm on loader id 11, then builds the list
 * whatever the outcome.
 */
final class SqliteImportCallback implements Action {

    /**
     * Supplies the loader manager and mainActivity for the background work, and setupList for when
     * it finishes.
     */
    private final NoteIndexFragment fragment;

    SqliteImportCallback(NoteIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void execute() {
        NoteIndexFragment f = fragment;
        // restartLoader replaces any earlier loader with id 11. forceLoad is still needed because
        // AsyncTaskLoader does not start its own work.
        f.getLoaderManager().restartLoader(11, null, new LoaderManager.LoaderCallbacks<Boolean>() {
            // The anonymous loader keeps references to f and this callback while it runs; the
            // annotation only silences lint's warning about that.
            @SuppressLint("StaticFieldLeak")
            @Override
            public Loader<Boolean> onCreateLoader(int id, Bundle args) {
                // The loader is built from mainActivity, but AsyncTaskLoader stores only that
                // activity's application context.
                return new AsyncTaskLoader<Boolean>(f.mainActivity) {
                    @Override
                    public Boolean loadInBackground() {
                        // loadInBackground runs on a worker thread, so everything opened here
                        // belongs to that thread.
                        MainActivity context = f.mainActivity;

                        // A Realm instance is confined to the thread that opened it, so this one
                        // is separate from the fragment's realm and is closed at the end of this
                        // method.
                        Realm realm = Realm.getDefaultInstance();

                        Cursor tnameCursor;
                        // Not final, because it is replaced by a fresh helper once the old table
                        // layout has been updated.
                        WordDbHelper dbHelper = new WordDbHelper(context);
                        try {
                            // If the sorted query throws, the Tname table is treated as an older
                            // layout and may be rebuilt below.
                            tnameCursor = dbHelper.queryNotesSorted();
                        } catch (Exception e) {
                            e.printStackTrace();

                            // 이름만 가져와서 테이블 호환
                            Cursor tTnameCursor = dbHelper.queryNoteTable();

                            // The rebuild happens only when the column count is not 2. Column 0 of
                            // each row is kept as the name.
                            if (tTnameCursor.getColumnCount() != 2) {
                                // A new cursor sits before its first row; on an empty table the
                                // loop below runs zero times and the recreated table stays empty.
                                tTnameCursor.moveToFirst();

                                ArrayList<String> arrName = new ArrayList<>();

                                // One row per pass, reading column 0 only; for example, three rows
                                // give three names in table order.
                                for (int i = 0; i < tTnameCursor.getCount(); i++) {
                                    arrName.add(tTnameCursor.getString(0));
                                    tTnameCursor.moveToNext();
                                }
                                new StringBuilder().append(arrName);

                                // The recreated table has two columns, but the insert supplies
                                // three values. When an insert fails, ensureColumns runs and the
                                // same insert is retried once.
                                dbHelper.database.execSQL("DROP TABLE " + "Tname" + ";");
                                // The recreated table assigns new _id values in insertion order,
                                // which is the reverse of reading order: names read as A, B, C get
                                // their _id values in the order C, B, A.
                                dbHelper.database.execSQL("CREATE TABLE 'Tname' (  _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT);");

                                // Names are inserted from last read to first, with getNoteCount()
                                // as the third value.
                                for (int i = arrName.size() - 1; i >= 0; i--) {
                                    String tname = arrName.get(i);
                                    try {
                                        // getNoteCount is called again for each insert, not once
                                        // before the loop.
                                        dbHelper.database.execSQL("INSERT INTO Tname VALUES (null, ?, ?);",
                                                new Object[]{tname, String.valueOf(dbHelper.getNoteCount())});
                                    } catch (Exception ex) {
                                        // If the retry also throws, the exception leaves
                                        // loadInBackground and nothing is imported.
                                        dbHelper.ensureColumns();
                                        dbHelper.database.execSQL("INSERT INTO Tname VALUES (null, ?, ?);",
                                                new Object[]{tname, String.valueOf(dbHelper.getNoteCount())});
                                    }
                                }
                            }
                            // Closed whether or not the table was rebuilt.
                            tTnameCursor.close();

                            // Brings an old layout up to date (sort in Tname, index_chk in every
                            // word table) now that Tname lists every note, then reopens the
                            // database: statements cached before the change keep the old columns.
                            dbHelper.ensureColumns();
                            dbHelper.closeIfOpen();
                            dbHelper = new WordDbHelper(context);
                            // If this query fails too, the exception leaves loadInBackground
                            // before any Realm write.
                            tnameCursor = dbHelper.queryNotesSorted();
                        }

                        new StringBuilder("Tname.getCount() ").append(tnameCursor.getCount());

                        // With no rows, nothing is written and CVT_REALM is never set.
                        if (tnameCursor.getCount() != 0) {
                            Cursor wordCursor;

                            try {
                                // The for loop counts rows while moveToNext advances the cursor,
                                // so the two must stay in step.
                                tnameCursor.moveToFirst();

                                // One transaction covers every note and word, so a failure
                                // anywhere rolls all of them back in the catch.
                                realm.beginTransaction();
                                for (int i = 0; i < tnameCursor.getCount(); i++) {

                                    // Columns are read by position: 0 as an int, 1 as the name,
                                    // and 2 as an int further down, so queryNotesSorted must keep
                                    // that order.
                                    int id = tnameCursor.getInt(0);
                                    String name = tnameCursor.getString(1);
                                    Note note = new Note();
                                    // The Realm id is the row index i, not the SQLite _id read
                                    // into id. The third row gets id 2 whatever its _id, and its
                                    // words are linked by that same i.
                                    note.setId(i);
                                    note.setName(name);
                                    // sort also takes i, so the Realm order follows the cursor's
                                    // sorted order; for example, the first row gets id 0 and sort
                                    // 0.
                                    note.setSort(i);
                                    // copyToRealm stores a copy of the unmanaged note, so later
                                    // changes to note would not reach Realm.
                                    realm.copyToRealm(note);

                                    // Words are found by note name, not by id.
                                    wordCursor = dbHelper.queryWordTable(name);

                                    new StringBuilder().append(id).append(" /").append(name).append(" / ")
                                            .append(tnameCursor.getInt(2)).append(" / ").append(wordCursor.getCount());

                                    // On an empty word table moveToFirst returns false and the
                                    // loop does nothing, so the note is stored with no words.
                                    wordCursor.moveToFirst();

                                    for (int j = 0; j < wordCursor.getCount(); j++) {
                                        // Columns 1–3 are text, column 4 is stored as an int where
                                        // 1 means true, and columns 5–6 are ints.
                                        RealmHelper.insertWord(realm, i,
                                                wordCursor.getString(1), wordCursor.getString(2),
                                                wordCursor.getString(3), wordCursor.getInt(4) == 1,
                                                wordCursor.getInt(5), wordCursor.getInt(6));

                                        wordCursor.moveToNext();
                                    }
                                    // Closed once per note, so only one word cursor is open at a
                                    // time.
                                    wordCursor.close();

                                    tnameCursor.moveToNext();
                                }

                                // 기존 Tname 테이블 존재 여부 확인
                                StringBuilder existLog = new StringBuilder("isExistTname ");
                                // This existence check only feeds a log string and does not affect
                                // what is committed.
                                Cursor masterCursor = dbHelper.database.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = '"
                                        + "Tname" + "'", null);
                                boolean isExistTname;
                                if (masterCursor != null) {
                                    if (masterCursor.getCount() > 0) {
                                        masterCursor.close();
                                        isExistTname = true;
                                    } else {
                                        masterCursor.close();
                                        isExistTname = false;
                                    }
                                } else {
                                    isExistTname = false;
                                }
                                existLog.append(isExistTname);
                                // Commit comes only after every note and word has been staged; an
                                // exception before this point goes to cancelTransaction instead.
                                realm.commitTransaction();

                                // Reached only if every step above succeeded. Any exception skips
                                // it, so CVT_REALM stays unset.
                                Prefs.setBoolean(context, "CVT_REALM", true);
                            } catch (Exception e) {
                                // Discards every note and word staged since beginTransaction,
                                // leaving Realm as it was before the import.
                                realm.cancelTransaction();
                                e.printStackTrace();
                                new StringBuilder().append(e.getMessage());
                            } finally {
                                // Runs on success and on failure alike, closing the note cursor
                                // and the helper.
                                tnameCursor.close();

                                dbHelper.closeIfOpen();
                            }
                        } else {
                            // The empty case closes the same resources the finally block would.
                            tnameCursor.close();
                            dbHelper.closeIfOpen();
                        }
                        // Closed on the same worker thread that opened it, as Realm requires.
                        realm.close();

                        // Always returns null. onLoadFinished ignores the value and builds the
                        // list regardless.
                        return null;
                    }
                };
            }

            @Override
            public void onLoadFinished(Loader<Boolean> loader, Boolean isSuccess) {
                // Loader callbacks arrive on the main thread, so setupList can touch views here.
                f.setupList();
            }

            // Nothing from the loader is held, so there is nothing to release.
            @Override
            public void onLoaderReset(Loader<Boolean> loader) {
            }
        }).forceLoad();
    }
}
