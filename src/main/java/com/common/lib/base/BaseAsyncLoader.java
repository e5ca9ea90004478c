/*
 * Caches the last delivered result in data so a restarted loader reuses it, and maps the start,
 * stop and reset lifecycle calls onto loading, cancelling and clearing.
 */
package com.common.lib.base;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * An AsyncTaskLoader that starts loading by itself when it is started, so initLoader alone is
 * enough. A result already delivered is handed out again instead of loading twice.
 */
public abstract class BaseAsyncLoader<D> extends AsyncTaskLoader<D> {
    private D data;

    public BaseAsyncLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(D data) {
        // Caching before super delivers lets onStartLoading hand the same value out again; a null
        // result counts as nothing cached, so the next start loads again.
        this.data = data;
        super.deliverResult(data);
    }

    @Override
    protected void onStartLoading() {
        if (data != null) {
            deliverResult(data);
        }
        // A pending content change reloads even right after a cached result was delivered, so the
        // caller first sees the old data and then the new.
        if (takeContentChanged() || data == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        // Clearing the cache after a reset makes the next start load fresh instead of
        // redelivering.
        data = null;
    }
}
