/*
 * Shows the soft keyboard on the floating search bar's text field; SearchFragment attaches it to
 * its hint label.
 */
package com.oblalio.VocaRoidLite.ui;

import android.view.View;

import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.util.AppUtils;

final class SearchBarClickListener implements View.OnClickListener {
    private final SearchFragment fragment;

    @Override
    public void onClick(View v) {
        AppUtils.showKeyboard(fragment.mainActivity, fragment.searchView.findViewById(R.id.search_bar_text));
    }

    SearchBarClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }
}
