/*
 * Clicking the activity's floating button expands the fragment's search menu item, and the
 * fragment's expand listener then switches the screen into search mode.
 */
package com.oblalio.VocaRoidLite.ui;

import android.support.v4.view.MenuItemCompat;
import android.view.View;

final class SearchClickListener implements View.OnClickListener {
    private final NoteDownloadFragment owner;

    @Override
    public final void onClick(View v) {
        MenuItemCompat.expandActionView(owner.searchMenuItem);
    }

    SearchClickListener(NoteDownloadFragment owner) {
        this.owner = owner;
    }

}
