/*
 * Robolectric tests run the quiz study screen from its options dialog through the questions,
 * checking timed moves, stored chk results and the summary that saves missed words as a new
 * wordbook. Each test seeds wordbooks, opens one with start(), confirms the options and taps radio
 * choices whose Boolean tag marks the right meaning. after() advances the question delay. Results
 * are read from Realm through word() or direct queries.
 */
package com.oblalio.VocaRoidLite.ui;

import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.db.model.Note;
import com.oblalio.VocaRoidLite.db.model.Word;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.realm.Realm;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.oblalio.VocaRoidLite.ui.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** The quiz study screen, opened with NOTE_ID as the study chooser opens it. */
@RunWith(RobolectricTestRunner.class)
public class WordQuizActivityTest extends TestSupport.StudyScreen<WordQuizActivity> {
    /**
     * Text color of the word after a right answer, and of the right choice after a wrong one.
     */
    private static final int BLUE = Color.parseColor("#16698D");
    private static final int RED = Color.parseColor("#E35865");
    private static final int[] CHOICES = {R.id.rb_game_1, R.id.rb_game_2, R.id.rb_game_3, R.id.rb_game_4};

    /** apple, pear, plum, fig in input order; another wordbook adds two more meanings. */
    private int quiz() {
        // "Other" is seeded first so its two meanings can also turn up among the quiz's wrong
        // choices.
        seed("Other", "cat", "고양이", "dog", "개");
        return seed("Quiz", "apple", "사과", "pear", "배", "plum", "자두", "fig", "무화과");
    }

    public WordQuizActivityTest() {
        super(WordQuizActivity.class);
    }

    private String shown() {
        return a.wordText.getText().toString();
    }

    /**
     * Returns the first of the four choices whose tag equals right, true for the right meaning and
     * false for a wrong one. It throws an AssertionError naming the kind when no choice has it;
     * the unboxing cast means every choice must carry a Boolean tag.
     */
    private RadioButton choice(boolean right) {
        for (int id : CHOICES) {
            RadioButton b = (RadioButton) a.findViewById(id);
            if ((Boolean) b.getTag() == right) {
                return b;
            }
        }
        throw new AssertionError("no choice " + right);
    }

    @Test
    public void optionsAreStoredAndAQuestionHasOneRightAndThreeOtherMeanings() {
        int id = quiz();
        start(id);
        select(options, R.id.spin_sort, 1);
        select(options, R.id.spin_sort_desc, 1);
        select(options, R.id.spin_result, 1);
        select(options, R.id.spin_next_time, 0);
        // Position 0 of spin_next_time gives a 500 ms delay; sorted descending, plum leads plum,
        // pear, fig, apple.
        assertEquals("plum", label());
        assertEquals(500, a.delayMillis);
        assertEquals(1, pref("QuizGAME_SORT"));
        assertEquals(1, pref("QuizGAME_SORT_DESC"));
        assertEquals(1, pref("QuizGAME_SPIN_CHK"));
        assertEquals(0, pref("QuizGAME_NEXT_TIME"));

        press(options, BUTTON_POSITIVE);
        assertEquals("plum", shown());
        assertEquals("[plum]", ((TextView) a.findViewById(R.id.balem)).getText().toString());
        assertEquals("1/4", a.countText.getText().toString());
        assertEquals("자두", choice(true).getText().toString());
        // Wrong choices may come from the other quiz meanings or from "Other", never the right
        // meaning, and exactly three must be wrong.
        Set<String> others = new HashSet<>(Arrays.asList("사과", "배", "무화과", "고양이", "개"));
        int wrong = 0;
        for (int c : CHOICES) {
            RadioButton b = (RadioButton) a.findViewById(c);
            if (!(Boolean) b.getTag()) {
                wrong++;
                assertTrue(b.getText().toString(), others.contains(b.getText().toString()));
            }
        }
        assertEquals(3, wrong);

        // "기록 안 함": a missed word keeps its chk.
        tap(choice(false));
        // With result recording off ("기록 안 함"), leaving after a miss leaves plum's chk as it was.
        after(1000);
        a.onBackPressed();
        idle();
        assertFalse(word(id, "plum").isChk());

        close(controller);
        start(id);
        assertEquals(1, ((Spinner) options.findViewById(R.id.spin_sort)).getSelectedItemPosition());
        assertEquals("plum", label());
    }

    /**
     * All four words share one meaning, so no other meaning is available for a wrong choice and
     * those choices show empty text.
     */
    @Test
    public void withNoOtherMeaningStoredTheWrongChoicesStayBlank() {
        start(seed("Same", "big", "크다", "large", "크다", "huge", "크다", "great", "크다"));
        press(options, BUTTON_POSITIVE);
        assertEquals("크다", choice(true).getText().toString());
        assertEquals("", choice(false).getText().toString());
    }

