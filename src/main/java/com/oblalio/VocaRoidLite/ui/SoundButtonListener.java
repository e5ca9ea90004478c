/*
 * Speaks the card's opening word through the shared TtsPlayer when the sound button is tapped; the
 * card shows that button only when a word exists outside mode 0.
 */
package com.oblalio.VocaRoidLite.ui;

import android.view.View;

import com.oblalio.VocaRoidLite.util.tts.TtsPlayer;

final class SoundButtonListener implements View.OnClickListener
{
	final WordCardDialog dialog;

	SoundButtonListener(WordCardDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		TtsPlayer.getInstance(dialog.getContext()).speak(dialog.word);
	}
}
