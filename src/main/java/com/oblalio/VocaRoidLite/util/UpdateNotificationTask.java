/*
 * Checks for a newer release in the background and, back on the main thread, shows a dialog
 * offering the store page. doInBackground reads the number from RemoteConfig, and onPostExecute
 * compares it with the installed version through AppUtils.isUpdateAvailable. The positive button
 * calls AppUtils.openMarket; the negative button only closes the dialog.
 */
package com.oblalio.VocaRoidLite.util;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.oblalio.VocaRoidLite.ui.MainActivity;
import com.oblalio.VocaRoidLite.ui.widget.StyledAlertDialogBuilder;
import com.oblalio.VocaRoidLite.util.config.RemoteConfig;

/**
 * Reads the latest version code from remote config ("latest_version") and, when it is newer than
 * the installed one, offers to open the store page.
 */
public final class UpdateNotificationTask extends AsyncTask<Void, Void, Long> {
    private final MainActivity activity;

    public UpdateNotificationTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Long doInBackground(Void... params) {
        return RemoteConfig.getInstance().getLong("latest_version");
    }

    @Override
    protected void onPostExecute(Long latestVersion) {
        // The long from remote config is narrowed with intValue before the comparison.
        if (AppUtils.isUpdateAvailable(activity, latestVersion.intValue())) {
            new StyledAlertDialogBuilder(activity)
                    .setTitle("업데이트 공지")
                    .setMessage("새 버전이 나왔습니다. 업데이트 하시겠습니까?")
                    .setPositiveButton("업데이트", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppUtils.openMarket(activity);
                        }
                    })
                    .setNegativeButton("나중에", null)
                    .show();
        }
    }
}
