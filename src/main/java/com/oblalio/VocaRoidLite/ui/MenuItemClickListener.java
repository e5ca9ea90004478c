package com.oblalio.VocaRoidLite.ui;

import com.arlib.floatingsearchview.FloatingSearchView;

/**
 * Any menu item on the search bar opens the web dictionary with no word.
 */
final class MenuItemClickListener implements FloatingSearchView.OnMenuItemClickListener {
    private final SearchFragment fragment;

    @Override
    public void a() {
        fragment.openDictionary(true);
    }

    MenuItemClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }
}
