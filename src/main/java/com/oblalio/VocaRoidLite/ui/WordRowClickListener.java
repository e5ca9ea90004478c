/*
 * Reacts to a tap on a word row using settings held on WordIndexAdapter: it may open the word menu
 * for the bound Word, toast the meaning at the saved position and speak the word aloud. The Word
 * object is captured at bind time, but the toasted and spoken text come from the row's views. The
 * three checks are separate ifs, so speech can follow either of the other actions.
 */
package com.oblalio.VocaRoidLite.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.db.model.Word;
import com.oblalio.VocaRoidLite.util.ToastHelper;
import com.oblalio.VocaRoidLite.util.prefs.Prefs;
import com.oblalio.VocaRoidLite.util.tts.TtsPlayer;

/**
 * Tap behavior follows toastMode. 0 opens the word menu, 1 shows the meaning toast, and other
 * values do neither. Speech runs in any mode when autoSpeak is on.
 */
final class WordRowClickListener implements View.OnClickListener {
    private final WordIndexAdapter adapter;
    private final Word word;

    WordRowClickListener(WordIndexAdapter adapter, Word word) {
        this.adapter = adapter;
        this.word = word;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 still goes on to the speech check below, so the menu and speech can happen
        // together.
        if (adapter.toastMode == 0) {
            adapter.showWordMenu(word);
        }

        // Text is read back from the row views. Child 0 is taken as the word and child 1 as the
        // meaning, so reordering the layout changes what is shown and spoken.
        LinearLayout container = (LinearLayout) view.findViewById(R.id.lin_wordindex_con);
        TextView wordTv = (TextView) container.getChildAt(0);
        TextView meanTv = (TextView) container.getChildAt(1);

        if (adapter.toastMode == 1) {
            // Falls back to position 1 when MEAN_TOAST_POSITION has never been saved.
            int position = Prefs.getInt(adapter.context, "MEAN_TOAST_POSITION", 1);
            ToastHelper.show(adapter.context, meanTv.getText().toString(), true, position);
        }

        if (adapter.autoSpeak) {
            String wordText = wordTv.getText().toString();
            // The text is spoken as the row displays it, not as stored in word.
            TtsPlayer.getInstance(adapter.context).speak(wordText);
        }
    }
}
