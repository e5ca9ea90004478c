/*
 * Applies a WordSearcher result to SearchFragment. On code 200 it shows the first returned word
 * with its balemView text and a cleaned, line-per-meaning list, reveals the FAB, sound and web
 * buttons, and stores meanList for saving. It also binds a WordClickListener to the new word and
 * speaks the word when autoSpeak is on. Any other outcome shows a not-found toast and reopens the
 * search bar with the keyboard.
 */
package com.oblalio.VocaRoidLite.ui;

import android.view.View;

import com.oblalio.VocaRoidLite.http.model.Search;
import com.oblalio.VocaRoidLite.http.search.SearchCallback;
import com.oblalio.VocaRoidLite.util.AppUtils;
import com.oblalio.VocaRoidLite.util.ToastHelper;
import com.oblalio.VocaRoidLite.util.WordUtils;
import com.oblalio.VocaRoidLite.util.tts.TtsPlayer;

import java.util.ArrayList;

final class SearchResultCallback implements SearchCallback {
    private final SearchFragment fragment;

    @Override
    public void onSearchResult(Search result) {
        // Hide the progress indicator and fade the left action back in
        // Runs for success and failure alike so the bar never stays in its loading state.
        fragment.searchView.hideProgress();
        // A null result and any code other than 200 both take the not-found branch. Only the first
        // entry of getWords() is used.
        if (result != null && result.getCode() == 200) {
            Search.Data.Word word = result.getData().getWords().get(0);
            fragment.mainActivity.fab.setVisibility(View.VISIBLE);
            fragment.soundButton.setVisibility(View.VISIBLE);
            fragment.webButton.setVisibility(View.VISIBLE);
            // The query is cleared so the bar is empty for the next lookup.
            fragment.searchView.clearQuery();
            final String w = word.getWord();
            final String m = word.getMean();
            fragment.wordView.setText(w);
            fragment.wordView.setOnClickListener(new WordClickListener(fragment, w));
            if (fragment.autoSpeak) {
                TtsPlayer.getInstance(fragment.getActivity()).speak(w);
            }
            fragment.balemView.setText(word.getBalem());

            // The mean string is split on "@@" into groups, and each group on "$". The first piece
            // of group i has the word followed by i+1 removed. For w "run", if group 0 yields
            // "run1 to move fast" and "to flee", they become "to move fast" and "to flee", one per
            // line.
            final ArrayList<String> splitedMeans = new ArrayList<>();
            ArrayList<String> meaningsInTotal = WordUtils.split(m, "@@");

            for (int i = 0; i < meaningsInTotal.size(); i++) {
                String meaning = meaningsInTotal.get(i);
                ArrayList<String> meanings = WordUtils.split(meaning, "$");
                for (int j = 0; j < meanings.size(); j++) {
                    if (j == 0) {
                        String splited = meanings.get(0);
                        String targetString = w + (i + 1); //index
                        // replace removes every occurrence of the marker in that trimmed first
                        // piece, not only a leading one.
                        splited = splited.trim().replace(targetString, "");
                        meanings.set(0, splited);
                    }

                    splitedMeans.add(meanings.get(j).trim());
                }
            }

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < splitedMeans.size(); i++) {
                sb.append(splitedMeans.get(i));
                // Each piece, the last one included, ends with a newline.
                sb.append("\n");
            }
            final String splited = sb.toString();
            fragment.contentView.setText(splited);

            // meanList comes from parseDefinitions on the raw mean string, not from the display
            // text built above.
            fragment.meanList = fragment.searchApi.parseDefinitions(m, w);

            fragment.hintLabel.setVisibility(View.GONE);
        } else {
            ToastHelper.show(fragment.getActivity(), "단어를 찾을 수 없습니다.", false, -1);
            fragment.searchView.requestFocus();
            AppUtils.showKeyboard(fragment.getActivity(), fragment.searchView);
        }
    }

    SearchResultCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }
}
