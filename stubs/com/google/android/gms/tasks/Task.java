// Stand-in for Play services' com.google.android.gms.tasks.Task, as the Remote Config stand-in's
// fetch gives it: already succeeded. Listeners are posted to the main looper, as in the library.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    public boolean isSuccessful() {
        return true;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
