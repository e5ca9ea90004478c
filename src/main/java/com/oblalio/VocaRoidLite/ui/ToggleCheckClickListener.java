/*
 * Flips the bound word's star flag when tapped.
 */
package com.oblalio.VocaRoidLite.ui;

import android.view.View;

import com.oblalio.VocaRoidLite.db.model.Word;

final class ToggleCheckClickListener implements View.OnClickListener {
    private final WordIndexAdapter adapter;
    private final Word word;

    ToggleCheckClickListener(WordIndexAdapter adapter, Word word) {
        this.adapter = adapter;
        this.word = word;
    }

    @Override
    public final void onClick(View view) {
        // Realm objects can only change inside a write transaction, which executeTransaction opens
        // and commits around the toggle.
        adapter.realm.executeTransaction(new ToggleCheckTransaction(word));
    }
}
