/*
 * Renders words as cards. Each card has a nearly opaque rounded background in the theme's primary
 * color, an auto-fitting title, a star indicator, and fixed left and right indicators that show
 * the unstarred and starred icons. Views are inflated once and then reused through a tag holder.
 * Every bind resets the title, its text size and the star. The star comes from checkedMap, keyed
 * by word text, when the map has an entry, and from the stored Word otherwise.
 */
package com.oblalio.VocaRoidLite.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.db.model.Word;
import com.oblalio.VocaRoidLite.ui.widget.RoundRectDrawable;
import com.oblalio.VocaRoidLite.util.AppUtils;
import com.oblalio.VocaRoidLite.util.IconCache;
import com.oblalio.VocaRoidLite.util.ThemeColors;

import me.grantland.widget.AutofitHelper;

import java.util.HashMap;
import java.util.List;

final class WordCardAdapter extends ArrayAdapter<Word> {

    /**
     * Keyed by word text, so two words with the same text share one star state.
     */
    final HashMap<String, Boolean> checkedMap;

    WordCardAdapter(Context context, List<Word> words) {
        // The layout and text id given here serve only ArrayAdapter's own view creation; getView
        // below inflates and fills each card itself.
        super(context, R.layout.word_lr_card, R.id.card, words);
        this.checkedMap = new HashMap<>();
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            CardViewHolder cardView = new CardViewHolder();
            LayoutInflater inflater = LayoutInflater.from(this.getContext());
            view = inflater.inflate(R.layout.word_lr_card, parent, false);

            cardView.background = (ImageView) view.findViewById(R.id.card_bg);
            int primaryColor = ThemeColors.getPrimaryColor(this.getContext());
            RoundRectDrawable roundRect = new RoundRectDrawable(primaryColor);
            // An alpha of 250 out of 255 leaves the card background almost opaque.
            roundRect.setAlpha(250);
            cardView.background.setBackgroundDrawable(roundRect);

            cardView.title = (TextView) view.findViewById(R.id.card);
            AutofitHelper.create(cardView.title);
            cardView.starIndicator = (ImageView) view.findViewById(R.id.item_swipe_star_indicator);
            cardView.leftIndicator = (ImageView) view.findViewById(R.id.item_swipe_left_indicator);
            // The left and right icons are set once at inflation and never change when the card is
            // rebound.
            cardView.leftIndicator.setImageDrawable(IconCache.getStarIcon(this.getContext(), false));
            cardView.rightIndicator = (ImageView) view.findViewById(R.id.item_swipe_right_indicator);
            cardView.rightIndicator.setImageDrawable(IconCache.getStarIcon(this.getContext(), true));
            view.setTag(cardView);
        }

        CardViewHolder holder = (CardViewHolder) view.getTag();
        Word item = this.getItem(position);
        String word = item.getWord();
        // A star state changed on this screen wins over the stored one.
        boolean chk;
        if (this.checkedMap.containsKey(word)) {
            chk = this.checkedMap.get(word);
        } else {
            chk = item.isChk();
        }

        holder.starIndicator.setImageDrawable(IconCache.getStarIcon(this.getContext(), chk));
        holder.title.setText(word);
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.getWordSize(10));
        return view;
    }

    private final class CardViewHolder {
        ImageView background;
        TextView title;
        ImageView starIndicator;
        ImageView leftIndicator;
        ImageView rightIndicator;
    }
}
