package com.oblalio.VocaRoidLite.ui;

import com.oblalio.VocaRoidLite.db.model.Word;

/**
 * The realm argument is unused; the Word to flip is captured at construction.
 */
final class ToggleCheckTransaction implements io.realm.p.a_2 {
    private final Word word;

    ToggleCheckTransaction(Word word) {
        this.word = word;
    }

    @Override
    public final void a(io.realm.p realm) {
        WordIndexAdapter.toggleChecked(word);
    }
}
