/*
 * Drives MainActivity's online wordbook tab end to end: open the second bottom-bar item, wait for
 * the category tabs, read each pager page's rows, search, upload a local wordbook, then open and
 * download a wordbook's detail screen. JUnit applies the Server rule around each test. newest()
 * asks localhost on VocaServer.DEFAULT_PORT directly, so a test can compare what the app did with
 * what the server now reports. Helpers such as startMain, clickTab, waitFor, rows, tap and toast
 * come in through the static import of TestSupport.
 */
package com.oblalio.VocaRoidLite.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.Button;

import com.common.lib.http.HttpClient;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.db.RealmHelper;
import com.oblalio.VocaRoidLite.db.model.Note;
import com.oblalio.VocaRoidLite.db.model.Word;
import com.oblalio.VocaRoidLite.util.ad.ShownInterstitials;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import io.realm.Realm;
import okhttp3.FormBody;
import server.VocaServer;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.oblalio.VocaRoidLite.ui.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 7: tab 1, the online wordbooks, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainOnlineTabTest {
    /**
     * JUnit applies this rule around every test method in the class.
     */
    @Rule
    public final Server server = new Server();

    /**
     * The tab counts as open only once the tab layout holds at least one category. Callers can
     * then read tab names and pages without waiting again.
     */
    private static MainActivity openTab() {
        MainActivity a = startMain().get();
        clickTab(a, R.id.action_two);
        waitFor(() -> a.tabLayout.getTabCount() > 0);
        return a;
    }

    /**
     * Reads every tab's text in strip order; an empty list means no category has arrived yet.
     */
    private static List<String> tabs(MainActivity a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.tabLayout.getTabCount(); i++) out.add(a.tabLayout.getTabAt(i).getText().toString());
        return out;
    }

    /** The list of page position of the tab's pager, once its loader delivered rows. */
    private static RecyclerView page(MainActivity a, int position) {
        // Pages are matched by the "position" argument each child fragment carries, not by their
        // place in the fragment list. If no child fragment has that position, the helper fails
        // with an AssertionError.
        for (Fragment f : content(a).getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt("position") == position) return f.getView().findViewById(R.id.list);
        }
        throw new AssertionError("no page " + position);
    }

    private static List<String> pageRows(MainActivity a, int position, int id) {
        // Waits until the page's adapter reports rows, so a page whose loader hasn't delivered yet
        // is never read as empty.
        waitFor(() -> page(a, position).getAdapter().getItemCount() > 0);
        return rows(page(a, position), id);
    }

    /** Category 1 ("최신") as the server lists it now. */
    private static List<JsonObject> newest() throws Exception {
        List<JsonObject> out = new ArrayList<>();
        // Posts the form id=1 to note_list and expects a JSON array. Each element is unwrapped to
        // a JsonObject so callers can read fields such as download.
        for (JsonElement e : HttpClient.postForm(server() + "/note_list",
                new FormBody.Builder().add("id", "1").build()).getAsJsonArray()) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static String server() {
        return "http://localhost:" + VocaServer.DEFAULT_PORT;
    }

    @Test
    public void tabStripShowsOneTabPerCategoryWithItsWordbooks() {
        MainActivity a = openTab();
        // Three categories appear. The first page lists one wordbook, with 3 in the count column
        // and 5 in the download column.
        assertEquals(Arrays.asList("최신", "토익", "수능"), tabs(a));
        assertEquals(Arrays.asList("여행 영어 첫걸음"), pageRows(a, 0, R.id.tv_noteindex_row_name));
        assertEquals(Arrays.asList("3"), pageRows(a, 0, R.id.tv_noteindex_row_cnt));
        assertEquals(Arrays.asList("5"), pageRows(a, 0, R.id.tv_noteindex_row_down));

        // Selecting tab 1 loads its page. Its two wordbooks show 87 and 152 downloads in list
        // order.
        a.tabLayout.getTabAt(1).select();
        assertEquals(Arrays.asList("토익 비즈니스 명사", "토익 필수 동사"), pageRows(a, 1, R.id.tv_noteindex_row_name));
        assertEquals(Arrays.asList("87", "152"), pageRows(a, 1, R.id.tv_noteindex_row_down));
    }

    @Test
    public void searchListsMatchingWordbooksAndClosingBringsTheCategoriesBack() {
        MainActivity a = openTab();
        NoteDownloadFragment f = (NoteDownloadFragment) content(a);
        // On this tab the fab expands the fragment's search action view.
        tap(a.fab);
        assertTrue(f.searchMenuItem.isActionViewExpanded());
        SearchView search = (SearchView) f.searchMenuItem.getActionView();

        // Submitting a query replaces the category tabs with a single "Search" tab whose page
        // holds the two matching wordbooks.
        search.setQuery("토익", true);
        waitFor(() -> tabs(a).equals(Arrays.asList("Search")));
        waitFor(() -> page(a, 0).getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("토익 비즈니스 명사", "토익 필수 동사"), rows(page(a, 0), R.id.tv_noteindex_row_name));

        // A query with no match is reported by a toast that names the query.
        search.setQuery("우주", true);
        waitFor(() -> "우주 단어장이 없습니다.".equals(toast()));

        // Back collapses the search view, and collapsing brings back the three category tabs and
        // the first page's wordbook.
        a.onBackPressed();
        idle();
        assertFalse(f.searchMenuItem.isActionViewExpanded());
        waitFor(() -> tabs(a).equals(Arrays.asList("최신", "토익", "수능")));
        assertEquals(Arrays.asList("여행 영어 첫걸음"), pageRows(a, 0, R.id.tv_noteindex_row_name));
    }

    /** Taps the first wordbook of the tab's first page; returns the intent it started. */
    private static Intent openFirstRow(MainActivity a) {
        // The rows are read first because that waits for the page to load, so the first child view
        // exists before it is tapped.
        pageRows(a, 0, R.id.tv_noteindex_row_name);
        tap(page(a, 0).getChildAt(0).findViewById(R.id.container));
        return started(a);
    }

    @Test
    public void uploadRefusesAnEmptyWordbookAndListsOneWithWordsInTheNewestTab() {
        // Three local wordbooks exist, but the upload picker lists only two: the one inserted with
        // the extra argument 3 is left out.
        seed("내 여행 단어", "map", "지도", "train", "기차");
        seed("빈 단어장");
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmHelper.insertNote(realm, "이미 받은 단어장", 3);
        realm.commitTransaction();

        MainActivity a = openTab();
        selectMenu(a, "업로드");
        assertEquals(2, items(dialog()).size());
        int empty = items(dialog()).indexOf("빈 단어장");
        // The wordbook without words is refused with a toast, and the picker stays open. 1 - empty
        // then picks the other of the two items, whichever order they came in.
        pick(empty);
        press(dialog(), BUTTON_POSITIVE);
        assertEquals("단어장에 단어가 없습니다", toast());
        assertTrue(dialog().isShowing());

        pick(1 - empty);
        press(dialog(), BUTTON_POSITIVE);
        waitFor(() -> "업로드된 단어장은 [최신]탭에서 확인하실 수 있습니다.".equals(toast()));
        assertEquals(0, openElsewhere());

        // Leaving the tab and coming back loads the newest category again. The uploaded wordbook
        // now heads it with 2 words, and opening it shows map and train.
        clickTab(a, R.id.action_one);
        clickTab(a, R.id.action_two);
        waitFor(() -> a.tabLayout.getTabCount() > 0);
        assertEquals(Arrays.asList("내 여행 단어", "여행 영어 첫걸음"), pageRows(a, 0, R.id.tv_noteindex_row_name));
        assertEquals(Arrays.asList("2", "3"), pageRows(a, 0, R.id.tv_noteindex_row_cnt));
        assertEquals(Arrays.asList("map", "train"), rows(detailList(openDetail(openFirstRow(a))), R.id.tv_wordindex_word));
    }

    @Test
    public void rowOpensTheWordsAndAServerErrorKeepsTheButtonOff() {
        // The first row starts NoteDownDetailActivity and passes the wordbook's server id, 5, in
        // the "id" extra.
        Intent started = openFirstRow(openTab());
        assertEquals(NoteDownDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(5, started.getIntExtra("id", -1));

        NoteDownDetailActivity detail = openDetail(started);
        assertEquals("여행 영어 첫걸음", detail.getTitle().toString());
        assertEquals(Arrays.asList("ticket", "luggage", "passport"), rows(detailList(detail), R.id.tv_wordindex_word));
        // The detail list numbers rows as "1)", "2)", "3)" and shows the pronunciation in square
        // brackets.
        assertEquals(Arrays.asList("1)", "2)", "3)"), rows(detailList(detail), R.id.tv_wordindex_num));
        assertEquals("표, 승차권", rows(detailList(detail), R.id.tv_wordindex_mean).get(0));
        assertEquals("[ˈtɪkɪt]", rows(detailList(detail), R.id.tv_wordindex_balem).get(0));
        assertTrue(detail.findViewById(R.id.download).isEnabled());

        // An id the server doesn't hold (999) brings the retry toast and leaves the download
        // button disabled.
        NoteDownDetailActivity missing = Robolectric.buildActivity(NoteDownDetailActivity.class,
                new Intent().putExtra("id", 999).putExtra("name", "없는 단어장")).setup().visible().get();
        waitFor(() -> "잠시 후 다시 시도해주세요.".equals(toast()));
        assertFalse(missing.findViewById(R.id.download).isEnabled());
    }

    /**
     * Builds and shows the detail activity from the intent, then waits until its list has rows, so
     * callers can read the words at once.
     */
    private static NoteDownDetailActivity openDetail(Intent intent) {
        NoteDownDetailActivity detail = Robolectric.buildActivity(NoteDownDetailActivity.class, intent)
                .setup().visible().get();
        waitFor(() -> detailList(detail).getAdapter().getItemCount() > 0);
        return detail;
    }

    private static RecyclerView detailList(NoteDownDetailActivity detail) {
        return detail.findViewById(R.id.list);
    }

    @Test
    public void downloadStoresTheWordbookOnceCountsItAndShowsAnInterstitial() throws Exception {
        // One local wordbook already exists. The download must therefore be stored at sort 0,
        // ahead of it, and leave two wordbooks in total.
        seed("Day 1", "apple", "사과");
        NoteDownDetailActivity detail = openDetail(openFirstRow(openTab()));
        // watch() is called before the tap, so the counter it returns covers only the interstitial
        // the download shows.
        AtomicInteger shown = ShownInterstitials.watch();

        Button download = detail.findViewById(R.id.download);
        tap(download);
        assertEquals("여행 영어 첫걸음 단어장이 다운로드 완료 했습니다.", toast());
        // The stored wordbook keeps the server id in onlineId, which is how it is looked up here,
        // and all 3 words are copied under its local id.
        Note stored = Realm.getDefaultInstance().where(Note.class).equalTo("onlineId", 5).findFirst();
        assertEquals("여행 영어 첫걸음", stored.getName());
        assertEquals(0, stored.getSort());
        assertEquals(3, Realm.getDefaultInstance().where(Word.class).equalTo("noteId", stored.getId()).count());
        // The server's download count for the wordbook goes from 5 to 6. It is polled rather than
        // asserted once, since the update may land after the tap returns.
        waitFor(() -> newest().get(0).get("download").getAsInt() == 6);
        assertEquals(1, shown.get());

        // A second tap on the same wordbook is refused with a toast and stores no second copy, so
        // the count stays at two.
        tap(download);
        assertEquals("다운받은 여행 영어 첫걸음 단어장이 존재합니다.", toast());
        assertEquals(2, Realm.getDefaultInstance().where(Note.class).count());
    }
}
