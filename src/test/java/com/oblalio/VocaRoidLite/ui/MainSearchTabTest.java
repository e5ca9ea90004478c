/*
 * Covers the dictionary search tab. The tests type into the floating search bar and submit with an
 * Enter key-down, then check how a found or unknown word is shown, the offline case, and speaking
 * the word. They also open the web dictionary with the site kept in the WEB_TYPE preference, and
 * save a found word into a wordbook through WordCardDialog. found() opens the tab, searches, and
 * returns only once the word view shows the word, so later steps can tap the result's buttons.
 */
package com.oblalio.VocaRoidLite.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.arlib.floatingsearchview.util.view.MenuView;
import com.arlib.floatingsearchview.util.view.SearchInputView;
import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.db.model.Note;
import com.oblalio.VocaRoidLite.db.model.Word;
import com.oblalio.VocaRoidLite.http.search.WordSearcher;
import com.oblalio.VocaRoidLite.util.prefs.Prefs;
import com.oblalio.VocaRoidLite.util.tts.TtsPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import io.realm.Realm;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.oblalio.VocaRoidLite.ui.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: tab 2, the dictionary search, and the web dictionary. */
@RunWith(RobolectricTestRunner.class)
public class MainSearchTabTest {
    /**
     * The meanings text expected for "run": each part-of-speech heading in brackets, followed by
     * its numbered senses, one per line and each ending in a newline.
     */
    private static final String RUN_MEANINGS = "[동사]\n1 달리다, 뛰다; 질주하다\n2 운영하다, 경영하다\n3 (기계가) 작동하다\n"
            + "[명사]\n1 달리기, 경주\n2 연속, 계속\n";
    @Rule
    public final Server server = new Server();

    @Before
    public void startPlayerAfresh() {
        // The player is a process-wide singleton: let it start on this test's app.
        TtsPlayer.shutdown();
    }

    private static SearchFragment openTab() {
        MainActivity a = startMain().get();
        clickTab(a, R.id.action_three);
        return (SearchFragment) content(a);
    }

