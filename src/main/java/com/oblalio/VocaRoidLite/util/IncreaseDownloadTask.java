/*
 * Runs one POST off the main thread. It returns nothing and has no onPostExecute, so callers never
 * learn the outcome.
 */
package com.oblalio.VocaRoidLite.util;

import android.os.AsyncTask;

import com.common.lib.http.HttpClient;
import com.oblalio.VocaRoidLite.util.config.RemoteConfig;

import okhttp3.FormBody;

/**
 * Tells the server that the online wordbook was downloaded once more: posts id=<onlineNoteId>
 * to the "note_download" URL. A failure is only printed.
 */
public final class IncreaseDownloadTask extends AsyncTask<Void, Void, Void> {
    private final int onlineNoteId;

    public IncreaseDownloadTask(int onlineNoteId) {
        this.onlineNoteId = onlineNoteId;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            FormBody formBody = new FormBody.Builder()
                    .add("id", String.valueOf(onlineNoteId))
                    .build();
            // The URL is read from RemoteConfig when the task runs; any exception from building
            // the form, reading the URL or posting is caught below, and the count is then not
            // raised.
            HttpClient.postForm(RemoteConfig.getInstance().getString("note_download"), formBody);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
