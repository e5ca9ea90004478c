/*
 * Static helpers for the Realm model of notes and of the words filed under them by noteId. The
 * inserts create or copy managed objects, so Realm requires the caller to hold an open write
 * transaction. Ids are max(id)+1 for each class. A new note takes sort position 0 after every
 * existing note shifts back by one. Queries return live Realm results filtered by note id, by
 * sort, or by word text.
 */
package com.oblalio.VocaRoidLite.db;

import com.oblalio.VocaRoidLite.db.model.Note;
import com.oblalio.VocaRoidLite.db.model.Word;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.Random;

public final class RealmHelper {
    /**
     * Created lazily on the first call to the short insertWord overload and reused after that.
     */
    private static Random random;

    public static void insertWord(Realm realm,
                                  int noteId, String word, String balem, String mean) {
        if (random == null) {
            random = new Random();
        }
        // New words start unchecked, with chkNum 0 and a random int widened to long as rand.
        insertWord(realm, noteId, word, balem, mean, false, 0, random.nextInt());
    }

    public static void insertWord(Realm realm,
                                  int noteId, String word, String balem, String mean,
                                  boolean chk, int chkNum, long rand) {
        // Objects created earlier in the same transaction are visible to nextId's max query, so
        // two inserts in one transaction still get distinct ids.
        final Word wordModel = realm.createObject(Word.class, nextId(realm, Word.class));
        wordModel.setNoteId(noteId);
        wordModel.setWord(word);
        wordModel.setBalem(balem);
        wordModel.setMean(mean);
        wordModel.setChk(chk);
        wordModel.setChkNum(chkNum);
        wordModel.setRand(rand);
    }

    public static int insertNote(Realm realm, String name) {
        // -1 marks a note with no online counterpart, matching Note's constructor default.
        return insertNote(realm, name, -1);
    }

    public static int insertNote(Realm realm, String name, int onlineId) {
        // 정렬 순서 뒤로 밀기
        RealmResults<Note> realmResults =
                realm.where(Note.class)
                        .sort("id")
                        .findAll();
        // Every existing note moves one place later so the new note can take sort 0. For example,
        // sorts 0,1,2 become 1,2,3.
        for (int i = 0, len = realmResults.size(); i < len; i++) {
            Note note = realmResults.get(i);
            note.setSort(note.getSort() + 1);
        }

        final Note note = new Note();
        final int id = nextId(realm, Note.class);
        note.setId(id);
        note.setName(name);
        note.setSort(0);
        note.setOnlineId(onlineId);
        // copyToRealm stores a managed copy; later changes to the local note object do not reach
        // the Realm.
        realm.copyToRealm(note);
        return id;
    }

    private static int nextId(Realm realm, Class c) {
        Number max = realm.where(c).max("id");
        // For an empty class, max is null, so the first id is 1. With ids 1..5 the next id is 6.
        int nextId = (max == null) ? 0 : max.intValue();
        return nextId + 1;
    }

    public static RealmQuery<Note>
    queryNoteById(Realm realm, int id) {
        return realm.where(Note.class)
                .equalTo("id", id);
    }

    public static String getNoteName(Realm realm, int id) {
        // The id must belong to an existing note; otherwise findFirst yields null and getName
        // throws a NullPointerException.
        return queryNoteById(realm, id)
                .findFirst()
                .getName();
    }

    public static RealmResults<Note> queryNotesBySort(Realm realm) {
        return realm.where(Note.class)
                .sort("sort")
                .findAll();
    }

    public static RealmResults<Word> queryWordsByNote(Realm realm, int noteId) {
        // Reads all words and then narrows them to the given noteId. The result is live and
        // follows later writes.
        return realm.where(Word.class)
                .findAll()
                .where()
                .equalTo("noteId", noteId)
                .findAll();
    }

    public static boolean hasWord(Realm realm, int noteId, String word) {
        RealmResults<Word> words = findWords(realm, noteId, word);
        // Any number of matches, duplicates included, counts as present.
        return words.size() != 0;
    }

    public static RealmResults<Word>
    findWords(Realm realm, int noteId, String word) {
        // Realm's equalTo is case-sensitive by default, so "Apple" and "apple" are different
        // words.
        return queryWordsByNote(realm, noteId).where()
                .equalTo("word", word)
                .findAll();
    }
}
