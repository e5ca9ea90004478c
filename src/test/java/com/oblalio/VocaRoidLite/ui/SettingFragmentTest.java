/*
 * Drives the main screen's fourth bottom tab under Robolectric and checks the settings list it
 * hosts: which rows appear, and what tapping each row stores, toasts or starts. Every test first
 * calls openSettings, which launches MainActivity from the launcher intent, switches tabs and
 * returns the inner preference list, so main is set before any assertion uses it. setUp repoints
 * external storage for each test, and tearDown clears the owned item set on IabHelper so purchase
 * state does not carry into the next test.
 */
package com.oblalio.VocaRoidLite.ui;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;

import com.android.vending.billing.IabHelper;
import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.util.StorageUtils;
import com.oblalio.VocaRoidLite.util.prefs.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.oblalio.VocaRoidLite.ui.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings tab (SettingFragment): its list and what each entry starts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class SettingFragmentTest {
    /**
     * Set by openSettings; each later call replaces it with a freshly started screen.
     */
    private MainActivity main;

    @Before public void setUp() {
        fixExternalStorage();
    }

    @After public void tearDown() {
        // The premium test sets an owned item, so it is cleared here or later tests would see it.
        IabHelper.setOwnedSkuForTest(null);
    }

    private RecyclerView openSettings() {
        // Each call starts a new MainActivity, so a second call shows the list built from the
        // prefs as they stand then.
        main = startMain().get();
        clickTab(main, R.id.action_four);
        SettingFragment tab = (SettingFragment) content(main);
        // The list lives in the tab's own container, not in place of the tab.
        PreferenceFragmentCompat list = (PreferenceFragmentCompat) tab.getChildFragmentManager().findFragmentById(R.id.contents);
        assertSame(tab.getView().findViewById(R.id.contents), list.getView().getParent());
        return list.getListView();
    }

    @Test public void removeAdsShownOnlyWhileNotPremiumAndPurchaseAnsweredUnpaid() {
        RecyclerView list = openSettings();
        // Nine rows with remove-ads first; rows() reads only attached children, so the tall
        // w400dp-h1600dp screen from @Config is what keeps all nine on screen at once.
        assertEquals("[광고 제거, 앱, 단어장/화면 설정, 소리 설정, 백업 / 복구, 앱 정보, 앱 평가하기, 의견 및 기능 요청하기, 버전]",
                rows(list).toString());
        tap(list, "광고 제거");
        // The default is true, so a false result proves the tap stored PREMIUM as false rather
        // than leaving it unset.
        assertFalse(Prefs.getBoolean(main, "PREMIUM", true));
        // With nothing owned the success toast must not appear; toast() may be null here, which
        // equals() handles.
        assertFalse("프리미엄으로 업그레이드 완료 했습니다.".equals(toast()));

        // Once the store owns the item, the same entry completes the purchase ...
        IabHelper.setOwnedSkuForTest("vocaroid_pro");
        tap(list, "광고 제거");
        assertEquals("프리미엄으로 업그레이드 완료 했습니다.", toast());
        // This time the default is false, so true can only come from the stored flag.
        assertTrue(Prefs.getBoolean(main, "PREMIUM", false));
        // ... and the list no longer offers it.
        assertEquals("앱", rows(openSettings()).get(0));
    }

    @Test public void rateAppOpensStoreOrSaysOffline() {
        RecyclerView list = openSettings();
        tap(list, "앱 평가하기");
        // While online, the tap shows this toast and also starts the store intent checked next.
        assertEquals("의견 및 하단의 광고수익은 업데이트에 큰 힘이 됩니다!! ;)", toast());
        Intent market = started(main);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.oblalio.VocaRoidLite"), market.getData());

        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(ConnectivityManager.class);
        // With no active network, the same row must show only network_err; started() consumed the
        // earlier intent, so null here means nothing new was started.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(list, "앱 평가하기");
        assertEquals(main.getString(R.string.network_err), toast());
        assertNull(started(main));
    }

    @Test public void versionShowsItsLabelAndOpensStoreWithoutToast() {
        RecyclerView list = openSettings();
        assertEquals("v2.4.2", status(list, "버전"));
        // Counting toasts before and after shows that the version row adds none, which a
        // latest-toast check could not tell apart from an older toast.
        int toasts = ShadowToast.shownToastCount();
        tap(list, "버전");
        assertEquals(Uri.parse("market://details?id=com.oblalio.VocaRoidLite"), started(main).getData());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test public void feedbackMailAttachesStoreCopyAfterStoragePermission() throws Exception {
        RecyclerView list = openSettings();
        // The wordbook name is searched for later in the attached copy, proving that the copy
        // holds store data.
        seed("Day1", "apple", "사과");
        // Permission is granted before the tap so that the tap runs with storage access already
        // held.
        grantStorage();
        tap(list, "의견 및 기능 요청하기");
        Intent mail = started(main);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        Uri attached = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.oblalio.VocaRoidLite.file.provider", attached.getAuthority());
        // The content URI from the file provider must point at info.vrd under the VocaRoid folder.
        assertTrue(attached.getPath().endsWith("/VocaRoid/info.vrd"));
        // The same file is read straight from StorageUtils.rootDir, which setUp emptied, so its
        // contents come from this tap.
        File copy = new File(StorageUtils.rootDir, "info.vrd");
        assertTrue(new String(java.nio.file.Files.readAllBytes(copy.toPath()), "UTF-8").contains("Day1"));
    }
}
