/*
 * Realm transaction body that inverts one word's chk flag through WordIndexAdapter.toggleChecked,
 * so it only works inside executeTransaction.
 */
package com.oblalio.VocaRoidLite.ui;

import com.oblalio.VocaRoidLite.db.model.Word;

final class ToggleCheckTransaction implements io.realm.Realm.Transaction {
    private final Word word;

    ToggleCheckTransaction(Word word) {
        this.word = word;
    }

    @Override
    public final void execute(io.realm.Realm realm) {
        WordIndexAdapter.toggleChecked(word);
    }
}
