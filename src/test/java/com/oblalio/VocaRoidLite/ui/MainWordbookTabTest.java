/*
 * Exercises the first tab, MainActivity's local wordbook list. The tests cover the empty-list
 * label, and creating, opening, renaming and deleting wordbooks from the fab and the long-press
 * menu. They also cover drag reordering, copying the old SQLite database into Realm, the update
 * notice, and the premium and backup menus. Wordbooks are created with seed and checked both on
 * screen and in the default Realm. nothingOwned clears the owned in-app product after every test,
 * so a purchase made in one test is not seen by the next.
 */
package com.oblalio.VocaRoidLite.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.IabHelper;
import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.db.model.Note;
import com.oblalio.VocaRoidLite.db.model.Word;
import com.oblalio.VocaRoidLite.util.PremiumManager;
import com.oblalio.VocaRoidLite.util.prefs.Prefs;
import com.oblalio.dragrecyclerview.DragRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import io.realm.Realm;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.oblalio.VocaRoidLite.ui.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: the "내 단어장" tab. */
@RunWith(RobolectricTestRunner.class)
public class MainWordbookTabTest {

    @After
    public void nothingOwned() {
        IabHelper.setOwnedSkuForTest(null);
    }

    private static RecyclerView list(MainActivity a) {
        return content(a).getView().findViewById(R.id.list);
    }

    private static View row(MainActivity a, int position) {
        rows(list(a), R.id.tv_noteindex_row_name);
        return list(a).getChildAt(position);
    }

    private static Note note(String name) {
        return Realm.getDefaultInstance().where(Note.class).equalTo("name", name).findFirst();
    }

    @Test
    public void emptyListLabelOpensTheDownloadTab() {
        MainActivity a = startMain().get();
        TextView label = content(a).getView().findViewById(R.id.label);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("단어장을 다운받아보세요.", label.getText().toString());
        // With no wordbook the label is visible, and tapping it switches straight to the download
        // tab.
        tap(label);
        assertTrue(content(a) instanceof NoteDownloadFragment);
    }

    @Test
    public void fabCreatesAWordbookFirstInTheListAndAsksAgainForAnEmptyName() {
        seed("Old");
        MainActivity a = startMain().get();
        tap(a.fab);
        android.support.v7.app.AlertDialog first = dialog();
        assertTrue(hasText(first.getWindow().getDecorView(), "새 단어장 만들기"));

        // An empty name creates nothing: a new name dialog replaces the first one, and Realm still
        // holds only Old.
        answerNameDialog("");
        assertNotSame(first, dialog());
        assertTrue(dialog().isShowing());
        assertEquals(1, Realm.getDefaultInstance().where(Note.class).count());

        // A valid name creates the wordbook, shows a toast, and puts it above Old at the top of
        // the list.
        answerNameDialog("New");
        assertEquals("New단어장을 생성 했습니다.", toast());
        assertEquals(Arrays.asList("New", "Old"), wordbookRows(a, R.id.tv_noteindex_row_name));
    }

