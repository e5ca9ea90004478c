/*
 * Runs the word card dialog under Robolectric from the word list screen. Each test seeds a
 * wordbook, launches the list, and opens a card either from the plus button or from a row. It then
 * works the card's spelling prompt, meaning list, plus button and menu, and checks the toasts, the
 * store and the list rows that result. The private helpers find the card among the shown dialogs,
 * fill the prompt and the meaning input, and read the meaning rows.
 */
package com.oblalio.VocaRoidLite.ui;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.db.RealmHelper;
import com.oblalio.VocaRoidLite.db.model.Word;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import io.realm.RealmResults;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.oblalio.VocaRoidLite.ui.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/**
 * The word card, opened from the word list: empty from the plus button (mode 0) or on a word from
 * a row (mode 1).
 */
@RunWith(RobolectricTestRunner.class)
public class WordCardDialogTest extends TestSupport.WordList {

    /**
     * Taps the row's content area, then returns the latest card shown; if the tap opened no card,
     * this returns an earlier card or null.
     */
    private static WordCardDialog openFromRow(WordIndexActivity a, String word) {
        tap(row(a, word).findViewById(R.id.lin_wordindex_con));
        return lastCard();
    }

    /**
     * Keeps the last WordCardDialog among all shown dialogs, so a prompt shown on top of the card
     * does not hide it; returns null when no card was ever shown.
     */
    private static WordCardDialog lastCard() {
        WordCardDialog card = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof WordCardDialog) card = (WordCardDialog) d;
        }
        return card;
    }

    private static void spell(AlertDialog prompt, String text) {
        ((EditText) prompt.findViewById(R.id.edit_text)).setText(text);
        // The prompt is its own AlertDialog, separate from the card, so pressing its positive
        // button only answers the prompt and leaves the card open.
        press(prompt, BUTTON_POSITIVE);
    }

    /**
     * Only sets the input text; the meaning is not added to the list until the plus button or the
     * done action commits it.
     */
    private static void type(WordCardDialog card, String text) {
        ((EditText) card.findViewById(R.id.ed_card_input)).setText(text);
    }

    /**
     * Reads the tv_card_row_mean text of each row in list_card, in list order.
     */
    private static List<String> meaningRows(WordCardDialog card) {
        return TestSupport.rows((ListView) card.findViewById(R.id.list_card), R.id.tv_card_row_mean);
    }

    @Test
    public void plusOpensAnEmptyCardThatAsksTheSpellingAndInsertsTheWord() {
        int id = seed("Day1", "apple", "사과");
        WordIndexActivity a = launch(id);
        click(a, R.id.ibtn_wordindex_plus2);
        AlertDialog prompt = dialog();
        WordCardDialog card = lastCard();
        assertEquals(0, card.mode);
        assertEquals(View.GONE, card.findViewById(R.id.menu).getVisibility());

        // A blank spelling is refused with a toast and a new prompt is shown, so the next call
        // must fetch it again with dialog() rather than reuse the old one.
        spell(prompt, "  ");
        assertEquals("단어를 입력해주세요.", toast());
        assertNotSame(prompt, dialog());
        spell(dialog(), "plum");
        assertEquals("plum", card.titleView.getText().toString());

        press(card, BUTTON_POSITIVE);
        assertEquals("의미를 입력해주세요.", toast());
        type(card, "자두");
        // The typed but uncommitted meaning blocks the save, which is why the plus button is
        // pressed next.
        press(card, BUTTON_POSITIVE);
        assertEquals("저장되지 않은 의미가 있습니다.\n플러스 버튼으로 의미를 추가해주세요.", toast());
        // Plus commits the typed meaning; the second one is committed through the IME done action,
        // and the rows keep the order they were added in.
        card.findViewById(R.id.ibtn_card_plus).performClick();
        type(card, "오얏");
        ((EditText) card.findViewById(R.id.ed_card_input)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("[자두, 오얏]", meaningRows(card).toString());
        // A long press is consumed (returns true) and only shows a hint toast, adding nothing.
        assertTrue(card.findViewById(R.id.ibtn_card_plus).performLongClick());
        assertEquals("의미를 추가 합니다.", toast());

        press(card, BUTTON_POSITIVE);
        assertFalse(card.isShowing());
        assertEquals("Day1단어장에\nplum단어를 저장했습니다.", toast());
        // The saved meaning is the rows joined with ", ", and the new word appears in the list
        // after apple.
        Word plum = RealmHelper.findWords(realm, id, "plum").get(0);
        assertEquals("자두, 오얏", plum.getMean());
        assertEquals("[apple, plum]", rows(a).toString());
    }

    @Test
    public void editingAWordFromItsRowUpdatesSpellingAndMeanings() {
        int id = seed("Day1", "apple", "사과, 능금, 애플");
        WordIndexActivity a = launch(id);
        WordCardDialog card = openFromRow(a, "apple");
        assertEquals(1, card.mode);
        assertEquals("[사과, 능금, 애플]", meaningRows(card).toString());

        ListView list = card.findViewById(R.id.list_card);
        // Tapping the first meaning row opens an edit prompt prefilled with that meaning; the
        // padded text set below is stored trimmed.
        tap(list.getChildAt(0).findViewById(R.id.lin_card_row));
        AlertDialog edit = dialog();
        EditText editText = edit.findViewById(R.id.edit_text);
        assertEquals("사과", editText.getText().toString());
        editText.setText(" 빨간 사과 ");
        press(edit, BUTTON_POSITIVE);
        // Child 2 is the third meaning row; deleting it leaves two meanings.
        list.getChildAt(2).findViewById(R.id.ibtn_card_row_del).performClick();
        assertEquals("[빨간 사과, 능금]", meaningRows(card).toString());

        tap(card.titleView);
        AlertDialog prompt = dialog();
        assertEquals("apple", ((EditText) prompt.findViewById(R.id.edit_text)).getText().toString());
        spell(prompt, "apples");

        // Saving updates the same word in place: the store still holds one word, now with the new
        // spelling and meanings.
        press(card, BUTTON_POSITIVE);
        assertFalse(card.isShowing());
        RealmResults<Word> words = wordsOf(realm, id);
        assertEquals(1, words.size());
        assertEquals("apples", words.get(0).getWord());
        assertEquals("빨간 사과, 능금", words.get(0).getMean());
        assertEquals("[apples]", rows(a).toString());
    }

    @Test
    public void cardSpeaksAndItsMenuOpensTheWebDictionaryOrDeletesTheWord() {
        int id = seed("Day1", "apple", "사과", "pear", "배");
        WordIndexActivity a = launch(id);
        WordCardDialog card = openFromRow(a, "apple");

        tap(card.findViewById(R.id.sound));
        assertEquals("[apple]", spoken().toString());

        // Menu item 0 starts the web dictionary with the word as the WORD extra; item 1 asks for
        // confirmation, then deletes the word and closes the card.
        tap(card.findViewById(R.id.menu));
        pick(0);
        Intent web = started(a);
        assertEquals(WebDicActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("apple", web.getStringExtra("WORD"));

        tap(card.findViewById(R.id.menu));
        pick(1);
        press(dialog(), BUTTON_POSITIVE);
        assertFalse(card.isShowing());
        assertFalse(RealmHelper.hasWord(realm, id, "apple"));
        assertEquals("[pear]", rows(a).toString());
    }
}
