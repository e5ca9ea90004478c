/*
 * Starts saving a looked-up word. When the fragment's wordView holds text, it opens a
 * WordCardDialog with that word, the balemView text and meanList. If the Realm store has no Note
 * yet, it first shows a toast and the create-note dialog, and opens the card only after an item is
 * chosen there. An empty wordView gets a toast and nothing else.
 */
package com.oblalio.VocaRoidLite.ui;

import android.text.TextUtils;
import android.view.View;

import com.oblalio.VocaRoidLite.db.model.Note;
import com.oblalio.VocaRoidLite.util.EditDialogs;
import com.oblalio.VocaRoidLite.util.ToastHelper;

final class SaveNoteClickListener implements View.OnClickListener {
    private final SearchFragment fragment;

    @Override
    public void onClick(View v) {
        // wordView stays empty until SearchResultCallback fills it after a successful search, so
        // this check stops a save before any word is shown.
        if (TextUtils.isEmpty(fragment.wordView.getText().toString())) {
            ToastHelper.show(fragment.getActivity(), "단어를 먼저 검색해주세요.", false, -1);
        } else {
            new StringBuilder().append("save2Note: ").append(fragment.realm.where(Note.class).count());
            new StringBuilder().append("save2Note mMeanList : ")
                    .append(fragment.meanList.size());
            for (String m : fragment.meanList) {
            }

            // A count of zero Note rows means there is no word list to save into yet.
            boolean emptyNote = fragment.realm.where(Note.class).count() == 0;
            if (emptyNote) {
                ToastHelper.show(fragment.getActivity(), "단어장을 먼저 생성해주세요.", false, -1);
                // Cancelling this dialog does nothing, so no card dialog appears. Choosing an item
                // opens the card with the same three values as the else branch.
                EditDialogs.showCreateNoteDialog(fragment.getActivity(), new EditDialogs.ItemEditListener() {
                    @Override public void onItemSelected(int position) {
                        new WordCardDialog(fragment.getActivity(), fragment.wordView.getText().toString(),
                                fragment.balemView.getText().toString(), fragment.meanList);
                    }

                    @Override public void onCancelled() {

                    }
                });
            } else {
                new WordCardDialog(fragment.getActivity(), fragment.wordView.getText().toString(),
                        fragment.balemView.getText().toString(), fragment.meanList);
            }
        }
    }

    SaveNoteClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }
}
