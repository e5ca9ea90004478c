/*
 * Gathers the static helpers that the Robolectric UI tests share: seeding and reading the Realm
 * store, building and closing activities, driving dialogs, menus, lists and touches, reading
 * toasts and spoken text, and waiting. The main looper is paused, so nearly every helper that acts
 * on the UI ends by idling it, which lets posted work run before the caller asserts; waitFor adds
 * real-time polling for work on other threads. Store helpers open the default Realm and close it
 * before returning, except wordsOf, which queries a Realm its caller owns. StudyScreen and
 * WordList carry per-test state through their own @Before and @After hooks, and Server is a JUnit
 * rule around VocaServer.
 */
package com.oblalio.VocaRoidLite.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.db.RealmHelper;
import com.oblalio.VocaRoidLite.db.model.Word;
import com.oblalio.VocaRoidLite.ui.preference.VocaPreferenceActivity;
import com.oblalio.VocaRoidLite.util.StorageUtils;
import com.oblalio.VocaRoidLite.util.prefs.Prefs;
import com.oblalio.VocaRoidLite.util.tts.TtsPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import server.VocaServer;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: store, screens, dialogs, toasts, speech, the settings list, waiting. */
public final class TestSupport {
    private TestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        // A paused main looper runs nothing by itself; idle runs every task due now without
        // advancing the clock.
        shadowOf(getMainLooper()).idle();
    }

    public static void after(int millis) {
        // Advances the looper clock and runs whatever falls due, so after(500) runs tasks posted
        // up to 500 ms ahead, such as animations.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Loaders, tasks and the server run on real threads: run the main looper until it holds. */
    public static void waitFor(Callable<Boolean> condition) {
        // Polls for at most 15 s of wall time and idles before each check, so results posted from
        // workers get run.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                if (condition.call()) return;
                Thread.sleep(20);
            } catch (Exception e) {
                // A condition that throws fails the test at once instead of being retried.
                throw new AssertionError(e);
            }
        }
        // Reached only when the deadline passes with the condition still false.
        fail("timed out");
    }

    // ---- the store

    /** Adds a wordbook (first in the list) with word/meaning pairs, balem "[word]"; returns its id. */
    public static int seed(String name, String... wordMeans) {
        Realm realm = Realm.getDefaultInstance();
        // One transaction covers the wordbook and all its words, so the store gains them together.
        realm.beginTransaction();
        int id = RealmHelper.insertNote(realm, name);
        // wordMeans is read in pairs: seed("Day1", "apple", "사과") inserts a single word apple with
        // meaning 사과 and "[apple]" passed between them; an odd count throws on the last index.
        for (int i = 0; i < wordMeans.length; i += 2) {
            RealmHelper.insertWord(realm, id, wordMeans[i], "[" + wordMeans[i] + "]", wordMeans[i + 1]);
        }
        realm.commitTransaction();
        realm.close();
        return id;
    }

    /** Realm instances left open on threads other than this one: a worker that did not close its own. */
    public static int openElsewhere() {
        RealmConfiguration c = Realm.getDefaultConfiguration();
        // Global minus local instances gives those open on other threads, so zero means every
        // worker closed its Realm.
        return Realm.getGlobalInstanceCount(c) - Realm.getLocalInstanceCount(c);
    }

    static void starAll(int noteId) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // setChk changes managed objects, so it runs inside the transaction opened above.
        for (Word w : wordsOf(realm, noteId)) {
            w.setChk(true);
        }
        realm.commitTransaction();
        realm.close();
    }

    static Word word(int noteId, String text) {
        Realm realm = Realm.getDefaultInstance();
        // findFirst gives null when no word of that wordbook has this text.
        Word w = realm.where(Word.class).equalTo("noteId", noteId).equalTo("word", text).findFirst();
        realm.close();
        return w;
    }

    static List<Long> rands(int noteId) {
        Realm realm = Realm.getDefaultInstance();
        List<Long> rands = new ArrayList<>();
        // The order follows wordsOf's id sort, so two calls on the same words compare index by
        // index, which shuffle relies on.
        for (Word w : wordsOf(realm, noteId)) {
            rands.add(w.getRand());
        }
        realm.close();
        return rands;
    }

    static RealmResults<Word> wordsOf(Realm realm, int noteId) {
        // Sorting by id gives a fixed order whatever sort the screens apply.
        return realm.where(Word.class).equalTo("noteId", noteId).sort("id").findAll();
    }

    static int pref(String key) {
        // -1 marks an absent key.
        return Prefs.getInt(app(), key, -1);
    }

    // ---- screens, dialogs, toasts, speech

    public static <T extends Activity> ActivityController<T> open(Class<T> screen, int noteId) {
        // The wordbook id travels in the NOTE_ID extra; setup() runs create, start and resume, and
        // the idle then runs what they posted.
        ActivityController<T> controller = Robolectric.buildActivity(screen,
                new Intent(app(), screen).putExtra("NOTE_ID", noteId)).setup();
        idle();
        return controller;
    }

    /** Ends the screen, which also shuts TtsPlayer down, so the next test starts afresh. */
    static void close(ActivityController<?> controller) {
        // Skips a null controller (start never ran) and an activity already destroyed, so end
        // hooks can call it unconditionally.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    public static Intent started(Activity a) {
        // Each call removes the next queued started intent, so a second call does not see it
        // again; it gives null when none is queued.
        return shadowOf(a).getNextStartedActivity();
    }

    public static AlertDialog dialog() {
        // Idling first lets a dialog whose show was posted appear before the latest one is
        // fetched.
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    /** Taps item which of the latest list dialog (single or multi choice). */
    public static void pick(int which) {
        ListView lv = dialog().getListView();
        // The row view comes from the adapter, not from the list's children, so an item scrolled
        // out of view can still be picked; position and id are both which.
        lv.performItemClick(lv.getAdapter().getView(which, null, lv), which, which);
        idle();
    }

    public static List<String> items(AlertDialog dialog) {
        List<String> out = new ArrayList<>();
        // Each label is the adapter item's toString.
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            out.add(dialog.getListView().getAdapter().getItem(i).toString());
        }
        return out;
    }

    static void select(Dialog dialog, int spinnerId, int index) {
        ((Spinner) dialog.findViewById(spinnerId)).setSelection(index);
        idle();
    }

    /** Types name into the latest name dialog and presses its positive button. */
    static void answerNameDialog(String name) {
        // The name goes into the first EditText found depth-first in the dialog's view tree.
        find(dialog().getWindow().getDecorView(), EditText.class).setText(name);
        press(dialog(), BUTTON_POSITIVE);
    }

    /** The progress dialog that a shuffle just confirmed shows ("단어를 섞고 있습니다."). */
    static ProgressDialog shuffling() {
        // Must be called right after the confirming press, before any other dialog is shown.
        return (ProgressDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * A task's store is written before its onPostExecute is posted: wait until the task has dismissed
     * its progress dialog, then run what that posted.
     */
    static void awaitEnd(Dialog progress) {
        waitFor(() -> !progress.isShowing());
        idle();
    }

    public static String toast() {
        // Null when no toast has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every text spoken through TtsPlayer's engine since it started. */
    public static List<String> spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Reads the most recently created TextToSpeech and gives an empty list when none exists
        // yet.
        return tts == null ? Collections.<String>emptyList() : shadowOf(tts).getSpokenTextList();
    }

    public static void tap(View view) {
        view.performClick();
        idle();
    }

    /** A finger's tap at the middle of view, sent to its window as the screen sends it. */
    public static void tapOnScreen(View view) {
        idle();
        // Measured after idling, so layout has placed the view.
        float[] at = middle(view);
        touchOnScreen(view, MotionEvent.ACTION_DOWN, at[0], at[1]);
        touchOnScreen(view, MotionEvent.ACTION_UP, at[0], at[1]);
    }

    /** The middle of view, in its window's pixels. */
    static float[] middle(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // For example, a 100x40 view at window position (20, 300) gives (70, 320).
        return new float[]{at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    /** One touch event at x, y of view's window, sent to that window. */
    static void touchOnScreen(View view, int action, float x, float y) {
        // Down time and event time are 0 and meta state is 0; x and y are window pixels because
        // dispatch starts at the root.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        // Dispatching from the root lets the window route the event by hit testing, as a real
        // touch is routed, instead of handing it straight to view.
        view.getRootView().dispatchTouchEvent(e);
        // obtain draws from a shared pool, so the event is returned once dispatch is done.
        e.recycle();
        idle();
    }

    static void touch(View view, int action) {
        // (5, 5) is in view's own coordinates, near its top-left corner, because the event goes
        // straight to view.
        MotionEvent e = MotionEvent.obtain(0, 0, action, 5, 5, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
        idle();
    }

    public static <T extends View> T find(View v, Class<T> type) {
        // Depth-first pre-order search in which view itself counts; null means no match anywhere
        // below.
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    static boolean hasText(View v, String text) {
        // The root's own visibility is not checked, but below it hidden children and their
        // subtrees are skipped.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View child = ((ViewGroup) v).getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && hasText(child, text)) return true;
        }
        return false;
    }

    /** The text of view id in each row on screen of the list ("" where the row hides it). */
    static List<String> rows(ViewGroup list, int id) {
        idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only attached children count, so rows scrolled off screen are absent; every row must
            // hold id, or getText throws.
            TextView text = list.getChildAt(i).findViewById(id);
            // isShown is false when the view or any ancestor is not visible.
            out.add(text.isShown() ? text.getText().toString() : "");
        }
        return out;
    }

    /** Selects the toolbar menu item with this title, as the options panel does. */
    public static void selectMenu(Activity a, String title) {
        idle();
        for (MenuItem item : menu(a)) {
            if (title.equals(item.getTitle().toString())) {
                // Goes through the activity's menu dispatch with the options-panel feature id, the
                // route that a chosen options item takes.
                a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                idle();
                return;
            }
        }
        // Reached when no item, visible or hidden, has this title.
        fail("no menu item " + title);
    }

    private static List<MenuItem> menu(Activity a) {
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        List<MenuItem> out = new ArrayList<>();
        // Reads the Toolbar's menu as it is, hidden items included; menuTitles filters them.
        for (int i = 0; i < toolbar.getMenu().size(); i++) {
            out.add(toolbar.getMenu().getItem(i));
        }
        return out;
    }

    static List<String> menuTitles(Activity a) {
        idle();
        List<String> out = new ArrayList<>();
        for (MenuItem item : menu(a)) {
            if (item.isVisible()) out.add(item.getTitle().toString());
        }
        return out;
    }

    // ---- the main screen

    /** The intent the launcher sends, resolved from the manifest. */
    static Intent launcherIntent() {
        // Resolving through the package manager checks the manifest's launcher entry, and the
        // assertion fails if it names another class.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> c =
                Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().visible();
        idle();
        return c;
    }

    static Fragment content(MainActivity a) {
        // Found by tag, so it is whichever tab fragment was swapped in last.
        return a.getSupportFragmentManager().findFragmentByTag("FRAGMENT_CONTENT");
    }

    static void clickTab(MainActivity a, int menuId) {
        BottomNavigationView bar = a.findViewById(R.id.bottombar);
        // Sent through the window, so the bar handles it as a real touch.
        tapOnScreen(bar.findViewById(menuId));
    }

    static List<String> wordbookRows(MainActivity a, int id) {
        // The current tab's view must hold R.id.list.
        return rows((RecyclerView) content(a).getView().findViewById(R.id.list), id);
    }

    /** The backend stand-in on the port firebase.xml names, for each test; waits while another run holds it. */
    public static final class Server extends ExternalResource {
        private VocaServer server;

        @Override
        protected void before() throws IOException, InterruptedException {
            // Retries the port every 200 ms for up to 60 s while another run holds it, then
            // rethrows the BindException.
            long end = System.currentTimeMillis() + 60000;
            while (server == null) {
                try {
                    server = VocaServer.start(VocaServer.DEFAULT_PORT);
                } catch (BindException e) {
                    if (System.currentTimeMillis() > end) throw e;
                    Thread.sleep(200);
                }
            }
        }

        @Override
        protected void after() {
            // Frees the port for the next test or run.
            server.stop();
        }
    }

    // ---- the settings list

    /**
     * StorageUtils fixes its folders once per JVM while Robolectric gives each test new external
     * storage: point it back at StorageUtils' folder (as on a device) and empty the app's folder.
     */
    public static void fixExternalStorage() {
        File root = new File(StorageUtils.rootDir);
        // External storage becomes rootDir's parent, so rootDir lies inside it.
        ShadowEnvironment.setExternalStorageDirectory(root.getParentFile().toPath());
        // The app folder is removed with everything in it, so files from earlier tests are gone;
        // the parent is then recreated.
        delete(root);
        root.getParentFile().mkdirs();
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        // listFiles gives null for plain files and missing folders, which ends the recursion.
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        // Children are removed first because File.delete fails on a folder that is not empty; a
        // failed delete is ignored.
        f.delete();
    }

    public static void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static VocaPreferenceActivity openPreferences(String tag) {
        // The tag travels in the TAG extra.
        VocaPreferenceActivity a = Robolectric.buildActivity(VocaPreferenceActivity.class,
                new Intent(app(), VocaPreferenceActivity.class).putExtra("TAG", tag)).setup().get();
        idle();
        return a;
    }

    public static RecyclerView list(VocaPreferenceActivity a) {
        // The preference fragment sits in R.id.contents.
        return ((PreferenceFragmentCompat) a.getSupportFragmentManager().findFragmentById(R.id.contents)).getListView();
    }

    /** Title of each row in order. */
    public static List<String> rows(RecyclerView list) {
        idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(title(list.getChildAt(i)));
        }
        return out;
    }

    private static String title(View row) {
        // A category row is a bare TextView.
        TextView title = row instanceof TextView ? (TextView) row : (TextView) row.findViewById(android.R.id.title);
        // A row with no title view gives an empty string.
        return title == null ? "" : title.getText().toString();
    }

    public static View row(RecyclerView list, String title) {
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title(list.getChildAt(i)).equals(title)) {
                return list.getChildAt(i);
            }
        }
        // The failure message lists the rows present, to show what was on screen.
        throw new AssertionError("no row " + title + " in " + rows(list));
    }

    /** The status text a TopazPreference row shows on its right. */
    public static String status(RecyclerView list, String title) {
        // The row must hold R.id.topaz_status, or a NullPointerException ends the test.
        return ((TextView) row(list, title).findViewById(R.id.topaz_status)).getText().toString();
    }

    public static void tap(RecyclerView list, String title) {
        tap(row(list, title));
    }

    // ---- fixtures

    /** A study screen opened on a wordbook with its options dialog; ended after each test. */
    public abstract static class StudyScreen<T extends Activity> {
        private final Class<T> screen;
        ActivityController<T> controller;
        T a;
        AlertDialog options;

        StudyScreen(Class<T> screen) {
            this.screen = screen;
        }

        void start(int noteId) {
            controller = open(screen, noteId);
            a = controller.get();
            // Relies on the screen showing its options dialog while starting; options is whatever
            // dialog was shown last.
            options = dialog();
        }

        /** The word at the options dialog's seek bar position. */
        String label() {
            return ((TextView) options.findViewById(R.id.dlg_seekbar_word)).getText().toString();
        }

        @After
        public void end() {
            // Runs after every test of a subclass, even one that never called start, because close
            // skips null.
            close(controller);
        }

        /** Sort index 2 shows the shuffle button: declining keeps each rand, confirming renews all. */
        void shuffle(int sortSpinner, int noteId) {
            select(options, sortSpinner, 2);
            View button = options.findViewById(R.id.shuffle);
            assertEquals(View.VISIBLE, button.getVisibility());
            List<Long> before = rands(noteId);
            tap(button);
            // Declining first proves that the negative button leaves every rand unchanged.
            press(dialog(), BUTTON_NEGATIVE);
            assertEquals(before, rands(noteId));
            tap(button);
            press(dialog(), BUTTON_POSITIVE);
            Dialog progress = shuffling();
            // Polls until every word's rand differs from its old value at the same index; the
            // sizes match because a shuffle keeps the words.
            waitFor(() -> {
                List<Long> after = rands(noteId);
                for (int i = 0; i < after.size(); i++) {
                    if (before.get(i).equals(after.get(i))) return false;
                }
                return true;
            });
            // Then waits for the progress dialog to close and runs the completion it posted.
            awaitEnd(progress);
        }

        /**
         * With every word starred, the star goes all, checked only, unchecked only (an empty list,
         * which must not hang) and back to all; returns the seek bar maxima seen.
         */
        String cycleStars() {
            SeekBar bar = (SeekBar) options.findViewById(R.id.dlg_seekbar);
            StringBuilder maxima = new StringBuilder();
            // Three taps, recording the bar's maximum after each; the result is three numbers
            // joined by single spaces, with the trailing space trimmed.
            for (int i = 0; i < 3; i++) {
                tap(options.findViewById(R.id.star));
                maxima.append(bar.getMax()).append(' ');
            }
            return maxima.toString().trim();
        }
    }

    /** The word list of one wordbook, a Realm for the test's queries and TtsPlayer started afresh. */
    public abstract static class WordList {
        Realm realm;

        @Before
        public void openRealm() {
            // Shutting TtsPlayer down before each test means it starts afresh when this test first
            // uses it.
            TtsPlayer.shutdown();
            realm = Realm.getDefaultInstance();
        }

        @After
        public void closeRealm() {
            TtsPlayer.shutdown();
            // Closes the Realm opened in openRealm so that it does not stay open into the next
            // test.
            realm.close();
        }

        static WordIndexActivity launch(int noteId) {
            return open(WordIndexActivity.class, noteId).get();
        }

        static List<String> rows(WordIndexActivity a) {
            return TestSupport.rows((RecyclerView) a.findViewById(R.id.list), R.id.tv_wordindex_word);
        }

        static View row(WordIndexActivity a, String word) {
            RecyclerView rv = a.findViewById(R.id.list);
            // The child index matches the rows index because both walk the attached children; a
            // missing word gives -1, and getChildAt then returns null.
            return rv.getChildAt(rows(a).indexOf(word));
        }

        /** Taps a button of the screen (rows reuse some ids, so the bottom bar is searched first). */
        static void click(WordIndexActivity a, int id) {
            View v = a.findViewById(R.id.bottombar).findViewById(id);
            // Falls back to searching the whole activity when the bottom bar has no view with id.
            tapOnScreen(v != null ? v : a.findViewById(id));
        }
    }
}