    @Test
    public void rowTapOpensTheWordbookWithItsWords() {
        int id = seed("Day 1", "apple", "사과", "pear", "배");
        seed("Day 2", "run", "달리다");
        MainActivity a = startMain().get();
        // Row 1 is Day 1 because the newer Day 2 is listed first. The tap starts WordIndexActivity
        // with Day 1's id in NOTE_ID.
        row(a, 1).performClick();
        Intent started = started(a);
        assertEquals(WordIndexActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(id, started.getIntExtra("NOTE_ID", -1));

        WordIndexActivity words = org.robolectric.Robolectric.buildActivity(WordIndexActivity.class, started)
                .setup().visible().get();
        assertEquals(Arrays.asList("apple", "pear"),
                rows((RecyclerView) words.findViewById(R.id.list), R.id.tv_wordindex_word));
    }

    @Test
    public void longPressRenamesAndRefusesAnEmptyName() {
        seed("Day 1", "apple", "사과");
        MainActivity a = startMain().get();
        row(a, 0).performLongClick();
        idle();
        // The long-press menu is used by index: 0 renames, 1 deletes, 2 downloads pronunciations.
        pick(0);
        // An empty name keeps the dialog open with a toast and leaves the stored name unchanged.
        answerNameDialog("");
        assertEquals("단어장 이름을 적어주세요.", toast());
        assertTrue(dialog().isShowing());
        assertEquals("Day 1", note("Day 1").getName());

        // The success toast names the old name, and no wordbook with that name remains.
        answerNameDialog("Day One");
        assertEquals("Day 1단어장 이름을 변경했습니다.", toast());
        assertEquals(Arrays.asList("Day One"), wordbookRows(a, R.id.tv_noteindex_row_name));
        assertNull(note("Day 1"));
    }

    @Test
    public void longPressDeletesTheWordbookItsWordsAndItsSettings() {
        int id = seed("Day 1", "apple", "사과", "pear", "배");
        seed("Day 2", "run", "달리다");
        // Per-wordbook settings are stored under keys prefixed with the wordbook's name. Deleting
        // Day 1 must remove both of its keys and its words, while Day 2's key stays.
        Prefs.setInt(app(), "Day 1TOAST_MODE", 1);
        Prefs.setInt(app(), "Day 1WORDINDEX_SORT", 2);
        Prefs.setInt(app(), "Day 2TOAST_MODE", 1);
        MainActivity a = startMain().get();
        row(a, 1).performLongClick();
        idle();
        // pick(1) chooses delete, and the confirmation dialog's positive button carries it out.
        pick(1);
        press(dialog(), BUTTON_POSITIVE);

        assertEquals("Day 1 단어장을 삭제하였습니다.", toast());
        assertEquals(Arrays.asList("Day 2"), wordbookRows(a, R.id.tv_noteindex_row_name));
        assertEquals(0, Realm.getDefaultInstance().where(Word.class).equalTo("noteId", id).count());
        assertFalse(Prefs.contains(app(), "Day 1TOAST_MODE"));
        assertFalse(Prefs.contains(app(), "Day 1WORDINDEX_SORT"));
        assertTrue(Prefs.contains(app(), "Day 2TOAST_MODE"));
    }

    @Test
    public void longPressPronunciationDownloadReachesTheDownloader() {
        seed("Empty");
        MainActivity a = startMain().get();
        row(a, 0).performLongClick();
        idle();
        // A wordbook with no words stops the pronunciation download at a toast.
        pick(2);
        assertEquals("다운받을 단어가 없습니다.", toast());
    }

    @Test
    public void dragHandleOrderIsStoredAndShownOnReopening() {
        seed("A", "a", "1");
        seed("B", "b", "2");
        seed("C", "c", "3");
        MainActivity a = startMain().get();
        DragRecyclerView list = (DragRecyclerView) list(a);
        assertEquals(Arrays.asList("C", "B", "A"), rows(list, R.id.tv_noteindex_row_name));

        // A finger on C's drag handle moves it down past B, then past A, and lets go.
        View handle = list.getChildAt(0).findViewById(R.id.handler);
        // Moves are measured in row heights from the handle's middle: 1.5 rows passes B and 2.5
        // rows passes A. after() is called between moves, and a longer after(500) follows the
        // release.
        float[] at = middle(handle);
        float row = list.getChildAt(0).getHeight();
        touchOnScreen(handle, MotionEvent.ACTION_DOWN, at[0], at[1]);
        for (float rows : new float[]{1.5f, 2.5f}) {
            touchOnScreen(handle, MotionEvent.ACTION_MOVE, at[0], at[1] + rows * row);
            after(20);
        }
        touchOnScreen(handle, MotionEvent.ACTION_UP, at[0], at[1] + 2.5f * row);
        after(500);

        // Sort is the position from the top. C goes from 0 to 2 and B from 1 to 0, so a fresh
        // activity lists B, A, C.
        assertEquals(2, note("C").getSort());
        assertEquals(0, note("B").getSort());
        MainActivity again = startMain().get();
        assertEquals(Arrays.asList("B", "A", "C"), wordbookRows(again, R.id.tv_noteindex_row_name));
    }

    @Test
    public void legacyDatabaseIsCopiedOnce() {
        // FIRST set to true alongside the legacy file starts the copy. The test waits for
        // CVT_REALM to turn true, then for the list to get its adapter.
        legacyDatabase(true, "");
        Prefs.setBoolean(app(), "FIRST", true);
        MainActivity a = startMain().get();
        waitFor(() -> Prefs.getBoolean(app(), "CVT_REALM"));
        waitFor(() -> list(a).getAdapter() != null);
        // Verbs, with two words, is listed above Nouns. Its star column shows 1 because run was
        // written with chk 1 and go with 0.
        assertEquals(Arrays.asList("Verbs", "Nouns"), wordbookRows(a, R.id.tv_noteindex_row_name));
        assertEquals(Arrays.asList("2", "1"), wordbookRows(a, R.id.tv_noteindex_row_cnt));
        assertEquals(Arrays.asList("1", "0"), wordbookRows(a, R.id.tv_noteindex_row_star));

        // A second start doesn't copy again: the list is unchanged, and Realm still holds the 3
        // words once.
        MainActivity again = startMain().get();
        assertEquals(Arrays.asList("Verbs", "Nouns"), wordbookRows(again, R.id.tv_noteindex_row_name));
        assertEquals(3, Realm.getDefaultInstance().where(Word.class).count());
    }

    @Test
    public void legacyDatabaseWithoutSortAndIndexColumnsIsCopied() {
        // The older layout has cnt instead of sort in Tname and no index_chk column in the word
        // tables; both wordbooks and all 3 words must still be copied.
        legacyDatabase(false, "Old ");
        Prefs.setBoolean(app(), "FIRST", true);
        MainActivity a = startMain().get();
        waitFor(() -> Prefs.getBoolean(app(), "CVT_REALM"));
        waitFor(() -> list(a).getAdapter() != null);
        assertEquals(2, Realm.getDefaultInstance().where(Note.class).count());
        assertEquals(3, Realm.getDefaultInstance().where(Word.class).count());
    }

    /**
     * EngWord.db of the SQLite versions: Tname lists the wordbooks, table note<_id> their words.
     * WordDbHelper caches table names by wordbook name for the whole run, hence the prefix.
     */
    private static void legacyDatabase(boolean current, String prefix) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app().getDatabasePath("EngWord.db"), null);
        // current adds the index_chk column, and its VALUES list gets an extra 0 for it. In both
        // layouts the word columns run _id (null, so SQLite assigns it), word, balem, mean, chk,
        // sort.
        String words = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, balem TEXT, mean TEXT, chk INTEGER, sort INTEGER"
                + (current ? ", index_chk INTEGER)" : ")");
        db.execSQL(current ? "CREATE TABLE Tname (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, sort INTEGER)"
                : "CREATE TABLE Tname (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, cnt INTEGER)");
        // Both Tname layouts have three columns, so the same insert fills sort or cnt with 0 and
        // 1.
        db.execSQL("INSERT INTO Tname VALUES (?, ?, ?)", new Object[]{1, prefix + "Nouns", 0});
        db.execSQL("INSERT INTO Tname VALUES (?, ?, ?)", new Object[]{2, prefix + "Verbs", 1});
        db.execSQL("CREATE TABLE note1 " + words);
        db.execSQL("CREATE TABLE note2 " + words);
        String values = current ? " VALUES (null, ?, ?, ?, ?, ?, 0)" : " VALUES (null, ?, ?, ?, ?, ?)";
        db.execSQL("INSERT INTO note1" + values, new Object[]{"apple", "[ˈæpl]", "사과", 0, 0});
        db.execSQL("INSERT INTO note2" + values, new Object[]{"run", "[rʌn]", "달리다", 1, 0});
        db.execSQL("INSERT INTO note2" + values, new Object[]{"go", "[ɡoʊ]", "가다", 0, 1});
        // The file is stamped with user version 3 and closed before the app opens it.
        db.setVersion(3);
        db.close();
    }

    @Test
    public void updateNoticeShowsOnlyForANewerVersionAndOpensTheStore() throws Exception {
        MainActivity same = startMain().get();
        Thread.sleep(300);
        idle();
        // At the build's own version code, no dialog is showing after the short wait.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        same.finish();

        // The installed build is older than the remote "latest_version" (242).
        PackageInfo installed = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
        installed.versionCode = 241;
        MainActivity a = startMain().get();
        // The notice's positive button starts an ACTION_VIEW intent whose market: URI names this
        // package.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        press(dialog(), BUTTON_POSITIVE);
        Intent market = started(a);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + app().getPackageName(), market.getDataString());
    }

    @Test
    public void premiumMenuBuysOnlyWhenTheStoreSaysSo() {
        MainActivity a = startMain().get();
        // Before any purchase, the overflow menu offers premium and backup.
        assertEquals(Arrays.asList("프리미엄", "단어장 내보내기/가져오기"), menuTitles(a));

        // Without an owned product the purchase changes nothing: still not premium, banner shown,
        // premium item kept.
        selectMenu(a, "프리미엄");
        assertFalse(PremiumManager.isPremium(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ad_container).getVisibility());
        assertTrue(menuTitles(a).contains("프리미엄"));

        // Once the store reports vocaroid_pro as owned, the purchase completes with a toast, the
        // banner is hidden and the premium item leaves the menu.
        IabHelper.setOwnedSkuForTest("vocaroid_pro");
        selectMenu(a, "프리미엄");
        assertEquals("프리미엄으로 업그레이드 완료 했습니다.", toast());
        assertTrue(PremiumManager.isPremium(a));
        assertEquals(View.GONE, a.findViewById(R.id.ad_container).getVisibility());
        assertEquals(Arrays.asList("단어장 내보내기/가져오기"), menuTitles(a));
    }

    @Test
    public void backupMenuOffersExportAndImport() {
        MainActivity a = startMain().get();
        selectMenu(a, "단어장 내보내기/가져오기");
        // The backup menu opens a chooser with export first, then import.
        assertTrue(dialog().isShowing());
        assertEquals(Arrays.asList("내보내기", "가져오기"), items(dialog()));
    }
}
