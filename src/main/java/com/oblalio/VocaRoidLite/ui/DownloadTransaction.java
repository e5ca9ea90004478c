/*
 * Saves the note shown in DownloadDetailFragment into Realm and then runs the follow-up work.
 * execute inserts a note row and then one word row per entry in the fragment's adapter. It then
 * dismisses the progress dialog, shows a completion toast and starts an IncreaseDownloadTask with
 * the online id. For non-premium users with a network connection it may also show one interstitial
 * ad. It relies on the fragment's noteName, noteId and adapter.words having been filled by the
 * loader.
 */
package com.oblalio.VocaRoidLite.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.oblalio.VocaRoidLite.db.RealmHelper;
import com.oblalio.VocaRoidLite.http.model.Word;
import com.oblalio.VocaRoidLite.util.AppUtils;
import com.oblalio.VocaRoidLite.util.IncreaseDownloadTask;
import com.oblalio.VocaRoidLite.util.PremiumManager;
import com.oblalio.VocaRoidLite.util.ToastHelper;
import com.oblalio.VocaRoidLite.util.ad.AdmobInterstitial;
import com.oblalio.VocaRoidLite.util.ad.InterstitialFanAd;
import com.oblalio.VocaRoidLite.util.config.RemoteConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import io.realm.Realm;

final class DownloadTransaction implements Realm.Transaction {
    private final DownloadDetailFragment fragment;
    private final ProgressDialog dialog;

    @Override
    public final void execute(Realm realm) {
        // insertNote is given both the name and the online id, and returns the local id that each
        // word row below is linked to.
        int noteDbId = RealmHelper.insertNote(realm, fragment.noteName, fragment.noteId);
        Iterator iterator = fragment.adapter.words.iterator();
        while (iterator.hasNext()) {
            Word next = (Word) iterator.next();
            new StringBuilder("word.getWord() ").append(next.getWord());
            RealmHelper.insertWord(realm, noteDbId, next.getWord(), next.getBalem(), next.getMean());
        }

        dialog.dismiss();
        ToastHelper.show(fragment.getActivity(), fragment.noteName + " 단어장이 다운로드 완료 했습니다.", false, -1);
        int noteId = fragment.noteId;
        // Runs on AsyncTask.THREAD_POOL_EXECUTOR, so it does not queue behind other AsyncTasks on
        // the default serial executor.
        new IncreaseDownloadTask(noteId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        Activity activity = fragment.getActivity();
        if (!PremiumManager.isPremium(activity)) {
            Activity activity2 = fragment.getActivity();
            if (AppUtils.isNetworkAvailable(activity2)) {
                try {
                    long ad_fan = RemoteConfig.getInstance().getLong("ad_fan");
                    // Each remote flag enables its ad network when its value, cast to int, is
                    // non-zero.
                    boolean backFan = (int) ad_fan != 0;
                    long ad_admob = RemoteConfig.getInstance().getLong("ad_admob");
                    boolean backAdmob = (int) ad_admob != 0;
                    boolean downAdmob = AdmobInterstitial.admobInterstitial != null && AdmobInterstitial.admobInterstitial.isLoaded();
                    boolean downFan = InterstitialFanAd.FanAdListener.loaded;
                    new StringBuilder("admob ").append(downAdmob).append(" / fan ").append(downFan);

                    // Picks one of the loaded interstitials at random
                    ArrayList<Integer> choices = new ArrayList<>();
                    // A network becomes a candidate only when its remote flag is on and its
                    // interstitial is already loaded; with no candidate, nothing is shown.
                    // Example: both flags on but only the InterstitialFanAd loaded gives choices
                    // [1], so nextInt(1) returns 0, choices.get(0) is 1, and the InterstitialFanAd
                    // is shown.
                    if (backAdmob && downAdmob) {
                        choices.add(0);
                    }
                    if (backFan && downFan) {
                        choices.add(1);
                    }
                    if (choices.size() == 0) {
                        return;
                    }
                    switch (choices.get(new Random().nextInt(choices.size()))) {
                        case 0:
                            AdmobInterstitial.callback = null;
                            AdmobInterstitial.admobInterstitial.show();
                            break;
                        case 1:
                            InterstitialFanAd.listener = null;
                            InterstitialFanAd.fanInterstitial.show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity2.finish();
                }
            }
        }
    }

    DownloadTransaction(DownloadDetailFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
}
