/*
 * Checks MainActivity as started by startMain. The tests cover the first tab's wordbook list,
 * keeping the chosen tab when the activity is recreated, and bottom-bar switching, where the
 * toolbar title, tab strip and search bar change with each tab. They also cover the order in which
 * back steps out, and the premium check that records a PREMIUM preference and shows the ad banner.
 * appBarOffset reads the app bar's CoordinatorLayout behavior to tell whether the bar is
 * collapsed.
 */
package com.oblalio.VocaRoidLite.ui;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.VocaApplication;
import com.oblalio.VocaRoidLite.db.RealmHelper;
import com.oblalio.VocaRoidLite.util.PremiumManager;
import com.oblalio.VocaRoidLite.util.prefs.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import io.realm.Realm;

import static com.oblalio.VocaRoidLite.ui.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 3: the app starts from its launcher intent, its tabs, back, the premium check */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void startListsTheWordbooksWithTheirCountsNewestFirst() {
        assertTrue(app() instanceof VocaApplication);
        // Day 1 gets three words through seed and a fourth inserted with true after its meaning.
        // That makes 4 words and one star. Day 2 is created later and is therefore listed first.
        int day1 = seed("Day 1", "apple", "사과", "pear", "배", "plum", "자두");
        seed("Day 2", "run", "달리다");
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmHelper.insertWord(realm, day1, "fig", "", "무화과", true, 0, 0);
        realm.commitTransaction();

        MainActivity a = startMain().get();
        assertEquals("내 단어장", a.toolbar.getTitle().toString());
        assertTrue(content(a) instanceof NoteIndexFragment);
        assertEquals(Arrays.asList("Day 2", "Day 1"), wordbookRows(a, R.id.tv_noteindex_row_name));
        assertEquals(Arrays.asList("1", "4"), wordbookRows(a, R.id.tv_noteindex_row_cnt));
        assertEquals(Arrays.asList("0", "1"), wordbookRows(a, R.id.tv_noteindex_row_star));
        // With wordbooks present, the empty-list label is hidden.
        assertEquals(View.GONE, content(a).getView().findViewById(R.id.label).getVisibility());
    }

    @Test
    public void recreatingKeepsTheTabOnScreen() {
        ActivityController<MainActivity> controller = startMain();
        clickTab(controller.get(), R.id.action_four);
        // recreate() destroys and rebuilds the activity. The settings fragment and the checked
        // bottom-bar item must both survive it.
        MainActivity a = controller.recreate().get();
        assertTrue(content(a) instanceof SettingFragment);
        assertTrue(((BottomNavigationView) a.findViewById(R.id.bottombar)).getMenu().findItem(R.id.action_four).isChecked());
    }

    @Test
    public void bottomBarOpensEachTabAndBackStepsHome() {
        MainActivity a = startMain().get();
        clickTab(a, R.id.action_two);
        assertTrue(content(a) instanceof NoteDownloadFragment);
        assertEquals("다운로드", a.toolbar.getTitle().toString());
        // Only the download tab shows the tab strip. The search tab swaps it for the search view,
        // and settings shows neither.
        assertEquals(View.VISIBLE, a.tabLayout.getVisibility());

        clickTab(a, R.id.action_three);
        assertTrue(content(a) instanceof SearchFragment);
        assertEquals(View.VISIBLE, a.searchView.getVisibility());
        assertEquals(View.GONE, a.tabLayout.getVisibility());

        clickTab(a, R.id.action_four);
        assertTrue(content(a) instanceof SettingFragment);
        assertEquals("설정", a.toolbar.getTitle().toString());
        assertEquals(View.GONE, a.searchView.getVisibility());
        assertTrue(hasText(content(a).getView(), "소리 설정"));

        // Back: a collapsed app bar is expanded first, then tab 0, then BackPressHelper.
        a.appBar.setExpanded(false, false);
        // idle() follows each change so the collapse or fragment switch has taken effect before
        // the offset or content is checked.
        idle();
        assertTrue(appBarOffset(a) < 0);
        a.onBackPressed();
        idle();
        // The first back only expands the app bar back to offset 0; settings stays on screen.
        assertEquals(0, appBarOffset(a));
        assertTrue(content(a) instanceof SettingFragment);

        a.onBackPressed();
        idle();
        assertTrue(content(a) instanceof NoteIndexFragment);
        assertEquals("내 단어장", a.toolbar.getTitle().toString());
        BottomNavigationView bar = a.findViewById(R.id.bottombar);
        assertEquals(R.id.action_one, bar.getSelectedItemId());

        // On tab 0 the first back shows a press-again toast and doesn't finish; a second back
        // finishes the activity.
        a.onBackPressed();
        assertEquals("한번 더 누르면 종료됩니다.", toast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void premiumCheckStoresUnpaidAndShowsTheBanner() {
        // No PREMIUM key exists before launch. Starting the activity writes one that reads as not
        // premium, so the ad container is visible and holds the ad's text.
        assertFalse(Prefs.contains(app(), "PREMIUM"));
        MainActivity a = startMain().get();
        assertTrue(Prefs.contains(a, "PREMIUM"));
        assertFalse(PremiumManager.isPremium(a));
        LinearLayout ad = a.findViewById(R.id.ad_container);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertTrue(hasText(ad, "Ad"));
    }

    /**
     * Returns the behavior's top-and-bottom offset: 0 when the bar is fully expanded and negative
     * once collapsed, which is what the back test relies on.
     */
    private static int appBarOffset(MainActivity a) {
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior)
                ((CoordinatorLayout.LayoutParams) a.appBar.getLayoutParams()).getBehavior();
        return behavior.getTopAndBottomOffset();
    }
}
