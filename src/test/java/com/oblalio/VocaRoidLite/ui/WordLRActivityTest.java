/*
 * Tests the swipe card study screen under Robolectric, opened on a seeded three-word wordbook. The
 * options dialog sets sort, result keeping, star filter and start position; these are stored in
 * prefs prefixed with the wordbook name. Confirming deals the cards, and swipes drive the round.
 * The fields a, options and controller and the start and shuffle steps come from the StudyScreen
 * base, with options reassigned when a new options dialog appears.
 */
package com.oblalio.VocaRoidLite.ui;

import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.oblalio.VocaRoidLite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.oblalio.VocaRoidLite.ui.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** The swipe card study screen, opened with NOTE_ID as the study chooser opens it. */
@RunWith(RobolectricTestRunner.class)
public class WordLRActivityTest extends TestSupport.StudyScreen<WordLRActivity> {
    /**
     * Passes the activity class so the base launches WordLRActivity.
     */
    public WordLRActivityTest() {
        super(WordLRActivity.class);
    }

    /**
     * Seeds the "Cards" wordbook, so the pref keys read below start with "Cards".
     */
    private int cards() {
        return seed("Cards", "apple", "사과", "pear", "배", "plum", "자두");
    }

    private String topCard() {
        // Reads the text on the fling view's top card.
        return ((TextView) a.flingView.getSelectedView().findViewById(R.id.card)).getText().toString();
    }

    private void swipe(boolean right) {
        if (right) {
            a.flingView.getTopCardListener().selectRight();
        } else {
            a.flingView.getTopCardListener().selectLeft();
        }
        // Lets 500 ms pass after the swipe so that the next card is on top before it is read.
        after(500);
    }

    @Test
    public void optionsAreStoredAndStartDealsTheCardsFromThePosition() {
        int id = cards();
        start(id);
        select(options, R.id.spin_sort, 1);
        select(options, R.id.spin_sort_desc, 1);
        select(options, R.id.spin_result, 1);
        // Sort 1 with desc 1 orders the words plum, pear, apple, and the start label shows the
        // first of them.
        assertEquals("plum", label());
        assertEquals(1, pref("CardsLR_SORT"));
        assertEquals(1, pref("CardsLR_SORT_DESC"));
        assertEquals(1, pref("CardsLR_SPIN_CHK"));

        // The chevrons wrap: left from the first word goes to the last.
        tap(options.findViewById(R.id.ibtn_dlg_left));
        // The chevrons move through that order and wrap: left from plum gives apple, then right
        // twice gives plum and then pear.
        assertEquals("apple", label());
        tap(options.findViewById(R.id.ibtn_dlg_right));
        assertEquals("plum", label());
        tap(options.findViewById(R.id.ibtn_dlg_right));
        assertEquals("pear", label());

        press(options, BUTTON_POSITIVE);
        // Starting at pear (index 1) deals 2 of the 3 cards, and the counter shows 2/3.
        assertEquals(2, a.cards.size());
        assertEquals("pear", topCard());
        assertEquals("2/3", a.counterText.getText().toString());

        close(controller);
        start(id);
        assertEquals(1, ((Spinner) options.findViewById(R.id.spin_result)).getSelectedItemPosition());
        // The result choice is restored after restarting, but the start label is plum again.
        assertEquals("plum", label());
    }

    @Test
    public void swipesAreRecordedAndTheLastCardEndsTheRoundStoringChk() {
        int id = cards();
        start(id);
        press(options, BUTTON_POSITIVE);
        assertEquals("apple", topCard());

        swipe(true);
        assertEquals("pear", topCard());
        assertEquals("2/3", a.counterText.getText().toString());
        swipe(false);
        assertEquals("plum", topCard());
        // Swipes are written to chk only when the round ends: right sets it, left clears it.
        assertFalse(word(id, "apple").isChk());
        swipe(true);

        assertTrue(word(id, "apple").isChk());
        assertFalse(word(id, "pear").isChk());
        assertTrue(word(id, "plum").isChk());
        // The round stored a position of 3, and a new options dialog appeared with no cards left.
        assertEquals(3, pref("CardsLR_POS"));
        AlertDialog next = dialog();
        assertNotSame(options, next);
        assertTrue(next.isShowing());
        assertTrue(a.cards.isEmpty());

        // With results not kept, a round changes nothing.
        // The next round starts one card back for the one card swiped left.
        options = next;
        // The new dialog starts at pear.
        assertEquals("pear", label());
        select(options, R.id.spin_result, 1);
        tap(options.findViewById(R.id.ibtn_dlg_left));
        assertEquals("apple", label());
        press(options, BUTTON_POSITIVE);
        swipe(false);
        swipe(true);
        swipe(false);
        // With results not kept, the opposite swipes leave every chk as the first round stored it.
        assertTrue(word(id, "apple").isChk());
        assertFalse(word(id, "pear").isChk());
        assertTrue(word(id, "plum").isChk());
    }

    @Test
    public void tappingACardShowsItsMeaningAndSpeaks() {
        start(cards());
        press(options, BUTTON_POSITIVE);
        // The sound button turns on speech; touching the card shows its meaning as a toast and
        // speaks the word, and each swipe speaks the next word.
        tap(a.soundButton);
        View card = a.flingView.getSelectedView();
        touch(card, MotionEvent.ACTION_DOWN);
        touch(card, MotionEvent.ACTION_UP);
        assertEquals("사과", toast());
        assertEquals("apple", spoken().get(spoken().size() - 1));
        swipe(true);
        assertEquals("pear", spoken().get(spoken().size() - 1));
    }

    @Test
    public void shuffleConfirmedReordersTheWordbookDeclinedKeepsIt() {
        int id = cards();
        start(id);
        shuffle(R.id.spin_sort, id);
        // After a confirmed shuffle, the start label is the first word by rand, and rand ascends.
        assertEquals(a.wordResults.get(0).getWord(), label());
        assertTrue(a.wordResults.get(0).getRand() <= a.wordResults.get(1).getRand());
    }

    @Test
    public void uncheckedOnlyFilterStaysWhenTheOptionsReopen() {
        int id = cards();
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> wordsOf(r, id).get(0).setChk(true));
        realm.close();
        start(id);
        tap(options.findViewById(R.id.star));
        // Two star taps filter to unchecked words: 2 of the 3, since apple is checked.
        tap(options.findViewById(R.id.star));
        press(options, BUTTON_POSITIVE);
        a.onBackPressed();
        options = dialog();
        // After back reopens the options, the filter is still set: the seekbar max and the result
        // count both equal 2.
        assertEquals(2, ((SeekBar) options.findViewById(R.id.dlg_seekbar)).getMax());
        assertEquals(2, a.wordResults.size());
    }

    @Test
    public void starFilterCyclesAndAnEmptyFilteredListDoesNotHang() {
        int id = cards();
        starAll(id);
        start(id);
        tap(options.findViewById(R.id.star));
        tap(options.findViewById(R.id.star));
        // With every word starred, the unchecked filter leaves nothing and the seekbar max is 0.
        // Confirming deals no cards, and back still reopens the options.
        assertEquals(0, ((SeekBar) options.findViewById(R.id.dlg_seekbar)).getMax());
        press(options, BUTTON_POSITIVE);
        assertTrue(a.cards.isEmpty());
        a.onBackPressed();
        options = dialog();
        tap(options.findViewById(R.id.star));
        // A third tap returns to all words, so the max is 3.
        assertEquals(3, ((SeekBar) options.findViewById(R.id.dlg_seekbar)).getMax());
    }
}
