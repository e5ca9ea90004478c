/*
 * Refreshes the word index's adapter whenever Realm reports a change to the observed Note, so the
 * list redraws from current data.
 */
package com.oblalio.VocaRoidLite.ui;

import com.oblalio.VocaRoidLite.db.model.Note;

import io.realm.RealmChangeListener;

final class WordListChangeListener implements RealmChangeListener<Note>
{
	private final WordIndexActivity activity;

	WordListChangeListener(WordIndexActivity activity) {this.activity = activity;}

	@Override
	public void onChange(Note note) {
		activity.adapter.notifyDataSetChanged();
	}
}
