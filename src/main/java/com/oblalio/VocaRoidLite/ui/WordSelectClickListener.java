/*
 * On each tap, toggles the word's text in the adapter's selection list, then rebinds every row so
 * the check icons update.
 */
package com.oblalio.VocaRoidLite.ui;

import android.view.View;

import com.oblalio.VocaRoidLite.db.model.Word;

final class WordSelectClickListener implements View.OnClickListener {
    private final WordIndexAdapter adapter;
    private final Word word;

    WordSelectClickListener(WordIndexAdapter adapter, Word word) {
        this.adapter = adapter;
        this.word = word;
    }

    @Override
    public final void onClick(View view) {
        String wordWord = word.getWord();
        // Matching is by word text, so rows that share a text are selected and cleared together.
        if (adapter.checkedWords.contains(wordWord)) {
            adapter.checkedWords.remove(wordWord);
        } else {
            adapter.checkedWords.add(wordWord);
        }
        adapter.notifyDataSetChanged();
    }
}
