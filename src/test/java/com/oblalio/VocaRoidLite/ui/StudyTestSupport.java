package com.oblalio.VocaRoidLite.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.oblalio.VocaRoidLite.R;

import com.oblalio.VocaRoidLite.db.RealmHelper;
import com.oblalio.VocaRoidLite.db.model.Word;
import com.oblalio.VocaRoidLite.util.prefs.Prefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the study screen tests: wordbooks made through RealmHelper, a screen opened with
 * NOTE_ID, its dialogs, spinners, touches and what TtsPlayer spoke.
 */
final class StudyTestSupport {
    private StudyTestSupport() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Makes a wordbook holding the given word/meaning pairs in that input order. */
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

    /** Stars every word of the wordbook. */
    static void starAll(int noteId) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (Word w : realm.where(Word.class).equalTo("noteId", noteId).findAll()) {
            w.setChk(true);
        }
        realm.commitTransaction();
        realm.close();
    }

    static Word word(int noteId, String text) {
        Realm realm = Realm.getDefaultInstance();
        Word w = realm.where(Word.class).equalTo("noteId", noteId).equalTo("word", text).findFirst();
        realm.close();
        return w;
    }

    static List<Long> rands(int noteId) {
        Realm realm = Realm.getDefaultInstance();
        List<Long> rands = new ArrayList<>();
        for (Word w : realm.where(Word.class).equalTo("noteId", noteId).sort("id").findAll()) {
            rands.add(w.getRand());
        }
        realm.close();
        return rands;
    }

    static <T extends Activity> ActivityController<T> open(Class<T> screen, int noteId) {
        ActivityController<T> controller = Robolectric.buildActivity(screen,
                new Intent(app(), screen).putExtra("NOTE_ID", noteId)).setup();
        idle();
        return controller;
    }

    /** Ends the screen, which also shuts TtsPlayer down, so the next test starts afresh. */
    static void close(ActivityController<?> controller) {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    static void after(int millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets a background task (the shuffle) finish and post its result. */
    static void waitForBackground(Runnable until, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                until.run();
                return;
            } catch (AssertionError e) {
                SystemClock.sleep(20);
            }
        }
        until.run();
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
        ((Spinner) dialog.findViewById(spinnerId)).setSelection(index);
        idle();
    }

    static void tap(View view) {
        view.performClick();
        idle();
    }

    static void touch(View view, int action) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, 5, 5, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every text spoken through TtsPlayer's engine since the screen opened. */
    static List<String> spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
    }

    /**
     * Sort index 2 shows the shuffle button. Declining leaves each word's rand; confirming gives
     * every word a new one through WordUtils.shuffleNoteWords, and the screen reloads.
     */
    static void shuffle(Dialog options, int sortSpinner, int noteId) {
        select(options, sortSpinner, 2);
        View button = options.findViewById(R.id.shuffle);
        assertEquals(View.VISIBLE, button.getVisibility());
        List<Long> before = rands(noteId);
        tap(button);
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(before, rands(noteId));
        tap(button);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitForBackground(() -> {
            List<Long> after = rands(noteId);
            for (int i = 0; i < after.size(); i++) {
                assertNotEquals(before.get(i), after.get(i));
            }
        }, 10);
        idle();
    }

    /**
     * With every word starred, the dialog's star goes all, checked only, unchecked only (an empty
     * list, which must not hang) and back to all; returns the seek bar maxima seen.
     */
    static String cycleStars(Dialog options) {
        SeekBar bar = (SeekBar) options.findViewById(R.id.dlg_seekbar);
        StringBuilder maxima = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            tap(options.findViewById(R.id.star));
            maxima.append(bar.getMax()).append(' ');
        }
        return maxima.toString().trim();
    }

    static int pref(String key) {
        return Prefs.getInt2(app(), key, -1);
    }
}
