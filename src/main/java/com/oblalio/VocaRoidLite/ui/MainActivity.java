/*
 * Main screen that swaps one of four section fragments into R.id.contents under the tag
 * "FRAGMENT_CONTENT" as the bottom navigation bar is used. It shows or hides the tab strip and
 * floating search view to suit each section. The current section index lives in position, is saved
 * across recreation, and drives both the skip rule in setFragment and the staged back handling,
 * which also reads the app bar state kept by onOffsetChanged. Billing is set up in onCreate, used
 * by launchPurchase and onActivityResult, and torn down in onDestroy; finish may start an
 * automatic backup through ExcelManager.
 */
package com.oblalio.VocaRoidLite.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.android.vending.billing.IabHelper;
import com.arlib.floatingsearchview.FloatingSearchView;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.ui.preference.VocaPreferenceActivity;
import com.oblalio.VocaRoidLite.ui.widget.MainFooterBehavior;
import com.oblalio.VocaRoidLite.util.AnalyticsHelper;
import com.oblalio.VocaRoidLite.util.BackPressHelper;
import com.oblalio.VocaRoidLite.util.BillingHelper;
import com.oblalio.VocaRoidLite.util.BillingHelper.PurchaseFinishedListener;
import com.oblalio.VocaRoidLite.util.PremiumManager;
import com.oblalio.VocaRoidLite.util.ThemeColors;
import com.oblalio.VocaRoidLite.util.ToastHelper;
import com.oblalio.VocaRoidLite.util.ad.InterstitialLoader;
import com.oblalio.VocaRoidLite.util.excel.ExcelManager;
import com.oblalio.VocaRoidLite.util.prefs.Prefs;
import com.oblalio.VocaRoidLite.util.tts.TtsPlayer;

import io.realm.Realm;

public class MainActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener {

    /** The billing manager. */
    BillingHelper billingManager;
    /** The searchView. */
    FloatingSearchView searchView;
    /** The fab. */
    public FloatingActionButton fab;
    /** The appbar. */
    public AppBarLayout appBar;

    /**
     * Current section, 0 to 3; any other value is displayed as section 0 but stored as given.
     * Written only by setFragment.
     */
    private int position;

    /**
     * True only while the app bar's vertical offset is 0; false until the first offset callback
     * arrives.
     */
    private boolean appBarExpanded;

    private BottomNavigationView bottomBar;
    private LinearLayout bottomBarLayout;
    private MainFooterBehavior footerBehavior;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        TtsPlayer.getInstance(this);

        setupToolbar(false, false);

        // Hidden here and again by every setFragment call; only section 1 makes it visible.
        tabLayout = (TabLayout) findViewById(R.id.tab);
        tabLayout.setVisibility(View.GONE);
        tabLayout.setBackgroundColor(ThemeColors.getPrimaryColor(this));

        fab = (FloatingActionButton) findViewById(R.id.fab);

        appBar = (AppBarLayout) findViewById(R.id.app_bar);
        appBar.setBackgroundColor(ThemeColors.getPrimaryColor(this));

        searchView = (FloatingSearchView) findViewById(R.id.floating_search_view);

        bottomBar = (BottomNavigationView) findViewById(R.id.bottombar);
        Menu m = bottomBar.getMenu();
        m.findItem(R.id.action_one).setIcon(new IconicsDrawable(this, CommunityMaterial.Icon.cmd_file_document).actionBar());
        m.findItem(R.id.action_two).setIcon(new IconicsDrawable(this, CommunityMaterial.Icon.cmd_cloud_download).actionBar());
        m.findItem(R.id.action_three).setIcon(new IconicsDrawable(this, CommunityMaterial.Icon.cmd_magnify).actionBar());
        m.findItem(R.id.action_four).setIcon(new IconicsDrawable(this, CommunityMaterial.Icon.cmd_settings).actionBar());
        bottomBar.setOnNavigationItemSelectedListener(new MainNavigationListener(this));
        // Runs after toolbar, tabLayout and searchView are bound, because setFragment uses all
        // three. On a fresh instance position is still 0, so restoring section 1 or 3 is not
        // skipped.
        if (savedInstanceState != null) selectTab(savedInstanceState.getInt("position"));
        else setFragment(0);

