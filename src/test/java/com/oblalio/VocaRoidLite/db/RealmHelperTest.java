/*
 * Checks RealmHelper against the app's default Realm under Robolectric: wordbooks and words are
 * inserted inside a write transaction, then read back through the helper's queries, and a store
 * written at schema version 0 is opened. Each test gets Realm.getDefaultInstance, writes only
 * between beginTransaction and commitTransaction, and closes the instance when done. The version-0
 * test writes the store file before its first getDefaultInstance call, so the store is read as it
 * was written.
 */
package com.oblalio.VocaRoidLite.db;

import com.oblalio.VocaRoidLite.db.model.Note;
import com.oblalio.VocaRoidLite.db.model.Word;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

import io.realm.Realm;
import io.realm.RealmResults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The data jobs through RealmHelper, on the Realm the application configures (schema version 1
 * with NoteMigration, file default.realm in the app's files folder).
 */
@RunWith(RobolectricTestRunner.class)
public class RealmHelperTest {

    /**
     * Renders the wordbooks in the order queryNotesBySort returns them, as space-separated
     * id:name:sort triples with the trailing space trimmed; with no wordbooks it returns the empty
     * string.
     */
    private static String notesInOrder(Realm realm) {
        StringBuilder sb = new StringBuilder();
        for (Note note : RealmHelper.queryNotesBySort(realm)) {
            sb.append(note.getId()).append(':').append(note.getName()).append(':').append(note.getSort()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void newWordbookGoesFirstWithNextId() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // insertNote returns the next id each time: 1, 2, then 3.
        assertEquals(1, RealmHelper.insertNote(realm, "A"));
        assertEquals(2, RealmHelper.insertNote(realm, "B"));
        assertEquals(3, RealmHelper.insertNote(realm, "C"));
        realm.commitTransaction();

        // Each new wordbook takes sort 0 and the earlier ones move down by one. After three
        // inserts C (id 3) is first at 0, B is at 1 and A (id 1) is last at 2.
        assertEquals("3:C:0 2:B:1 1:A:2", notesInOrder(realm));
        realm.close();
    }

    @Test
    public void wordsAreFoundByExactTextWithinOneWordbook() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        int fruit = RealmHelper.insertNote(realm, "fruit");
        int brands = RealmHelper.insertNote(realm, "brands");
        RealmHelper.insertWord(realm, fruit, "apple", "ˈæpl", "사과");
        RealmHelper.insertWord(realm, fruit, "pear", "pɛər", "배");
        RealmHelper.insertWord(realm, brands, "Apple", "ˈæpl", "애플");
        realm.commitTransaction();

        // Only the fruit wordbook's two words come back, in insert order, so apple (id 1) is
        // first.
        RealmResults<Word> words = RealmHelper.queryWordsByNote(realm, fruit);
        assertEquals(2, words.size());
        assertEquals(1, words.get(0).getId());
        // Lookups match the exact text within the given wordbook only: a different case ("Apple"),
        // a prefix ("app") and a word held by another wordbook all miss.
        assertTrue(RealmHelper.hasWord(realm, fruit, "apple"));
        assertFalse(RealmHelper.hasWord(realm, fruit, "Apple"));
        assertFalse(RealmHelper.hasWord(realm, fruit, "app"));
        assertFalse(RealmHelper.hasWord(realm, brands, "pear"));
        assertEquals("사과", RealmHelper.findWords(realm, fruit, "apple").get(0).getMean());
        // Word ids run across wordbooks: apple is 1, pear 2, and the brands wordbook's Apple 3.
        assertEquals(3, RealmHelper.findWords(realm, brands, "Apple").get(0).getId());
        realm.close();
    }

    @Test
    public void versionZeroStoreIsReadThroughNoteMigration() throws Exception {
        // A store as the first release wrote it: schema version 0, Note without its "word" link.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "default.realm");
        // try-with-resources closes the writer, so the whole file is on disk before
        // getDefaultInstance opens it.
        try (Writer w = new FileWriter(file)) {
            w.write("{\"version\":0,\"classes\":{"
                    + "\"com.oblalio.VocaRoidLite.db.model.Note\":{\"fields\":[\"id\",\"name\",\"sort\",\"onlineId\"],"
                    + "\"objects\":[{\"id\":1,\"name\":\"old\",\"sort\":0,\"onlineId\":-1}]},"
                    + "\"com.oblalio.VocaRoidLite.db.model.Word\":{\"fields\":[\"id\",\"noteId\",\"word\",\"balem\","
                    + "\"mean\",\"chk\",\"chkNum\",\"rand\"],\"objects\":[]}}}");
        }

        // The app reads the note with the field NoteMigration added, still empty.
        Realm realm = Realm.getDefaultInstance();
        // The name written at version 0 is still found by id, and the link that version lacked
        // reads as null.
        assertEquals("old", RealmHelper.getNoteName(realm, 1));
        assertNull(RealmHelper.queryNoteById(realm, 1).findFirst().getWord());
        realm.close();
    }
}
