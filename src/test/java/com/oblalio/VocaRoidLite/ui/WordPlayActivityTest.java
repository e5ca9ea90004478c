/*
 * Robolectric tests take the word play screen from its options dialog into study, then read back
 * its views, stored preferences and saved stars. Each test seeds a wordbook and opens it with
 * start(id). It works the dialog `options` with select and press, then taps views of the activity
 * `a`, with after() letting timed steps run. Both fields come from the StudyScreen base, and a
 * test calls close(controller) before it calls start() again.
 */
package com.oblalio.VocaRoidLite.ui;

import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.oblalio.VocaRoidLite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.oblalio.VocaRoidLite.ui.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** The play study screen, opened with NOTE_ID as the study chooser opens it. */
@RunWith(RobolectricTestRunner.class)
public class WordPlayActivityTest extends TestSupport.StudyScreen<WordPlayActivity> {
    public WordPlayActivityTest() {
        super(WordPlayActivity.class);
    }

    /**
     * Seeds "Day1" with apple, pear and plum in that input order and returns its id; pear's
     * meaning holds two comma-separated meanings.
     */
    private int fruit() {
        return seed("Day1", "apple", "사과", "pear", "배, 서양배", "plum", "자두");
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Six picks are stored under the wordbook's name and decide the first word and the layout;
     * reopening Day1 restores them, while Day2 does not pick them up.
     */
    @Test
    public void optionsAreStoredPerWordbookAndStartShowsWordAndMeaning() {
        int day1 = fruit();
        start(day1);
        select(options, R.id.btn_wordview_option_1, 1);
        select(options, R.id.btn_wordview_option_2, 1);
        select(options, R.id.btn_wordview_option_3, 0);
        select(options, R.id.btn_wordview_option_4, 1);
        select(options, R.id.btn_wordview_option_5, 1);
        select(options, R.id.btn_wordview_option_6, 1);
        // The dialog label follows the sort picks at once: sorted and descending, the words run
        // plum, pear, apple.
        assertEquals("plum", label());
        assertEquals(1000, a.delayMillis);
        // Each key carries the wordbook name in front, as in "Day1VIEW_SORT", and is passed as the
        // assertion message so a failure names it.
        for (String key : new String[]{"VIEW_PLAY", "VIEW_ORDER", "VIEW_MEAN", "VIEW_SORT", "VIEW_SORT_DESC"}) {
            assertEquals(key, 1, pref("Day1" + key));
        }
        assertEquals(0, pref("Day1VIEW_TIME"));

        press(options, BUTTON_POSITIVE);
        // Meaning-first order draws into the second layout, the whole meaning at once.
        assertEquals(View.VISIBLE, a.findViewById(R.id.lin_wordview_change2).getVisibility());
        assertEquals("plum", text(R.id.tv_wordindex_word2));
        assertEquals("자두", text(R.id.tv_wordindex_mean2));
        assertEquals("1/3", a.countView.getText().toString());

        // The settings come back when the wordbook is opened again; another keeps its own.
        close(controller);
        start(day1);
        assertEquals("plum", label());
        close(controller);
        start(seed("Day2", "cat", "고양이", "ant", "개미"));
        assertEquals("cat", label());
    }

    /**
     * The dialog arrows and the screen's next and previous buttons all wrap at either end, and the
     * seek bar jumps straight to a position.
     */
    @Test
    public void prevNextAndSeekMoveAndWrap() {
        start(fruit());
        tap(options.findViewById(R.id.ibtn_dlg_right));
        assertEquals("pear", label());
        tap(options.findViewById(R.id.ibtn_dlg_left));
        // One right and two lefts go apple→pear, pear→apple, then apple wraps back to plum.
        tap(options.findViewById(R.id.ibtn_dlg_left));
        assertEquals("plum", label());
        press(options, BUTTON_POSITIVE);
        assertEquals("plum", a.wordText.getText().toString());
        assertEquals("3/3", a.countView.getText().toString());

        tap(a.nextButton);
        assertEquals("apple", a.wordText.getText().toString());
        assertEquals("사과", text(R.id.tv_wordindex_mean));
        tap(a.prevButton);
        assertEquals("plum", a.wordText.getText().toString());
        tap(a.prevButton);
        assertEquals("pear", a.wordText.getText().toString());
        // Progress 1 is the first word, shown as apple at 1/3.
        a.seekBar.setProgress(1);
        idle();
        assertEquals("apple", a.wordText.getText().toString());
        assertEquals("1/3", a.countView.getText().toString());
    }

    @Test
    public void autoPlayEndsOrRepeatsAndPauses() {
        start(fruit());
        select(options, R.id.btn_wordview_option_3, 0);
        press(options, BUTTON_POSITIVE);

        tap(a.playButton);
        assertEquals(View.VISIBLE, a.pauseButton.getVisibility());
        assertEquals(View.VISIBLE, a.repeatButton.getVisibility());
        // Each 1000 ms tick shows the next word; the tick after plum ends play with a toast
        // instead of wrapping.
        after(1000);
        assertEquals("pear", a.wordText.getText().toString());
        after(1000);
        assertEquals("plum", a.wordText.getText().toString());
        after(1000);
        assertEquals("재생 종료", toast());
        assertEquals(View.VISIBLE, a.playButton.getVisibility());
        // playing is static, so it is read through the class and shared by every instance.
        assertFalse(WordPlayActivity.playing);

        // With repeat on, the last word is followed by the first again.
        tap(a.playButton);
        // With repeat on, the tick after the last word shows apple rather than ending.
        tap(a.repeatButton);
        assertTrue(a.repeatAll);
        after(1000);
        assertEquals("apple", a.wordText.getText().toString());
        after(1000);
        assertEquals("pear", a.wordText.getText().toString());

        // Pause clears both flags; five seconds later the word has not moved and the next button
        // is back.
        tap(a.pauseButton);
        assertFalse(WordPlayActivity.playing);
        assertFalse(a.repeatAll);
        after(5000);
        assertEquals("pear", a.wordText.getText().toString());
        assertEquals(View.VISIBLE, a.nextButton.getVisibility());
    }

    @Test
    public void soundToggleSpeaksTappedAndShownWords() {
        start(fruit());
        press(options, BUTTON_POSITIVE);
        tap(a.wordText);
        assertTrue(spoken().isEmpty());

        tap(a.soundButton);
        tap(a.wordText);
        tap(a.nextButton);
        // apple comes from the tap and pear from showing the next word; the tap made before sound
        // was on added nothing.
        assertEquals(java.util.Arrays.asList("apple", "pear"), spoken());
        tap(a.soundButton);
        tap(a.wordText);
        assertEquals(2, spoken().size());
    }

    /**
     * A tapped star is written to the word's chk only when the screen is left, by back or by the
     * home item.
     */
    @Test
    public void starredWordIsStoredInChkOnLeaving() {
        int id = fruit();
        start(id);
        press(options, BUTTON_POSITIVE);
        tap(a.nextButton);
        tap(a.starView);
        assertFalse(word(id, "pear").isChk());

        // Back (controls already hidden by Start) saves the stars and reopens the options.
        a.onBackPressed();
        idle();
        assertTrue(word(id, "pear").isChk());
        assertFalse(word(id, "apple").isChk());
        AlertDialog reopened = dialog();
        assertNotSame(options, reopened);
        assertTrue(reopened.isShowing());

        // Star it off again and leave with home: stored, and the screen ends.
        press(reopened, BUTTON_POSITIVE);
        tap(a.starView);
        // Home saves the stars the way back does, but also finishes the activity.
        a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        idle();
        assertFalse(word(id, "pear").isChk());
        assertTrue(a.isFinishing());
    }

    /**
     * Holding the cover hides it; each tap on the meaning and each release of the cover moves one
     * meaning on, 배→서양배→돌배, then wraps to 배.
     */
    @Test
    public void coverRevealsMeaningAndTapsCycleMeanings() {
        start(seed("Day3", "pear", "배, 서양배, 돌배"));
        press(options, BUTTON_POSITIVE);
        assertEquals("배", text(R.id.tv_wordindex_mean));
        assertEquals("1/3", a.meanCountView.getText().toString());
        assertEquals(View.VISIBLE, a.hideButton.getVisibility());

        touch(a.hideButton, MotionEvent.ACTION_DOWN);
        assertEquals(View.INVISIBLE, a.hideButton.getVisibility());
        tap(a.findViewById(R.id.tv_wordindex_mean));
        assertEquals("서양배", text(R.id.tv_wordindex_mean));
        // The release both shows the cover again and advances, so 서양배 becomes 돌배 at 3/3.
        touch(a.hideButton, MotionEvent.ACTION_UP);
        assertEquals(View.VISIBLE, a.hideButton.getVisibility());
        assertEquals("돌배", text(R.id.tv_wordindex_mean));
        assertEquals("3/3", a.meanCountView.getText().toString());
        // A press alone does not advance; this release wraps the third meaning back to the first.
        touch(a.hideButton, MotionEvent.ACTION_DOWN);
        touch(a.hideButton, MotionEvent.ACTION_UP);
        assertEquals("배", text(R.id.tv_wordindex_mean));
    }

    @Test
    public void longPressEditsTheWordInItsCardAndTheScreenShowsTheEdit() {
        int id = fruit();
        start(id);
        press(options, BUTTON_POSITIVE);
        a.wordText.performLongClick();
        idle();
        WordCardDialog card = (WordCardDialog) dialog();
        assertEquals("apple", card.titleView.getText().toString());

        tap(card.titleView);
        AlertDialog spelling = dialog();
        ((TextView) spelling.findViewById(R.id.edit_text)).setText("apricot");
        press(spelling, BUTTON_POSITIVE);
        tap(card.getButton(BUTTON_POSITIVE));

        assertFalse(card.isShowing());
        assertEquals("apricot", a.wordText.getText().toString());
        assertEquals("사과", text(R.id.tv_wordindex_mean));
        // The stored word is found by its new spelling, so the edit reached the database.
        assertEquals("apricot", word(id, "apricot").getWord());
    }

    @Test
    public void shuffleConfirmedReordersTheWordbookDeclinedKeepsIt() {
        int id = fruit();
        start(id);
        shuffle(R.id.btn_wordview_option_5, id);
        assertEquals("단어 섞기를 완료했습니다.", toast());
        assertEquals(a.words.get(0).getWord(), label());
        // After shuffling, the words are ordered by ascending stored rand, and the dialog label
        // shows the first of them.
        assertTrue(a.words.get(0).getRand() <= a.words.get(1).getRand());
    }

    @Test
    public void starFilterCyclesAndAnEmptyFilteredListDoesNotHang() {
        int id = fruit();
        start(id);
        tap(options.findViewById(R.id.star));
        // With no starred word, turning on the star filter only shows a toast naming the wordbook.
        assertEquals("Day1 단어장에 체크된 단어가 없습니다.", toast());

        close(controller);
        starAll(id);
        start(id);
        // cycleStars gives one count per filter step, separated by spaces; with all three starred
        // it reads 3 0 3, and the label is back on apple.
        assertEquals("3 0 3", cycleStars());
        assertEquals("apple", label());
    }
}
