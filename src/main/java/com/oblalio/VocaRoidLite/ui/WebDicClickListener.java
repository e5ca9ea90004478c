/*
 * Passes false to SearchFragment.openDictionary on every click; what that flag selects is decided
 * inside openDictionary.
 */
package com.oblalio.VocaRoidLite.ui;

import android.view.View;

/**
 * Opens the web dictionary for the word currently shown.
 */
final class WebDicClickListener implements View.OnClickListener {
    private final SearchFragment fragment;

    @Override
    public void onClick(View v) {
        fragment.openDictionary(false);
    }

    WebDicClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }
}