    /** Taps the floating search bar, types the word and presses the keyboard's search key. */
    private static void search(SearchFragment f, String word) {
        SearchInputView input = f.searchView.findViewById(R.id.search_bar_text);
        tapOnScreen(input);
        // Focus is checked first because the text and the key event go straight to this input
        // view.
        assertTrue(input.isFocused());
        input.setText(word);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    private static SearchFragment found(String word) {
        SearchFragment f = openTab();
        search(f, word);
        // Waits on the word view rather than on the progress dialog, so the result is on screen
        // before callers use the sound, web or fab buttons.
        waitFor(() -> word.equals(f.wordView.getText().toString()));
        return f;
    }

    @Test
    public void foundWordShowsItsMeaningsAndButtonsAndAnUnknownOneItsToast() {
        SearchFragment f = openTab();
        // The fab stays hidden until a word has been found. It then shows so the word can be
        // saved.
        assertEquals(View.GONE, f.mainActivity.fab.getVisibility());
        search(f, "run");
        // A progress dialog is up while the lookup runs. Once the result shows, it is dismissed
        // and the search bar's query is cleared.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        waitFor(() -> "run".equals(f.wordView.getText().toString()));
        assertEquals("[rʌn]", f.balemView.getText().toString());
        assertEquals(RUN_MEANINGS, f.contentView.getText().toString());
        assertEquals(View.VISIBLE, f.soundButton.getVisibility());
        assertEquals(View.VISIBLE, f.webButton.getVisibility());
        assertEquals(View.VISIBLE, f.mainActivity.fab.getVisibility());
        assertEquals(View.GONE, f.hintLabel.getVisibility());
        assertEquals("", f.searchView.getQuery());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // An unknown word only brings a toast; the previous result stays on screen.
        search(f, "qwerty");
        waitFor(() -> "단어를 찾을 수 없습니다.".equals(toast()));
        assertEquals("run", f.wordView.getText().toString());
    }

    @Test
    public void definitionsAreParsedFromTheTextForItsWord() {
        // From the text for "run", each numbered sense after a "$" yields its first meaning: the
        // text before the first comma, without the number. "1 달리다, 뛰다; 질주하다" gives "달리다". The
        // heading part before the first "$" yields nothing.
        assertEquals(Arrays.asList("달리다", "운영하다"),
                WordSearcher.parseDefinitions("run1 [동사]$1 달리다, 뛰다; 질주하다$2 운영하다@@run2", "run"));
    }

    @Test
    public void offlineSearchSendsNothing() throws Exception {
        SearchFragment f = openTab();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a search followed by a short wait creates no progress dialog and
        // leaves the word view empty.
        shadowOf(cm).setActiveNetworkInfo(null);
        search(f, "run");
        Thread.sleep(300);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("", f.wordView.getText().toString());
    }

    @Test
    public void soundButtonSpeaksTheWord() {
        // A word without a pronunciation file, so the player speaks it through TTS.
        SearchFragment f = found("spring");
        // The spoken list holding only "spring" shows that one tap speaks the word once.
        tapOnScreen(f.soundButton);
        assertEquals("[spring]", spoken().toString());
    }

    @Test
    public void webDictionaryOpensForTheWordWithTheStoredSiteAndEachButtonStoresItsSite() {
        SearchFragment f = found("book");
        tapOnScreen(f.webButton);
        // The web button starts WebDicActivity and passes the found word in the WORD extra.
        Intent started = started(f.mainActivity);
        assertEquals(WebDicActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("book", started.getStringExtra("WORD"));

        WebDicActivity web = Robolectric.buildActivity(WebDicActivity.class, started).setup().get();
        // With nothing stored, the first page is the site whose button stores code 1. Each site
        // button then writes its WEB_TYPE code (0, then 2) and reloads the page for the same word.
        assertEquals("http://m.endic.naver.com/search.nhn?searchOption=all&query=book", lastUrl(web));
        web.findViewById(R.id.daum).performClick();
        assertEquals(0, Prefs.getInt(app(), "WEB_TYPE", 1));
        assertEquals("http://m.engdic.daum.net/dicen/mobile_search.do?endic_kind=ek&m=all&q=book", lastUrl(web));
        web.findViewById(R.id.dic).performClick();
        assertEquals(2, Prefs.getInt(app(), "WEB_TYPE", 1));
        assertEquals("http://www.dictionary.com/browse/book", lastUrl(web));

        // The search bar's menu item (in its overflow menu) opens it without a word, on the stored site.
        tapOnScreen(find(find(f.searchView, MenuView.class), ImageView.class));
        // The overflow opens as a popup window. Its list's first entry is the web dictionary,
        // clicked through the ListView itself.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ListView items = find(popup.getContentView(), ListView.class);
        assertEquals("인터넷 사전", items.getAdapter().getItem(0).toString());
        items.performItemClick(null, 0, 0);
        idle();
        Intent entry = started(f.mainActivity);
        assertEquals(WebDicActivity.class.getName(), entry.getComponent().getClassName());
        // Opened from the menu, the intent has no WORD extra, so the stored site (code 2 by now)
        // loads with no word after its path.
        assertFalse(entry.hasExtra("WORD"));
        WebDicActivity empty = Robolectric.buildActivity(WebDicActivity.class, entry).setup().get();
        assertEquals("http://www.dictionary.com/browse/", lastUrl(empty));
        // The code-1 site's button stores 1 again.
        empty.findViewById(R.id.naver).performClick();
        assertEquals(1, Prefs.getInt(app(), "WEB_TYPE", 0));
    }

    private static String lastUrl(WebDicActivity web) {
        return shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl();
    }

    @Test
    public void savingWithNoWordbookCreatesOneFirstThenStoresTheWord() {
        SearchFragment f = found("run");
        // With no wordbook, the fab asks for one to be created first. An empty name isn't accepted
        // and the question is asked again, until "My words" creates the wordbook.
        tapOnScreen(f.mainActivity.fab);
        assertEquals("단어장을 먼저 생성해주세요.", toast());
        answerNameDialog("");
        answerNameDialog("My words");

        // The word card then opens for the found word. Saving stores the bracketed pronunciation
        // and a meaning built from the first meaning of every sense, joined by ", ". From the
        // expected meanings for "run" this gives five entries, ending with 달리기 and 연속.
        WordCardDialog card = (WordCardDialog) dialog();
        assertEquals("run", card.titleView.getText().toString());
        press(card, BUTTON_POSITIVE);
        Word word = Realm.getDefaultInstance().where(Word.class).equalTo("word", "run").findFirst();
        assertEquals("[rʌn]", word.getBalem());
        assertEquals("달리다, 운영하다, (기계가) 작동하다, 달리기, 연속", word.getMean());
        assertEquals("My words", Realm.getDefaultInstance().where(Note.class).equalTo("id", word.getNoteId())
                .findFirst().getName());
    }

    @Test
    public void wordCardSavesIntoTheChosenWordbookOnce() {
        int first = seed("First");
        int chosen = seed("Chosen");
        seed("Third");
        SearchFragment f = found("light");
        tap(f.mainActivity.fab);
        WordCardDialog card = (WordCardDialog) dialog();
        // Spinner position 1 is Chosen, the middle of the three in either listing order. The
        // position is kept as CARD_SPIN, so the next card opens on Chosen again.
        select(card, R.id.spin_card, 1);
        press(card, BUTTON_POSITIVE);
        assertEquals(1, Prefs.getInt(app(), "CARD_SPIN", 0));
        assertEquals(1, Realm.getDefaultInstance().where(Word.class).equalTo("noteId", chosen).count());

        // Saving the same word again is refused with a toast naming the wordbook that holds it.
        // "light" therefore exists once, and First stays empty.
        tap(f.mainActivity.fab);
        card = (WordCardDialog) dialog();
        press(card, BUTTON_POSITIVE);
        assertEquals("light는 Chosen단어장에 있는 단어입니다.", toast());
        assertEquals(1, Realm.getDefaultInstance().where(Word.class).equalTo("word", "light").count());
        assertEquals(0, Realm.getDefaultInstance().where(Word.class).equalTo("noteId", first).count());
    }
}