    @Test
    public void tapsMarkRightOrWrongMoveOnAfterTheDelayAndLeavingStoresChk() {
        int id = quiz();
        // Starring every word first makes a cleared chk visible for a right answer and a kept chk
        // visible for an unanswered word.
        starAll(id);
        start(id);
        press(options, BUTTON_POSITIVE);
        assertEquals(1000, a.delayMillis);

        tap(choice(true));
        assertEquals(BLUE, a.wordText.getCurrentTextColor());
        // At 900 ms the question has not moved; the move comes at the full 1000 ms.
        after(900);
        assertEquals("apple", shown());
        after(100);
        assertEquals("pear", shown());

        RadioButton wrong = choice(false);
        tap(wrong);
        assertEquals(RED, a.wordText.getCurrentTextColor());
        assertEquals(BLUE, a.correctButton.getCurrentTextColor());
        tap(choice(true));  // a second tap on the same question counts for nothing
        after(1000);
        assertEquals("plum", shown());

        a.onBackPressed();
        idle();
        // apple was right, so its chk is cleared; pear was missed, so it is set; plum was never
        // answered and keeps the star from starAll.
        assertFalse(word(id, "apple").isChk());
        assertTrue(word(id, "pear").isChk());
        assertTrue(word(id, "plum").isChk());
        assertNotSame(options, dialog());
        assertTrue(dialog().isShowing());
    }

    @Test
    public void prevNextSoundAndCounterTap() {
        int id = quiz();
        start(id);
        press(options, BUTTON_POSITIVE);
        assertFalse(a.findViewById(R.id.prog).isEnabled());
        // The progress bar stays disabled until the counter is tapped.
        tap(a.countText);
        assertTrue(a.findViewById(R.id.prog).isEnabled());

        // Unlike the play screen, previous on the first question does not wrap: apple stays at
        // 1/4.
        tap(a.findViewById(R.id.prev));
        assertEquals("apple", shown());
        tap(a.soundButton);
        tap(a.findViewById(R.id.next));
        assertEquals("pear", shown());
        tap(a.wordText);
        // One "pear" comes from moving to it with sound on, the other from tapping the word.
        assertEquals(Arrays.asList("pear", "pear"), spoken());
        tap(a.findViewById(R.id.prev));
        assertEquals("apple", shown());
        assertEquals("1/4", a.countText.getText().toString());

        for (int i = 0; i < 3; i++) {
            tap(a.findViewById(R.id.next));
        }
        assertEquals("fig", shown());
        // Next on the last question ends the round; nothing was missed.
        tap(a.findViewById(R.id.next));
        assertEquals("모든 단어를 맞추셨습니다.", toast());
        assertNotSame(options, dialog());
    }

    @Test
    public void wrongWordsAreSavedAsANewWordbook() {
        int id = quiz();
        start(id);
        press(options, BUTTON_POSITIVE);
        // Answers right, wrong, right, wrong for apple, pear, plum, fig leave pear and fig missed.
        for (boolean right : new boolean[]{true, false, true, false}) {
            tap(choice(right));
            after(1000);
        }
        AlertDialog summary = dialog();
        // The summary rows are compared as a set, so their order is not part of the check.
        assertEquals(new HashSet<>(Arrays.asList("pear", "fig")),
                new HashSet<>(rows(summary.getListView(), R.id.tv_wordindex_word)));
        // The answers are stored before the summary shows.
        assertTrue(word(id, "pear").isChk());
        assertTrue(word(id, "fig").isChk());
        assertFalse(word(id, "plum").isChk());

        press(summary, BUTTON_POSITIVE);
        AlertDialog name = dialog();
        find(name.getWindow().getDecorView(), EditText.class).setText("Missed");
        press(name, BUTTON_POSITIVE);

        Realm realm = Realm.getDefaultInstance();
        Note missed = realm.where(Note.class).equalTo("name", "Missed").findFirst();
        // Sorting by word puts fig before pear, whatever order they were saved in.
        List<Word> words = realm.where(Word.class).equalTo("noteId", missed.getId()).sort("word").findAll();
        assertEquals(2, words.size());
        assertEquals("fig", words.get(0).getWord());
        assertEquals("무화과", words.get(0).getMean());
        assertEquals("pear", words.get(1).getWord());
        assertEquals("[pear]", words.get(1).getBalem());
        realm.close();
        assertTrue(dialog().isShowing());
        assertNotSame(summary, dialog());
    }

    @Test
    public void shuffleConfirmedReordersTheWordbookDeclinedKeepsIt() {
        int id = quiz();
        start(id);
        shuffle(R.id.spin_sort, id);
        Word first = null;
        Realm realm = Realm.getDefaultInstance();
        for (Word w : realm.where(Word.class).equalTo("noteId", id).findAll()) {
            // Keeps the word with the lowest rand; on a tie the earlier word stays.
            first = first == null || w.getRand() < first.getRand() ? w : first;
        }
        assertEquals(first.getWord(), label());
        realm.close();
    }

    @Test
    public void starFilterCyclesAndAnEmptyFilteredListDoesNotHang() {
        int id = quiz();
        starAll(id);
        start(id);
        // With all four starred, cycleStars reads 4 0 4, and the label ends on apple, the first
        // word as entered.
        assertEquals("4 0 4", cycleStars());
        assertEquals("apple", label());
    }
}
