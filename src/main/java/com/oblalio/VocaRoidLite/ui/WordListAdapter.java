/*
 * Read-only list adapter that shows words in the index row layout, with the frame hidden, the
 * meaning always visible, and numbers such as "3)". Rows are inflated once and reused through a
 * tag holder. Every bind resets all texts and visibilities, so a recycled row carries nothing over
 * from its previous word.
 */
package com.oblalio.VocaRoidLite.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fontstyle.core.view.text.TextStyler;
import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.db.model.Word;

import java.util.ArrayList;

public final class WordListAdapter extends ArrayAdapter<Word> {
    public WordListAdapter(Context context, ArrayList<Word> words) {
        super(context, R.layout.word_index_row, words);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            ListViewHolder newHolder = new ListViewHolder();
            LayoutInflater inflater = LayoutInflater.from(this.getContext());
            view = inflater.inflate(R.layout.word_index_row, parent, false);
            newHolder.frame = (RelativeLayout) view.findViewById(R.id.frame);
            newHolder.numText = (TextView) view.findViewById(R.id.tv_wordindex_num);
            newHolder.wordText = (TextView) view.findViewById(R.id.tv_wordindex_word);
            newHolder.meanText = (TextView) view.findViewById(R.id.tv_wordindex_mean);
            newHolder.balemText = (TextView) view.findViewById(R.id.tv_wordindex_balem);
            // Only balem gets a TextStyler style; the other texts keep the layout's own styling.
            TextStyler.get(this.getContext()).apply(newHolder.balemText, 2);
            view.setTag(newHolder);
        }

        // The cast relies on every view passed in having been created above with this tag; a view
        // built elsewhere would throw ClassCastException.
        ListViewHolder holder = (ListViewHolder) view.getTag();

        // Set on every bind, not only on inflation.
        holder.frame.setVisibility(View.GONE);

        Word item = this.getItem(position);
        String word = item.getWord();
        String balem = item.getBalem();
        String mean = item.getMean();
        // The label is 1-based, so position 2 shows "3)"; String.format uses the default locale
        // for its digits.
        holder.numText.setText(String.format("%d)", Integer.valueOf(position + 1)));
        holder.wordText.setText(word);
        holder.balemText.setText(balem);
        holder.meanText.setText(mean);
        // Set on every bind, so a reused row always shows its meaning.
        holder.meanText.setVisibility(View.VISIBLE);
        return view;
    }

    private final class ListViewHolder {
        RelativeLayout frame;
        TextView numText;
        TextView wordText;
        TextView meanText;
        TextView balemText;
    }
}
