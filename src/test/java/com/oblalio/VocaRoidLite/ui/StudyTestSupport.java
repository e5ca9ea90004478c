package com.oblalio.VocaRoidLite.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;

import com.oblalio.VocaRoidLite.db.RealmHelper;
import com.oblalio.VocaRoidLite.db.model.Word;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;

import io.realm.Realm;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Shared set-up for the study screen tests: wordbooks made through RealmHelper, dialogs, speech. */
final class StudyTestSupport {
    private StudyTestSupport() {
    }

    /** Makes a wordbook holding the given word/meaning pairs, in that input order. */
    static int note(String name, String... wordMeanPairs) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        int id = RealmHelper.insertNote(realm, name);
        for (int i = 0; i < wordMeanPairs.length; i += 2) {
            RealmHelper.insertWord(realm, id, wordMeanPairs[i], "/" + wordMeanPairs[i] + "/", wordMeanPairs[i + 1]);
        }
        realm.commitTransaction();
        realm.close();
        return id;
    }

    static Word word(int noteId, String text) {
        Realm realm = Realm.getDefaultInstance();
        Word w = realm.where(Word.class).equalTo("noteId", noteId).equalTo("word", text).findFirst();
        realm.close();
        return w;
    }

    static Intent intent(Class<?> screen, int noteId) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("NOTE_ID", noteId);
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void click(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    static void select(Dialog dialog, int spinnerId, int index) {
        Spinner spinner = (Spinner) dialog.findViewById(spinnerId);
        spinner.setSelection(index);
        idle();
    }

    static void tap(View view) {
        view.performClick();
        idle();
    }

    /** Every text spoken through TtsPlayer's engine since the screen opened. */
    static List<String> spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
    }
}
