/*
 * Handles a tap on the download button of the note detail screen. It records an analytics event
 * and checks the local Realm store for this note. If the note is already there it shows a toast;
 * otherwise it shows a progress dialog and runs a DownloadTransaction that copies the loaded words
 * into the store.
 */
package com.oblalio.VocaRoidLite.ui;

import android.app.ProgressDialog;
import android.view.View;

import com.oblalio.VocaRoidLite.db.RealmHelper;
import com.oblalio.VocaRoidLite.util.AnalyticsHelper;
import com.oblalio.VocaRoidLite.util.ToastHelper;

import io.realm.Realm;

final class DownloadClickListener implements View.OnClickListener {
    private final DownloadDetailFragment fragment;

    @Override
    public final void onClick(View v) {
        AnalyticsHelper.recordRetention("NoteDownDetailActivity_down");

        // 이미 존재하는 단어장 체크
        Realm realmInstance = fragment.baseActivity.realm;
        String name = fragment.noteName;
        int onlineId = fragment.noteId;
        // A note counts as already downloaded only when both name and onlineId match, so a note
        // with the same name but a different online id is downloaded again.
        long count = RealmHelper.queryNotesBySort(realmInstance).where().equalTo("name", name).equalTo("onlineId", onlineId).count();
        boolean isExist = (count != 0);

        if (isExist) {
            ToastHelper.show(fragment.getActivity(), "다운받은 " + fragment.noteName + " 단어장이 존재합니다.", false, -1);
        } else {
            // 다운로드
            ProgressDialog progressDialog = new ProgressDialog(fragment.getActivity());
            progressDialog.setMessage("다운로드중..");
            progressDialog.show();
            fragment.baseActivity.realm.executeTransaction(new DownloadTransaction(fragment, progressDialog));
        }
    }

    DownloadClickListener(DownloadDetailFragment fragment) {
        this.fragment = fragment;
    }
}
