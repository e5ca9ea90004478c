/*
 * Shared base for the app's activities. onCreate applies the status-bar color, sends volume keys
 * to the music stream, keeps the screen on unless SCREEN_AUTO_OFF is set, and opens the default
 * Realm into the public realm field that subclasses query. The lifecycle callbacks pair up around
 * the banner held in adManager and the IgawCommon session: onResume resumes, onPause pauses, and
 * onDestroy destroys the banner views, then shuts down the TtsPlayer and closes the Realm.
 * Subclasses call setContentView first, then setupToolbar and setupAdContainer, because both look
 * up views in the inflated layout.
 */
package com.oblalio.VocaRoidLite.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.igaworks.IgawCommon;
import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.util.tts.TtsPlayer;
import com.oblalio.VocaRoidLite.util.ThemeColors;
import com.oblalio.VocaRoidLite.util.ad.BannerAd;
import com.oblalio.VocaRoidLite.util.config.RemoteConfig;
import com.oblalio.VocaRoidLite.util.prefs.Prefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.realm.Realm;

public class BaseActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Opened in onCreate and closed in onDestroy through closeRealm, so it is usable only between
     * those two calls.
     */
    public Realm realm;
    public Toolbar toolbar;
    public TabLayout tabLayout;
    /**
     * Its admobView and fanView are null until setupAdContainer shows a banner, which is why every
     * lifecycle callback checks them before use.
     */
    private BannerAd adManager = new BannerAd();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeColors.applyStatusBarColor(this);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        //화면 유지 처리
        boolean isAutoOff = Prefs.getBoolean(this, "SCREEN_AUTO_OFF", false);
        // The preference defaults to false, so the screen stays on unless the user turned
        // automatic screen-off on.
        if (!isAutoOff) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        realm = Realm.getDefaultInstance();
    }


    @Override
    public Resources.Theme getTheme() {
        return super.getTheme();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This pairs with endSession in onPause, so each foreground period opens and closes one
        // session.
        IgawCommon.startSession(this);
        BannerAd ad = this.adManager;
        if (ad.admobView != null) {
            ad.admobView.resume();
        }
        // The returned instance is discarded; the call is made only for what getInstance does with
        // this activity.
        TtsPlayer.getInstance(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        IgawCommon.endSession();
        BannerAd ad = this.adManager;
        if (ad.admobView != null) {
            ad.admobView.pause();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        BannerAd ad = this.adManager;
        if (ad.admobView != null) {
            ad.admobView.destroy();
            // Cleared after destroy so no later null check in this class reaches the destroyed
            // view.
            ad.admobView = null;
        }
        if (ad.fanView != null) {
            ad.fanView.destroy();
        }
        // getInstance receives this activity before shutdown, which takes no context itself.
        TtsPlayer.getInstance(this);
        TtsPlayer.shutdown();

        closeRealm();
    }

    /**
     * Does nothing when realm was never opened or is already closed, so a second call has no
     * effect.
     */
    public final void closeRealm() {
        if (realm != null) {
            if (!realm.isClosed()) {
                realm.close();
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // The theme is set before inflation so the layout's views are built with AppTheme
        // attributes; setting it afterwards would not restyle views already created.
        setTheme(R.style.AppTheme);
        super.setContentView(layoutResID);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Must run after setContentView because it looks up R.id.toolbar. Only the first call finds,
     * colors and installs the toolbar; later calls just update the up-arrow and title flags.
     */
    public final void setupToolbar(boolean homeAsUp, boolean showTitle) {
        if (toolbar == null) {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setBackgroundColor(ThemeColors.getPrimaryColor(this));
            toolbar.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
            actionBar.setDisplayShowTitleEnabled(showTitle);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Only the home (up) item is handled, and it acts as Back. True is returned for
                // every item, so subclasses override this method to handle their own items.
                onBackPressed();
                break;

            default:
        }
        return true;
    }

    /**
     * Picks one banner network by weighted draw from remote config. For example, ad_fan=1 and
     * ad_admob=3 give four entries, so AdMob wins about three times in four. When both counts are
     * zero or negative, the list is empty and no banner is shown. Any exception is printed and
     * swallowed.
     */
    public final void setupAdContainer(Context context)
    {
        try {
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.ad_container);
            if (adContainer != null) {
                BannerAd ad = this.adManager;
                adContainer.setVisibility(View.GONE);
                // PREMIUM defaults to true, so with no stored value the container stays hidden and
                // no ad is requested.
                boolean isPremium = Prefs.getBoolean(context, "PREMIUM", true);
                if (isPremium) {
                    adContainer.setVisibility(View.GONE);
                }else{
                    // The long values are cast to int; a zero or negative count makes its loop add
                    // nothing.
                    int adPriorityFan = (int) RemoteConfig.getInstance().getLong("ad_fan");
                    int adPriorityAdmob = (int) RemoteConfig.getInstance().getLong("ad_admob");
                    List<String> list = new ArrayList<>();


                    for (int i = 0; i < adPriorityFan; i++) {
                        list.add("ad_fan");
                    }
                    for (int i = 0; i < adPriorityAdmob; i++) {
                        list.add("ad_admob");
                    }

                    if (list.size() != 0) {
                        // Shuffling and then taking element 0 gives each entry an equal chance, so
                        // each network's odds follow its share of the entries.
                        Collections.shuffle(list);

                        switch (list.get(0)) {
                            case "ad_admob":
                                ad.showAdmobBanner(context, adContainer, false);
                                break;
                            case "ad_fan":
                                ad.showFanBanner(context, adContainer, false);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any exception thrown during dispatch is printed and swallowed, and the event is reported
        // as not consumed.
        boolean result = false;
        try {
            result =  super.dispatchTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
