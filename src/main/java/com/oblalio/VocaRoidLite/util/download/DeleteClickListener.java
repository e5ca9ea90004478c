/*
 * Handles a dialog button by starting a new delete task on each click, because an AsyncTask
 * instance can run only once.
 */
package com.oblalio.VocaRoidLite.util.download;

import android.content.DialogInterface;

public final class DeleteClickListener implements DialogInterface.OnClickListener {
    private final Downloader owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.new DeleteTask().execute(new Void[0]);
    }

    public DeleteClickListener(Downloader owner) {
        this.owner = owner;
    }
}
