/*
 * Select-all button handler for the word list. The adapter's showChecked flag is the toggle state:
 * each click either checks every listed word or clears all checks, flips the flag and redraws the
 * list. The icon is tinted accent while everything is selected and white otherwise.
 */
package com.oblalio.VocaRoidLite.ui;

import android.view.View;
import android.widget.ImageButton;

import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.db.model.Word;

final class SelectAllToggler implements View.OnClickListener {
    private final WordIndexActivity activity;
    private final ImageButton selectAllButton;

    SelectAllToggler(WordIndexActivity activity, ImageButton selectAllButton) {
        this.activity = activity;
        this.selectAllButton = selectAllButton;
    }

    @Override
    public final void onClick(View v) {
        WordIndexActivity a = this.activity;

        WordIndexAdapter adapter = a.adapter;

        if (!adapter.showChecked) {
            for (Word w : adapter.getWords()) {
                // The contains check keeps checkedWords free of duplicates; with 5 listed words
                // and 2 already checked by hand, only 3 are added.
                if (!adapter.checkedWords.contains(w.getWord())) {
                    adapter.checkedWords.add(w.getWord());
                }
            }
        } else {
            // Clearing also removes checks made by hand, not only those added by select-all.
            adapter.checkedWords.clear();
        }

        adapter.showChecked = !adapter.showChecked;
        adapter.notifyDataSetChanged();

        IconicsDrawable drawable = new IconicsDrawable(a, CommunityMaterial.Icon.cmd_check_all)
                .sizeDp(24)
                .colorRes(a.adapter.showChecked ? R.color.accent : R.color.white);

        selectAllButton.setImageDrawable(drawable);
    }
}
