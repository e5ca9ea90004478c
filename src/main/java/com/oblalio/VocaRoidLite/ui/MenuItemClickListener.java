/*
 * Forwards every action-menu item selection on the floating search bar to
 * SearchFragment.openDictionary(true), which opens WebDicActivity with no word, after a network
 * check.
 */
package com.oblalio.VocaRoidLite.ui;

import android.view.MenuItem;

import com.arlib.floatingsearchview.FloatingSearchView;

final class MenuItemClickListener implements FloatingSearchView.OnMenuItemClickListener {
    private final SearchFragment fragment;

    @Override
    public void onActionMenuItemSelected(MenuItem item) {
        fragment.openDictionary(true);
    }

    MenuItemClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }
}
