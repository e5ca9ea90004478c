/*
 * Tests the word list screen of one wordbook under Robolectric by driving its back button, search,
 * rows, toolbar buttons, dialogs and overflow menu. Each test seeds wordbooks into the store, sets
 * prefs where needed and launches the activity. Results are read from three places: the store, the
 * prefs, and the rows and views on screen. Prefs for sort, star filter, scroll and toast mode are
 * kept per wordbook, prefixed with its name, while the meaning toast position is shared by all
 * wordbooks.
 */
package com.oblalio.VocaRoidLite.ui;

import android.app.Dialog;
import android.content.Intent;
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
import android.widget.Spinner;
import android.widget.TextView;

import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.db.RealmHelper;
import com.oblalio.VocaRoidLite.db.model.Note;
import com.oblalio.VocaRoidLite.db.model.Word;
import com.oblalio.VocaRoidLite.util.prefs.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.oblalio.VocaRoidLite.ui.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The word list screen of one wordbook ("Day1"), driven through its buttons, rows, dialogs and
 * menu; results are read from the store, the prefs and the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WordIndexActivityTest extends TestSupport.WordList {

    /**
     * Expands the toolbar's search action and idles the main looper, so the action view is
     * attached before the SearchView is returned.
     */
    private static SearchView search(WordIndexActivity a) {
        MenuItem item = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        item.expandActionView();
        idle();
        return (SearchView) item.getActionView();
    }

    /**
     * Clicks the row's check button, which is shown only in selection mode.
     */
    private static void check(WordIndexActivity a, String word) {
        row(a, word).findViewById(R.id.ibtn_wordindex_chk).performClick();
    }

    // ---- the list, its prefs and back

    @Test
    public void listRestoresPerWordbookPrefsAndSavesThemOnBackInSteps() {
        String[] pairs = new String[40];
        for (int i = 0; i < 20; i++) {
            // The char cast turns i into a letter, so the words run from "wa" (i = 0) to "wt" (i =
            // 19), with meanings m0 to m19.
            pairs[2 * i] = "w" + (char) ('a' + i);
            pairs[2 * i + 1] = "m" + i;
        }
        int id = seed("Day1", pairs);
        // Sort 1 is by word, DESC 1 is descending, star filter 2 shows unstarred words, and
        // RECYCLE_Y_NOT holds the scroll position for that filter.
        Prefs.setInt(app(), "Day1WORDINDEX_SORT", 1);
        Prefs.setInt(app(), "Day1WORDINDEX_DESC", 1);
        Prefs.setInt(app(), "Day1WORDINDEX_STAR", 2);          // unstarred words: all of them here
        Prefs.setInt(app(), "Day1WORDINDEX_RECYCLE_Y_NOT", 5);  // the scroll kept for that filter

        WordIndexActivity a = launch(id);
        LinearLayoutManager lm = (LinearLayoutManager) ((RecyclerView) a.findViewById(R.id.list)).getLayoutManager();
        assertEquals(5, lm.findFirstVisibleItemPosition());
        // Descending order gives wt, ws, wr, wq, wp, wo, so the restored scroll of 5 puts wo first
        // among the rows read.
        assertEquals("wo", rows(a).get(0));   // word order, descending: wt ws ... ; row 5 is wo

        // back 1: closes the search
        search(a);
        // Each back press undoes one thing, in a fixed order: the search, then selection mode,
        // then a collapsed app bar. Only after that does back finish the activity.
        a.onBackPressed();
        idle();
        assertFalse(a.isFinishing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.lin_wordindex_tool).getVisibility());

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
        // The bar is collapsed without animation, so its top is negative until back expands it
        // again to 0.
        bar.setExpanded(false, false);
        idle();
        a.onBackPressed();
        idle();
        assertFalse(a.isFinishing());
        assertEquals(0, bar.getTop());

        // last back saves the state under the wordbook's name and finishes
        lm.scrollToPositionWithOffset(7, 0);
        idle();
        // The final back stores the position scrolled to (7) under the key for the current star
        // filter. The key for the other filter is not written.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(1, pref("Day1WORDINDEX_SORT"));
        assertEquals(1, pref("Day1WORDINDEX_DESC"));
        assertEquals(2, pref("Day1WORDINDEX_STAR"));
        assertEquals(7, pref("Day1WORDINDEX_RECYCLE_Y_NOT"));
        assertFalse(Prefs.contains(app(), "Day1WORDINDEX_RECYCLE_Y"));
    }

    @Test
    public void searchFiltersRowsByWordTextAndClearsTheSelection() {
        WordIndexActivity a = launch(seed("Day1", "apple", "사과", "grape", "포도", "pear", "배"));
        click(a, R.id.ibtn_wordindex_chk);
        click(a, R.id.ibtn_wordindex_chkall);
        // Select-all checks every visible row, which is 3 here.
        assertEquals(3, a.adapter.checkedWords.size());

        SearchView sv = search(a);
        // The match is by substring, not prefix: "ap" keeps grape as well as apple. Any change to
        // the query empties the selection.
        sv.setQuery("ap", false);
        assertEquals("[apple, grape]", rows(a).toString());
        assertTrue(a.adapter.checkedWords.isEmpty());
        sv.setQuery("", false);
        assertEquals("[apple, grape, pear]", rows(a).toString());

        // the select-all toggle starts over after the search cleared the selection
        click(a, R.id.ibtn_wordindex_chkall);
        // Because the search cleared the selection, select-all checks everything again instead of
        // unchecking.
        assertEquals(3, a.adapter.checkedWords.size());
    }

    // ---- rows: toast mode, meaning toast, speech, meanings, star

    @Test
    public void rowTapAndLongPressFollowTheToastModeWhichCycles() {
        int id = seed("Day1", "apple", "사과");
        // The toast position is a shared pref, while the toast mode is kept per wordbook as
        // Day1TOAST_MODE.
        Prefs.setInt(app(), "MEAN_TOAST_POSITION", 0);
        WordIndexActivity a = launch(id);

        // mode 0: a tap opens the word card on the word, a long-press shows the meaning at the top
        tap(row(a, "apple").findViewById(R.id.lin_wordindex_con));
        WordCardDialog card = (WordCardDialog) dialog();
        assertEquals(1, card.mode);
        assertEquals("apple", card.titleView.getText().toString());
        // The card is closed so that later dialog() checks see only dialogs opened after it.
        card.onBackPressed();
        idle();
        row(a, "apple").findViewById(R.id.lin_wordindex_con).performLongClick();
        assertEquals("사과", toast());
        // Position 0 puts the meaning toast at the top, centred horizontally.
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ShadowToast.getLatestToast().getGravity());

        // mode 1: a tap shows the meaning (centre for position 1), a long-press opens the card
        click(a, R.id.chk_wordindex_toast);
        // The toast button cycles the mode 0, 1, 2, 0 and stores it right away.
        assertEquals(1, pref("Day1TOAST_MODE"));
        // The position is read when the toast is shown, so changing the pref while the activity
        // runs takes effect on the next tap.
        Prefs.setInt(a, "MEAN_TOAST_POSITION", 1);
        ShadowToast.reset();
        row(a, "apple").findViewById(R.id.lin_wordindex_con).performClick();
        assertEquals("사과", toast());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
        Dialog before = dialog();
        row(a, "apple").findViewById(R.id.lin_wordindex_con).performLongClick();
        idle();
        // In mode 1 a long press opens a new card instead of showing the meaning.
        assertNotEquals(before, dialog());
        ((WordCardDialog) dialog()).onBackPressed();
        idle();

        // mode 2: neither; then back to 0
        click(a, R.id.chk_wordindex_toast);
        assertEquals(2, pref("Day1TOAST_MODE"));
        ShadowToast.reset();
        before = dialog();
        tap(row(a, "apple").findViewById(R.id.lin_wordindex_con));
        assertNull(toast());
        // In mode 2 a tap shows no toast and opens no dialog.
        assertEquals(before, dialog());
        click(a, R.id.chk_wordindex_toast);
        assertEquals(0, pref("Day1TOAST_MODE"));
    }

    @Test
    public void autoSpeakSpeaksTheTappedWordAndMeaningsCanBeShown() {
        int id = seed("Day1", "apple", "사과");
        // Mode 2 stops taps from opening a card or a toast, so only speech is tested.
        Prefs.setInt(app(), "Day1TOAST_MODE", 2);
        WordIndexActivity a = launch(id);

        tap(row(a, "apple").findViewById(R.id.lin_wordindex_con));
        // Nothing is spoken until the sound button turns auto-speak on.
        assertTrue(spoken().isEmpty());
        click(a, R.id.ibtn_wordindex_sound);
        tap(row(a, "apple").findViewById(R.id.lin_wordindex_con));
        assertEquals("[apple]", spoken().toString());

        // Meanings start hidden in the rows; the mean button shows the meaning text in each row
        // and a second press hides it again.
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

        // With no starred words the star filter refuses with a toast and stays at state 0, showing
        // all 3 rows.
        click(a, R.id.ibtn_wordindex_star);
        assertEquals("Day1 단어장에 체크된 단어가 없습니다.", toast());
        assertEquals(0, a.starFilter.state);
        assertEquals(3, rows(a).size());

        // A row's star button writes chk to the stored word straight away and toggles it again on
        // the next tap.
        tap(row(a, "pear").findViewById(R.id.ibtn_wordindex_star));
        assertTrue(word(id, "pear").isChk());
        assertFalse(word(id, "apple").isChk());

        // The filter cycles starred only, then unstarred only, then all, and each step keeps the
        // list order.
        click(a, R.id.ibtn_wordindex_star);
        assertEquals("[pear]", rows(a).toString());
        click(a, R.id.ibtn_wordindex_star);
        assertEquals("[apple, kiwi]", rows(a).toString());
        click(a, R.id.ibtn_wordindex_star);
        assertEquals("[apple, pear, kiwi]", rows(a).toString());

        tap(row(a, "pear").findViewById(R.id.ibtn_wordindex_star));
        assertFalse(word(id, "pear").isChk());
    }

    // ---- sort

    @Test
    public void sortDialogSortsByWordDescendingAndRandomAsksThenShuffles() {
        int id = seed("Day1", "pear", "배", "apple", "사과", "kiwi", "키위");
        WordIndexActivity a = launch(id);
        // Rows start in the order the words were seeded.
        assertEquals("[pear, apple, kiwi]", rows(a).toString());

        click(a, R.id.ibtn_wordindex_sort);
        AlertDialog dialog = dialog();
        select(dialog, R.id.spinner_sort, 1);
        select(dialog, R.id.spinner_desc, 1);
        press(dialog, BUTTON_POSITIVE);
        // Sort 1 with desc 1 orders by word, descending: pear, kiwi, apple.
        assertEquals("[pear, kiwi, apple]", rows(a).toString());

        List<Long> before = rands(id);
        click(a, R.id.ibtn_wordindex_sort);
        dialog = dialog();
        // Sort 2, random, first asks for confirmation and then shuffles in the background behind a
        // progress dialog.
        select(dialog, R.id.spinner_sort, 2);
        select(dialog, R.id.spinner_desc, 0);
        press(dialog, BUTTON_POSITIVE);
        AlertDialog confirm = dialog();
        assertNotEquals(dialog, confirm);
        press(confirm, BUTTON_POSITIVE);
        Dialog progress = shuffling();
        // Waits until no word keeps any rand value from before the shuffle.
        waitFor(() -> {
            for (Word w : wordsOf(realm, id)) if (before.contains(w.getRand())) return false;
            return true;
        });
        awaitEnd(progress);
        List<String> byRand = new ArrayList<>();
        for (Word w : realm.where(Word.class).equalTo("noteId", id).sort("rand").findAll()) byRand.add(w.getWord());
        // After shuffling, the rows follow the stored rand values in ascending order.
        assertEquals(byRand, rows(a));
    }

    // ---- selection, copy, move, delete

    @Test
    public void selectionModeSelectsAllOrNoneAndStartsOverAfterLeaving() {
        // Non-premium shows the ad banner, and entering selection mode opens no dialog.
        Prefs.setBoolean(app(), "PREMIUM", false);   // the banner shows under the bar
        WordIndexActivity a = launch(seed("Day1", "apple", "사과", "pear", "배"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ad_container).getVisibility());
        Dialog before = dialog();
        click(a, R.id.ibtn_wordindex_chk);
        assertEquals(before, dialog());
        // In selection mode each row shows its check button in place of its star.
        assertEquals(View.VISIBLE, row(a, "apple").findViewById(R.id.ibtn_wordindex_chk).getVisibility());
        assertEquals(View.GONE, row(a, "apple").findViewById(R.id.ibtn_wordindex_star).getVisibility());

        check(a, "pear");
        // checkedWords keeps the order of checking; select-all adds the words not yet checked in
        // list order, so pear comes before apple.
        assertEquals("[pear]", a.adapter.checkedWords.toString());
        click(a, R.id.ibtn_wordindex_chkall);
        assertEquals("[pear, apple]", a.adapter.checkedWords.toString());
        // A second select-all empties the selection.
        click(a, R.id.ibtn_wordindex_chkall);
        assertTrue(a.adapter.checkedWords.isEmpty());

        click(a, R.id.ibtn_wordindex_chkall);
        // Leaving selection mode drops the selection and resets the toggle, so the next select-all
        // checks both words.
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

        // Copy with nothing checked only shows a toast.
        click(a, R.id.ibtn_wordindex_copy);
        assertEquals("복사할 단어를 체크해주세요.", toast());

        check(a, "apple");
        click(a, R.id.ibtn_wordindex_copy);
        // Day2 is the only other wordbook, so confirming copies there. The word stays in Day1, and
        // the selection is cleared.
        press(dialog(), BUTTON_POSITIVE);
        assertEquals("Day2단어장으로 복사 완료 했습니다.", toast());
        assertEquals("사과", RealmHelper.findWords(realm, day2, "apple").get(0).getMean());
        assertTrue(RealmHelper.hasWord(realm, day1, "apple"));
        assertTrue(a.adapter.checkedWords.isEmpty());

        // all or nothing: pear is already in Day2
        check(a, "kiwi");
        // Copying is all or nothing: pear already exists in Day2, so kiwi is not copied either.
        check(a, "pear");
        click(a, R.id.ibtn_wordindex_copy);
        press(dialog(), BUTTON_POSITIVE);
        assertEquals("Day2 단어장에 pear단어가 존재합니다.", toast());
        assertFalse(RealmHelper.hasWord(realm, day2, "kiwi"));

        // The refused copy left both kiwi and pear checked; checking pear again unchecks it, so
        // only kiwi is moved.
        check(a, "pear");
        click(a, R.id.ibtn_wordindex_move);
        AlertDialog move = dialog();
        // The move dialog preselects Day2, and moving removes the word from Day1 and from the
        // rows.
        assertEquals("Day2", ((Spinner) move.findViewById(R.id.spinner_move)).getSelectedItem());
        press(move, BUTTON_POSITIVE);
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
        check(a, "apple");
        // With no other wordbook, copy asks for one to be created first; after it is named, the
        // copy dialog follows and copies into the new wordbook.
        click(a, R.id.ibtn_wordindex_copy);
        assertEquals("복사할 단어장을 먼저 생성해주세요.", toast());

        AlertDialog create = dialog();
        EditText name = find(create.getWindow().getDecorView(), EditText.class);
        name.setText("Day2");
        press(create, BUTTON_POSITIVE);
        press(dialog(), BUTTON_POSITIVE);

        Note day2 = realm.where(Note.class).equalTo("name", "Day2").findFirst();
        assertTrue(RealmHelper.hasWord(realm, day2.getId(), "apple"));
        assertTrue(RealmHelper.hasWord(realm, day1, "apple"));
    }

    @Test
    public void deleteCheckedWordsAfterConfirming() {
        int id = seed("Day1", "apple", "사과", "pear", "배", "kiwi", "키위");
        WordIndexActivity a = launch(id);
        click(a, R.id.ibtn_wordindex_chk);
        click(a, R.id.ibtn_wordindex_del);
        assertEquals("삭제할 단어를 체크해주세요.", toast());

        check(a, "apple");
        check(a, "kiwi");
        click(a, R.id.ibtn_wordindex_del);
        press(dialog(), BUTTON_POSITIVE);
        // Deletion finishes asynchronously, so the test waits until both the store and the
        // selection reflect it.
        waitFor(() -> wordsOf(realm, id).size() == 1 && a.adapter.checkedWords.isEmpty());
        assertEquals("pear", wordsOf(realm, id).get(0).getWord());
        assertEquals("[pear]", rows(a).toString());
        assertEquals(0, openElsewhere());
    }

    // ---- study chooser

    @Test
    public void fabStudyChooserOpensPlayCardOrQuiz() {
        int empty = seed("Empty");
        WordIndexActivity e = launch(empty);
        Dialog before = dialog();
        // An empty wordbook refuses the study chooser with a toast and opens no dialog.
        click(e, R.id.fab);
        assertEquals("단어를 먼저 입력해주세요.", toast());
        assertEquals(before, dialog());

        int id = seed("Day1", "apple", "사과", "pear", "배", "kiwi", "키위");
        WordIndexActivity a = launch(id);
        // Chooser items 0 and 1 start these screens, each with the wordbook id as NOTE_ID.
        Class<?>[] screens = {WordPlayActivity.class, WordLRActivity.class};
        for (int i = 0; i < 2; i++) {
            click(a, R.id.fab);
            pick(i);
            Intent started = started(a);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(id, started.getIntExtra("NOTE_ID", 0));
        }
        click(a, R.id.fab);
        pick(2);
        // Item 2, the quiz, needs at least 4 words, and Day1 has 3.
        assertEquals("단어가 4개 이상 있어야 합니다", toast());
        assertNull(started(a));

        seed("Day2", "plum", "자두", "fig", "무화과", "lime", "라임", "date", "대추");
        click(a, R.id.fab);
        // Day2 has 4 words, but only Day1's count decides.
        pick(2);   // the quiz counts only this wordbook's words
        assertEquals("단어가 4개 이상 있어야 합니다", toast());
        assertNull(started(a));

        // A fourth Day1 word is written straight to the store inside a transaction; the count is
        // read at the next pick, so the quiz now starts.
        realm.beginTransaction();
        RealmHelper.insertWord(realm, id, "plum", "[-]", "자두");
        realm.commitTransaction();
        click(a, R.id.fab);
        pick(2);
        Intent quiz = started(a);
        assertEquals(WordQuizActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals(id, quiz.getIntExtra("NOTE_ID", 0));
    }

    // ---- overflow menu

    @Test
    public void overflowRenamesTheWordbookAndRefreshesTheTitle() {
        int id = seed("Day1", "apple", "사과");
        WordIndexActivity a = launch(id);
        selectMenu(a, "단어장 이름 변경");
        // The rename dialog is prefilled with the current name; saving updates the store and the
        // collapsing toolbar title.
        AlertDialog rename = dialog();
        EditText name = find(rename.getWindow().getDecorView(), EditText.class);
        assertEquals("Day1", name.getText().toString());
        name.setText("Fruit");
        press(rename, BUTTON_POSITIVE);
        assertEquals("Fruit", RealmHelper.getNoteName(realm, id));
        assertEquals("Fruit", a.collapsingToolbar.getTitle().toString());
    }

    @Test
    public void overflowMeaningToastPositionKeepsThePreselectedOneOrSavesThePick() {
        WordIndexActivity a = launch(seed("Day1", "apple", "사과"));
        Prefs.setInt(a, "MEAN_TOAST_POSITION", 2);
        selectMenu(a, "의미풍선 위치 변경");
        // Confirming without picking keeps the preselected position 2.
        press(dialog(), BUTTON_POSITIVE);
        assertEquals(2, pref("MEAN_TOAST_POSITION"));

        selectMenu(a, "의미풍선 위치 변경");
        AlertDialog dialog = dialog();
        assertEquals(2, dialog.getListView().getCheckedItemPosition());
        // Picking a position toasts its label at once, but the pref is written only when the
        // dialog is confirmed.
        pick(0);
        assertEquals("상단", toast());
        press(dialog, BUTTON_POSITIVE);
        assertEquals(0, pref("MEAN_TOAST_POSITION"));
    }
}
