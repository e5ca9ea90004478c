/*
 * Speaks whatever text wordView shows at tap time through TtsPlayer.getInstance, whatever the
 * autoSpeak setting.
 */
package com.oblalio.VocaRoidLite.ui;

import android.view.View;

import com.oblalio.VocaRoidLite.util.tts.TtsPlayer;

final class SpeakClickListener implements View.OnClickListener {
    private final SearchFragment fragment;

    @Override
    public void onClick(View v) {
        TtsPlayer.getInstance(fragment.getActivity()).speak(fragment.wordView.getText().toString());
    }

    SpeakClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }
}
