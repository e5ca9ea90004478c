package com.oblalio.VocaRoidLite.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.db.RealmHelper;
import com.oblalio.VocaRoidLite.db.model.Note;
import com.oblalio.VocaRoidLite.db.model.Word;
import com.oblalio.VocaRoidLite.util.StorageUtils;
import com.oblalio.VocaRoidLite.util.tts.TtsPlayer;
import com.oblalio.VocaRoidLite.util.prefs.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.realm.Realm;
import io.realm.RealmResults;
import server.VocaServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The word list screen of one wordbook ("Day1"), driven through its buttons, rows, dialogs and
 * menu; results are read from the store, the prefs and the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WordIndexActivityTest {

    private Realm realm;

    @Before
    public void setUp() {
        TtsPlayer.shutdown();
        realm = Realm.getDefaultInstance();
    }

    @After
    public void tearDown() {
        TtsPlayer.shutdown();
        realm.close();
    }

    // ---- helpers shared with WordCardDialogTest

    /** A wordbook with the given word/meaning pairs, in this order (ids ascending). */
    static int seed(String name, String... wordMeans) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        int id = RealmHelper.insertNote(realm, name);
        for (int i = 0; i < wordMeans.length; i += 2) {
            RealmHelper.insertWord(realm, id, wordMeans[i], "", wordMeans[i + 1]);
        }
        realm.commitTransaction();
        realm.close();
        return id;
    }

    static WordIndexActivity launch(int noteId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordIndexActivity.class)
                .putExtra("NOTE_ID", noteId);
        WordIndexActivity a = Robolectric.buildActivity(WordIndexActivity.class, intent).setup().get();
        idle();
        return a;
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (background tasks), at most 5 s. */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.call());
    }

    static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    /** Taps entry pos of a dialog's item list. */
    static void pick(AlertDialog dialog, int pos) {
        ListView list = dialog.getListView();
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static List<String> rows(WordIndexActivity a) {
        idle();
        RecyclerView rv = a.findViewById(R.id.list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_wordindex_word)).getText().toString());
        }
        return out;
    }

    static View row(WordIndexActivity a, String word) {
        idle();
        RecyclerView rv = a.findViewById(R.id.list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            if (((TextView) v.findViewById(R.id.tv_wordindex_word)).getText().toString().equals(word)) return v;
        }
        throw new AssertionError("no row " + word);
    }

    /** Taps a button of the screen (rows reuse some ids, so the bottom bar is searched first). */
    static void click(WordIndexActivity a, int id) {
        View v = a.findViewById(R.id.bottombar).findViewById(id);
        (v != null ? v : a.findViewById(id)).performClick();
        idle();
    }

    static RealmResults<Word> wordsOf(Realm realm, int noteId) {
        return realm.where(Word.class).equalTo("noteId", noteId).sort("id").findAll();
    }

    static String spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return tts == null ? null : shadowOf(tts).getLastSpokenText();
    }

    private static void selectOverflow(WordIndexActivity a, int order) {
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getMenu().size(); i++) {
            MenuItem item = toolbar.getMenu().getItem(i);
            if (item.getItemId() == android.view.Menu.NONE && item.getOrder() == order) {
                a.onOptionsItemSelected(item);
                idle();
                return;
            }
        }
        throw new AssertionError("no overflow item " + order);
    }

    private static SearchView search(WordIndexActivity a) {
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        MenuItem item = toolbar.getMenu().findItem(R.id.action_search);
        item.expandActionView();
        idle();
        return (SearchView) item.getActionView();
    }

    // ---- the list, its prefs and back

    @Test
    public void listRestoresPerWordbookPrefsAndSavesThemOnBackInSteps() {
        String[] pairs = new String[40];
        for (int i = 0; i < 20; i++) {
            pairs[2 * i] = "w" + (char) ('a' + i);
            pairs[2 * i + 1] = "m" + i;
        }
        int id = seed("Day1", pairs);
        android.content.Context app = RuntimeEnvironment.getApplication();
        Prefs.setInt(app, "Day1WORDINDEX_SORT", 1);
        Prefs.setInt(app, "Day1WORDINDEX_DESC", 1);
        Prefs.setInt(app, "Day1WORDINDEX_STAR", 2);          // unstarred words: all of them here
        Prefs.setInt(app, "Day1WORDINDEX_RECYCLE_Y_NOT", 5);  // the scroll kept for that filter

        WordIndexActivity a = launch(id);
        LinearLayoutManager lm = (LinearLayoutManager) ((RecyclerView) a.findViewById(R.id.list)).getLayoutManager();
        assertEquals(5, lm.findFirstVisibleItemPosition());
        assertEquals("wo", rows(a).get(0));   // word order, descending: wt ws ... ; row 5 is wo

        // back 1: closes the search
        search(a);
        a.onBackPressed();
        idle();
        assertFalse(a.isFinishing());
        assertTrue(a.findViewById(R.id.lin_wordindex_tool).getVisibility() == View.VISIBLE);

        // back 2: leaves selection mode
        click(a, R.id.ibtn_wordindex_chk);
        assertEquals(View.VISIBLE, a.findViewById(R.id.lin_wordindex_chk).getVisibility());
        a.onBackPressed();
        idle();
        assertFalse(a.isFinishing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.lin_wordindex_tool).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.lin_wordindex_chk).getVisibility());

        // back 3: a collapsed bar is expanded first
        AppBarLayout bar = a.findViewById(R.id.app_bar);
        bar.setExpanded(false, false);
        idle();
        a.onBackPressed();
        idle();
        assertFalse(a.isFinishing());
        assertEquals(0, bar.getTop());

        // last back saves the state under the wordbook's name and finishes
        lm.scrollToPositionWithOffset(7, 0);
        idle();
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(1, Prefs.getInt2(app, "Day1WORDINDEX_SORT", -1));
        assertEquals(1, Prefs.getInt2(app, "Day1WORDINDEX_DESC", -1));
        assertEquals(2, Prefs.getInt2(app, "Day1WORDINDEX_STAR", -1));
        assertEquals(7, Prefs.getInt2(app, "Day1WORDINDEX_RECYCLE_Y_NOT", -1));
        assertFalse(Prefs.contains2(app, "Day1WORDINDEX_RECYCLE_Y"));
    }

    @Test
    public void searchFiltersRowsByWordTextAndClearsTheSelection() {
        WordIndexActivity a = launch(seed("Day1", "apple", "사과", "grape", "포도", "pear", "배"));
        click(a, R.id.ibtn_wordindex_chk);
        click(a, R.id.ibtn_wordindex_chkall);
        assertEquals(3, a.adapter.checkedWords.size());

        SearchView sv = search(a);
        sv.setQuery("ap", false);
        assertEquals("[apple, grape]", rows(a).toString());
        assertTrue(a.adapter.checkedWords.isEmpty());
        sv.setQuery("", false);
        assertEquals("[apple, grape, pear]", rows(a).toString());

        // the select-all toggle starts over after the search cleared the selection
        click(a, R.id.ibtn_wordindex_chkall);
        assertEquals(3, a.adapter.checkedWords.size());
    }

    // ---- rows: toast mode, meaning toast, speech, meanings, star

    @Test
    public void rowTapAndLongPressFollowTheToastModeWhichCycles() {
        int id = seed("Day1", "apple", "사과");
        Prefs.setInt(RuntimeEnvironment.getApplication(), "MEAN_TOAST_POSITION", 0);
        WordIndexActivity a = launch(id);

        // mode 0: a tap opens the word card on the word, a long-press shows the meaning at the top
        row(a, "apple").findViewById(R.id.lin_wordindex_con).performClick();
        idle();
        WordCardDialog card = (WordCardDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, card.mode);
        assertEquals("apple", card.titleView.getText().toString());
        card.onBackPressed();
        idle();
        row(a, "apple").findViewById(R.id.lin_wordindex_con).performLongClick();
        assertEquals("사과", toast());
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ShadowToast.getLatestToast().getGravity());

        // mode 1: a tap shows the meaning (centre for position 1), a long-press opens the card
        click(a, R.id.chk_wordindex_toast);
        assertEquals(1, Prefs.getInt2(a, "Day1TOAST_MODE", -1));
        Prefs.setInt(a, "MEAN_TOAST_POSITION", 1);
        ShadowToast.reset();
        row(a, "apple").findViewById(R.id.lin_wordindex_con).performClick();
        assertEquals("사과", toast());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
        Dialog before = ShadowDialog.getLatestDialog();
        row(a, "apple").findViewById(R.id.lin_wordindex_con).performLongClick();
        idle();
        assertNotEquals(before, ShadowDialog.getLatestDialog());
        ((WordCardDialog) ShadowDialog.getLatestDialog()).onBackPressed();
        idle();

        // mode 2: neither; then back to 0
        click(a, R.id.chk_wordindex_toast);
        assertEquals(2, Prefs.getInt2(a, "Day1TOAST_MODE", -1));
        ShadowToast.reset();
        before = ShadowDialog.getLatestDialog();
        row(a, "apple").findViewById(R.id.lin_wordindex_con).performClick();
        idle();
        assertNull(toast());
        assertEquals(before, ShadowDialog.getLatestDialog());
        click(a, R.id.chk_wordindex_toast);
        assertEquals(0, Prefs.getInt2(a, "Day1TOAST_MODE", -1));
    }

    @Test
    public void autoSpeakSpeaksTheTappedWordAndMeaningsCanBeShown() {
        int id = seed("Day1", "apple", "사과");
        Prefs.setInt(RuntimeEnvironment.getApplication(), "Day1TOAST_MODE", 2);
        WordIndexActivity a = launch(id);

        row(a, "apple").findViewById(R.id.lin_wordindex_con).performClick();
        idle();
        assertNull(spoken());
        click(a, R.id.ibtn_wordindex_sound);
        row(a, "apple").findViewById(R.id.lin_wordindex_con).performClick();
        idle();
        assertEquals("apple", spoken());

        assertEquals(View.GONE, row(a, "apple").findViewById(R.id.tv_wordindex_mean).getVisibility());
        click(a, R.id.ibtn_wordindex_mean);
        View mean = row(a, "apple").findViewById(R.id.tv_wordindex_mean);
        assertEquals(View.VISIBLE, mean.getVisibility());
        assertEquals("사과", ((TextView) mean).getText().toString());
        click(a, R.id.ibtn_wordindex_mean);
        assertEquals(View.GONE, row(a, "apple").findViewById(R.id.tv_wordindex_mean).getVisibility());
    }

    @Test
    public void starringRowsStoresChkAndTheStarFilterCyclesOrRefuses() {
        int id = seed("Day1", "apple", "사과", "pear", "배", "kiwi", "키위");
        WordIndexActivity a = launch(id);

        click(a, R.id.ibtn_wordindex_star);
        assertEquals("Day1 단어장에 체크된 단어가 없습니다.", toast());
        assertEquals(0, a.starFilter.state);
        assertEquals(3, rows(a).size());

        row(a, "pear").findViewById(R.id.ibtn_wordindex_star).performClick();
        idle();
        assertTrue(realm.where(Word.class).equalTo("word", "pear").findFirst().isChk());
        assertFalse(realm.where(Word.class).equalTo("word", "apple").findFirst().isChk());

        click(a, R.id.ibtn_wordindex_star);
        assertEquals("[pear]", rows(a).toString());
        click(a, R.id.ibtn_wordindex_star);
        assertEquals("[apple, kiwi]", rows(a).toString());
        click(a, R.id.ibtn_wordindex_star);
        assertEquals("[apple, pear, kiwi]", rows(a).toString());

        row(a, "pear").findViewById(R.id.ibtn_wordindex_star).performClick();
        idle();
        assertFalse(realm.where(Word.class).equalTo("word", "pear").findFirst().isChk());
    }

    // ---- sort

    @Test
    public void sortDialogSortsByWordDescendingAndRandomAsksThenShuffles() throws Exception {
        int id = seed("Day1", "pear", "배", "apple", "사과", "kiwi", "키위");
        WordIndexActivity a = launch(id);
        assertEquals("[pear, apple, kiwi]", rows(a).toString());

        click(a, R.id.ibtn_wordindex_sort);
        AlertDialog dialog = latest();
        ((Spinner) dialog.findViewById(R.id.spinner_sort)).setSelection(1);
        ((Spinner) dialog.findViewById(R.id.spinner_desc)).setSelection(1);
        idle();
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("[pear, kiwi, apple]", rows(a).toString());

        List<Long> before = new ArrayList<>();
        for (Word w : wordsOf(realm, id)) before.add(w.getRand());
        click(a, R.id.ibtn_wordindex_sort);
        dialog = latest();
        ((Spinner) dialog.findViewById(R.id.spinner_sort)).setSelection(2);
        ((Spinner) dialog.findViewById(R.id.spinner_desc)).setSelection(0);
        idle();
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        AlertDialog confirm = latest();
        assertNotEquals(dialog, confirm);
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        await(() -> {
            for (Word w : wordsOf(realm, id)) if (before.contains(w.getRand())) return false;
            return true;
        });
        List<String> byRand = new ArrayList<>();
        for (Word w : realm.where(Word.class).equalTo("noteId", id).sort("rand").findAll()) byRand.add(w.getWord());
        assertEquals(byRand, rows(a));
    }

    // ---- selection, copy, move, delete

    @Test
    public void selectionModeSelectsAllOrNoneAndStartsOverAfterLeaving() {
        WordIndexActivity a = launch(seed("Day1", "apple", "사과", "pear", "배"));
        click(a, R.id.ibtn_wordindex_chk);
        assertEquals(View.VISIBLE, row(a, "apple").findViewById(R.id.ibtn_wordindex_chk).getVisibility());
        assertEquals(View.GONE, row(a, "apple").findViewById(R.id.ibtn_wordindex_star).getVisibility());

        row(a, "pear").findViewById(R.id.ibtn_wordindex_chk).performClick();
        assertEquals("[pear]", a.adapter.checkedWords.toString());
        click(a, R.id.ibtn_wordindex_chkall);
        assertEquals("[pear, apple]", a.adapter.checkedWords.toString());
        click(a, R.id.ibtn_wordindex_chkall);
        assertTrue(a.adapter.checkedWords.isEmpty());

        click(a, R.id.ibtn_wordindex_chkall);
        click(a, R.id.ibtn_wordindex_chk);   // leave: the selection is dropped
        assertTrue(a.adapter.checkedWords.isEmpty());
        click(a, R.id.ibtn_wordindex_chk);
        click(a, R.id.ibtn_wordindex_chkall);
        assertEquals(2, a.adapter.checkedWords.size());
    }

    @Test
    public void copyAndMoveCheckedWordsToAnotherWordbook() {
        int day1 = seed("Day1", "apple", "사과", "pear", "배", "kiwi", "키위");
        int day2 = seed("Day2", "pear", "배");
        WordIndexActivity a = launch(day1);
        click(a, R.id.ibtn_wordindex_chk);

        click(a, R.id.ibtn_wordindex_copy);
        assertEquals("복사할 단어를 체크해주세요.", toast());

        row(a, "apple").findViewById(R.id.ibtn_wordindex_chk).performClick();
        click(a, R.id.ibtn_wordindex_copy);
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Day2단어장으로 복사 완료 했습니다.", toast());
        assertEquals("사과", RealmHelper.findWords(realm, day2, "apple").get(0).getMean());
        assertTrue(RealmHelper.hasWord(realm, day1, "apple"));
        assertTrue(a.adapter.checkedWords.isEmpty());

        // all or nothing: pear is already in Day2
        row(a, "kiwi").findViewById(R.id.ibtn_wordindex_chk).performClick();
        row(a, "pear").findViewById(R.id.ibtn_wordindex_chk).performClick();
        click(a, R.id.ibtn_wordindex_copy);
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Day2 단어장에 pear단어가 존재합니다.", toast());
        assertFalse(RealmHelper.hasWord(realm, day2, "kiwi"));

        row(a, "pear").findViewById(R.id.ibtn_wordindex_chk).performClick();
        click(a, R.id.ibtn_wordindex_move);
        AlertDialog move = latest();
        assertEquals("Day2", ((Spinner) move.findViewById(R.id.spinner_move)).getSelectedItem());
        press(move, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Day2단어장으로 이동 완료 했습니다.", toast());
        assertTrue(RealmHelper.hasWord(realm, day2, "kiwi"));
        assertFalse(RealmHelper.hasWord(realm, day1, "kiwi"));
        assertEquals("[apple, pear]", rows(a).toString());
    }

    @Test
    public void copyWithNoOtherWordbookCreatesOneThenCopies() {
        int day1 = seed("Day1", "apple", "사과");
        WordIndexActivity a = launch(day1);
        click(a, R.id.ibtn_wordindex_chk);
        row(a, "apple").findViewById(R.id.ibtn_wordindex_chk).performClick();
        click(a, R.id.ibtn_wordindex_copy);
        assertEquals("복사할 단어장을 먼저 생성해주세요.", toast());

        AlertDialog create = latest();
        EditText name = findEdit(create.getWindow().getDecorView());
        name.setText("Day2");
        press(create, DialogInterface.BUTTON_POSITIVE);
        press(latest(), DialogInterface.BUTTON_POSITIVE);

        Note day2 = realm.where(Note.class).equalTo("name", "Day2").findFirst();
        assertTrue(RealmHelper.hasWord(realm, day2.getId(), "apple"));
        assertTrue(RealmHelper.hasWord(realm, day1, "apple"));
    }

    static EditText findEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = findEdit(g.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    @Test
    public void deleteCheckedWordsAfterConfirming() throws Exception {
        int id = seed("Day1", "apple", "사과", "pear", "배", "kiwi", "키위");
        WordIndexActivity a = launch(id);
        click(a, R.id.ibtn_wordindex_chk);
        click(a, R.id.ibtn_wordindex_del);
        assertEquals("삭제할 단어를 체크해주세요.", toast());

        row(a, "apple").findViewById(R.id.ibtn_wordindex_chk).performClick();
        row(a, "kiwi").findViewById(R.id.ibtn_wordindex_chk).performClick();
        click(a, R.id.ibtn_wordindex_del);
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        await(() -> wordsOf(realm, id).size() == 1 && a.adapter.checkedWords.isEmpty());
        assertEquals("pear", wordsOf(realm, id).get(0).getWord());
        assertEquals("[pear]", rows(a).toString());
    }

    // ---- study chooser

    @Test
    public void fabStudyChooserOpensPlayCardOrQuiz() {
        int empty = seed("Empty");
        WordIndexActivity e = launch(empty);
        Dialog before = ShadowDialog.getLatestDialog();
        click(e, R.id.fab);
        assertEquals("단어를 먼저 입력해주세요.", toast());
        assertEquals(before, ShadowDialog.getLatestDialog());

        int id = seed("Day1", "apple", "사과", "pear", "배", "kiwi", "키위");
        WordIndexActivity a = launch(id);
        Class<?>[] screens = {WordPlayActivity.class, WordLRActivity.class};
        for (int i = 0; i < 2; i++) {
            click(a, R.id.fab);
            pick(latest(), i);
            Intent started = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(id, started.getIntExtra("NOTE_ID", 0));
        }
        click(a, R.id.fab);
        pick(latest(), 2);
        assertEquals("단어가 4개 이상 있어야 합니다", toast());
        assertNull(shadowOf(a).getNextStartedActivity());

        seed("Day2", "plum", "자두");   // the quiz counts the words of every wordbook
        click(a, R.id.fab);
        pick(latest(), 2);
        Intent quiz = shadowOf(a).getNextStartedActivity();
        assertEquals(WordQuizActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals(id, quiz.getIntExtra("NOTE_ID", 0));
    }

    // ---- overflow menu

    @Test
    public void overflowRenamesTheWordbookAndRefreshesTheTitle() {
        int id = seed("Day1", "apple", "사과");
        WordIndexActivity a = launch(id);
        selectOverflow(a, 0);
        AlertDialog rename = latest();
        EditText name = findEdit(rename.getWindow().getDecorView());
        assertEquals("Day1", name.getText().toString());
        name.setText("Fruit");
        press(rename, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Fruit", RealmHelper.getNoteName(realm, id));
        assertEquals("Fruit", a.collapsingToolbar.getTitle().toString());
    }

    @Test
    public void overflowMeaningToastPositionKeepsThePreselectedOneOrSavesThePick() {
        WordIndexActivity a = launch(seed("Day1", "apple", "사과"));
        Prefs.setInt(a, "MEAN_TOAST_POSITION", 2);
        selectOverflow(a, 1);
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, Prefs.getInt2(a, "MEAN_TOAST_POSITION", -1));

        selectOverflow(a, 1);
        AlertDialog dialog = latest();
        assertEquals(2, dialog.getListView().getCheckedItemPosition());
        pick(dialog, 0);
        assertEquals("상단", toast());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, Prefs.getInt2(a, "MEAN_TOAST_POSITION", -1));
    }

    @Test
    public void overflowDownloadsTheWordbooksPronunciations() throws Exception {
        VocaServer server = VocaServer.start(VocaServer.DEFAULT_PORT);
        try {
            WordIndexActivity a = launch(seed("Day1", "apple", "사과", "zzyzx", "없음"));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
            File apple = new File(StorageUtils.soundDir, "apple.mp3");
            apple.delete();
            selectOverflow(a, 2);
            await(() -> "발음 다운로드 끝".equals(toast()));
            assertTrue(apple.length() > 0);
            assertEquals(0, new File(StorageUtils.soundDir, "zzyzx.mp3").length());
        } finally {
            server.stop();
            // Later tests speak through TtsPlayer, which would play a file left here.
            new File(StorageUtils.soundDir, "apple.mp3").delete();
            new File(StorageUtils.soundDir, "zzyzx.mp3").delete();
        }
    }
}