        bottomBarLayout = (LinearLayout) findViewById(R.id.bottombar_);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomBarLayout.getLayoutParams();
        // onBackPressed calls showFooter on this behavior, so the layout must attach a
        // MainFooterBehavior to this view; any other behavior type fails this cast.
        footerBehavior = (MainFooterBehavior) layoutParams.getBehavior();

        try {
            // If construction throws, billingManager stays null; onDestroy and onActivityResult
            // check for that.
            billingManager = new BillingHelper(this, new SetupFinishedListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        InterstitialLoader.loadInterstitials(this);

        // On a fresh create the "move" extra (default 0) decides the final section; a recreated
        // activity keeps the section restored above. An index outside the menu throws in getItem
        // and is only logged.
        try {
            int i = getIntent().getIntExtra("move", 0);
            if (savedInstanceState == null) selectTab(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Offset updates arrive only between onResume and onStop, so appBarExpanded keeps its last
        // value while the screen is stopped.
        appBar.addOnOffsetChangedListener(this);
    }

    @Override protected void onStop() {
        super.onStop();
        appBar.removeOnOffsetChangedListener(this);
    }

    /**
     * Menu.getItem throws for an index outside the bar's items before anything changes; otherwise
     * the item is checked so the bar matches the section that setFragment shows.
     */
    public final void selectTab(int i) {
        Menu menu = bottomBar.getMenu();
        MenuItem item = menu.getItem(i);
        item.setChecked(true);
        setFragment(i);
    }

    /**
     * Shows the fragment for the given bottom bar position.
     *
     * @param position
     *         the bottom bar position
     */
    final void setFragment(int position) {
        // Sections 1 and 3 are not rebuilt when already showing, while 0 and 2 are: selecting
        // section 2 twice gives a fresh SearchFragment each time.
        if (this.position == position && (position == 1 || position == 3)) return;
        this.position = position;

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        tabLayout.setVisibility(View.GONE);
        switch (position) {
            case 1:
                toolbar.setTitle("다운로드");
                transaction.replace(R.id.contents, NoteDownloadFragment.newInstance(), "FRAGMENT_CONTENT");
                break;
            case 2:
                toolbar.setTitle("");
                transaction.replace(R.id.contents, SearchFragment.newInstance(), "FRAGMENT_CONTENT");
                break;
            case 3:
                toolbar.setTitle("설정");
                transaction.replace(R.id.contents, SettingFragment.newInstance(), "FRAGMENT_CONTENT");
                break;
            default:
                toolbar.setTitle("내 단어장");
                transaction.replace(R.id.contents, NoteIndexFragment.newInstance(), "FRAGMENT_CONTENT");
                break;
        }
        // Sections are never put on the back stack, so back presses never pop them and
        // onBackPressed returns to section 0 instead. commitNow attaches the new fragment
        // synchronously, so the visibility switch below runs after it is in place.
        transaction.disallowAddToBackStack();
        transaction.commitNow();

        // Only section 1 shows the tab strip and only section 2 shows the floating search view;
        // section 3 and every other value hide both.
        switch (position) {
            case 1:
                tabLayout.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.GONE);
                break;
            case 2:
                tabLayout.setVisibility(View.GONE);
                searchView.setVisibility(View.VISIBLE);
                break;
            case 3:
                tabLayout.setVisibility(View.GONE);
                searchView.setVisibility(View.GONE);
                break;
            default:
                tabLayout.setVisibility(View.GONE);
                searchView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Disposes the billing helper, which unbinds its service connection. Finally it closes the
     * object returned by Realm.getDefaultInstance().
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        // The progress indicator is turned off first, and the helper is nulled even when dispose
        // throws.
        if (this.billingManager != null) {
            BillingHelper billingHelper = this.billingManager;
            billingHelper.showProgress(false);
            // Dispose the billing helper and unbind its service
            try {
                if (billingHelper.helper != null) {
                    IabHelper helper = billingHelper.helper;
                    helper.dispose();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            billingHelper.helper = null;
        }
        Realm.getDefaultInstance().close();
    }

    /**
     * When the current fragment is missing or handleBackPressed() is false, back handling goes in
     * steps. A collapsed app bar is expanded and the footer shown first; next the app returns to
     * section 0; only then BackPressHelper decides. If the fragment handled the press, nothing more
     * happens here.
     */
    @Override public void onBackPressed() {
        // Every fragment placed under this tag must be a MainChildFragment, or this cast throws.
        MainChildFragment fragment = (MainChildFragment) getSupportFragmentManager().findFragmentByTag("FRAGMENT_CONTENT");
        if (fragment == null || !fragment.handleBackPressed()) {
            // Example: in section 2 with the app bar scrolled away, the first press expands it and
            // shows the footer, the second opens section 0, and the third goes to BackPressHelper.
            if (!appBarExpanded) {
                appBar.setExpanded(true, true);
                footerBehavior.showFooter(bottomBarLayout);
            } else if (position != 0) selectTab(0);
            else BackPressHelper.handleBackPress(this);
        }
    }

    @Override public void finish() {
        super.finish();
        // BACKUP_AUTO defaults to true, so the backup starts on every finish unless the setting
        // was turned off.
        if (Prefs.getBoolean(this, "BACKUP_AUTO", true)) {
            new ExcelManager(this).startAutoBackup(EmptyCallback.INSTANCE);
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Every result, whatever its request code, is offered to the IabHelper, including the
            // 10001 purchase flow; a null helper makes this throw, which is only logged.
            if (billingManager != null) billingManager.helper.handleActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false without calling super, so no menu item is consumed here.
        return false;
    }

    /**
     * Opens the preference screen for the given tag.
     */
    public final void openPreferences(String title) {
        Intent i = new Intent(this, VocaPreferenceActivity.class);
        i.putExtra("TAG", title);
        startActivity(i);

        // The same tag is also recorded through AnalyticsHelper after the screen is started.
        AnalyticsHelper.recordRetention(title);
    }

    /**
     * Premium users only get a toast. Otherwise the "vocaroid_pro" purchase starts with request
     * code 10001. The helper reports each failure as an IabResult to PurchaseFinishedListener.
     */
    public final void launchPurchase() {
        if (PremiumManager.isPremium(this))
            ToastHelper.show(getApplicationContext(), "프리미엄을 사용하고 계십니다.", false, -1);
        else {
            BillingHelper billingHelper = this.billingManager;
            ProUpgradeListener callback = new ProUpgradeListener(this);

            try {
                // Progress is shown before the flow starts and hidden here only when a step
                // throws; on success this method leaves it showing.
                billingHelper.showProgress(true);
                IabHelper helper = billingHelper.helper;
                // launchPurchaseFlow needs the Activity held by the billing helper, so its context
                // must be one or this cast throws.
                Activity activity = (Activity) billingHelper.context;
                IabHelper.OnIabPurchaseFinishedListener listener = new PurchaseFinishedListener(billingHelper, callback);
                // Launch the in-app purchase flow for the pro upgrade
                helper.launchPurchaseFlow(activity, "vocaroid_pro", 10001, listener, "");
            } catch (Exception e) {
                e.printStackTrace();
                billingHelper.showProgress(false);
                e.getMessage();
            }
        }
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate to restore the section after recreation.
        outState.putInt("position", position);
    }

    @Override public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // AppBarLayout reports 0 when fully expanded and a negative offset as it collapses, so
        // even a slightly scrolled bar, for example at -1, counts as collapsed.
        appBarExpanded = offset == 0;
    }
}
