/*
 * Completion handler for a remote config fetch. When the task succeeds, it makes the fetched
 * values live in the shared RemoteConfig. Otherwise it leaves the values already in use.
 */
package com.oblalio.VocaRoidLite.util.config;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class ConfigFetchListener implements OnCompleteListener {
    private final RemoteConfig config;
    private final Marker listener;

    public ConfigFetchListener(RemoteConfig config) {
        this.config = config;
        listener = null;
    }

    // Activates the fetched values once the fetch succeeded
    @Override
    public final void onComplete(Task task) {
        boolean successful = task.isSuccessful();
        Log.d("RemoteConfig", "onComplete() called with: task = [" + successful + "]");
        if (successful) {
            // Until this runs, getLong and getString keep returning the previously active values
            // or the defaults.
            config.remoteConfig.activateFetched();
        }
    }
}
