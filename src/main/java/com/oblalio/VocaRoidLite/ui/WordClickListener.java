package com.oblalio.VocaRoidLite.ui;

import android.view.View;

import com.oblalio.VocaRoidLite.util.tts.TtsPlayer;

/**
 * Speaks the word captured when the result arrived, not the label's current text, and only while
 * autoSpeak is on.
 */
final class WordClickListener implements View.OnClickListener {
    private final SearchFragment fragment;
    private final String word;

    @Override
    public void onClick(View v) {
        if (fragment.autoSpeak) {
            TtsPlayer.getInstance(fragment.getActivity()).speak(word);
        }
    }

    WordClickListener(SearchFragment fragment, String word) {
        this.fragment = fragment;
        this.word = word;
    }
}
