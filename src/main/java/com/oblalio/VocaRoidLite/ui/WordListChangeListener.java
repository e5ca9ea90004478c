package com.oblalio.VocaRoidLite.ui;

import io.realm.s;

final class WordListChangeListener implements s
{
	private final WordIndexActivity activity;

	WordListChangeListener(WordIndexActivity activity) {this.activity = activity;}

	@Override
	public void a() {
		// Each call redraws the word list from the adapter's current data.
		activity.wordAdapter.notifyDataSetChanged();
	}
}
