/*
 * Live RecyclerView adapter over a Realm word list. It shows each word's number, text, balem and
 * meaning, and in edit mode it swaps each row's star button for a selection check. Row listeners
 * are made on every bind and work through this adapter's package fields. ToggleCheckClickListener
 * writes the star flag via realm, WordSelectClickListener edits checkedWords and rebinds, and
 * WordLongClickListener reads toastMode and context. setEditMode and clearChecked change what
 * later binds show.
 */
package com.oblalio.VocaRoidLite.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.impl.CommonFrameworkImpl;
import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.db.model.Note;
import com.oblalio.VocaRoidLite.db.model.Word;
import com.oblalio.VocaRoidLite.util.AppUtils;
import com.oblalio.VocaRoidLite.util.IconCache;
import com.oblalio.VocaRoidLite.util.prefs.Prefs;
import com.fontstyle.core.view.text.TextStyler;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;

import java.util.ArrayList;

public final class WordIndexAdapter extends RealmRecyclerViewAdapter<Word, RecyclerView.ViewHolder> {

    final Realm realm;
    Context context;
    private boolean editMode;
    /**
     * Selection is held by word text, so rows that share a text are selected together; a row shows
     * the done icon whenever its text is in this list.
     */
    public ArrayList<String> checkedWords;
    /**
     * showMean sets the meaning line's visibility on each bind; showChecked is the select-all
     * toggle state that clearChecked resets.
     */
    boolean showMean, autoSpeak, showChecked;
    Note note;
    /**
     * Long-press mode, read from prefs per note: 0 toasts the meaning, 1 opens the word menu, and
     * any other value only consumes the press.
     */
    int toastMode;

    WordIndexAdapter(Context context, Realm realm, Note note, OrderedRealmCollection<Word> realmResults) {
        super(realmResults, true);
        this.context = context;
        this.realm = realm;
        this.note = note;
        this.checkedWords = new ArrayList<>();
        // The key is the note name plus "TOAST_MODE", so a note named "Verbs" reads
        // "VerbsTOAST_MODE"; an unset key gives mode 0.
        this.toastMode = Prefs.getInt(context, this.note.getName() + "TOAST_MODE", 0);
    }

    @NonNull
    public RealmResults<Word> getWords() {
        // The cast assumes the constructor received RealmResults; any other OrderedRealmCollection
        // would throw ClassCastException here and in onBindViewHolder.
        return (RealmResults<Word>) super.getData();
    }

    /**
     * Empties the selection. The select-all toggle starts over too, so its next tap selects all.
     */
    public void clearChecked() {
        checkedWords.clear();
        showChecked = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(CommonFrameworkImpl.getContext()).inflate(R.layout.word_index_row, parent, false);
        return new WordViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        WordViewHolder wordHolder = (WordViewHolder) holder;
        Word word = ((RealmResults<Word>) super.getData()).get(i);

        String wordWord = word.getWord();
        String wordBalem = word.getBalem();
        String wordMean = word.getMean();

        if (editMode) {
            wordHolder.starButton.setVisibility(View.GONE);
            wordHolder.checkButton.setVisibility(View.VISIBLE);
            Drawable checkIcon = IconCache.getDoneIcon(context, checkedWords.contains(wordWord));
            wordHolder.checkButton.setImageDrawable(checkIcon);
        } else {
            wordHolder.starButton.setVisibility(View.VISIBLE);
            wordHolder.checkButton.setVisibility(View.GONE);
            Drawable starIcon = IconCache.getStarIcon(context, word.isChk());
            wordHolder.starButton.setImageDrawable(starIcon);
        }

        // Row numbers are 1-based: position 0 shows "1".
        wordHolder.numText.setText(String.valueOf(i + 1));
        wordHolder.wordText.setText(wordWord);
        wordHolder.balemText.setText(wordBalem);
        wordHolder.meanText.setText(wordMean);
        wordHolder.meanText.setVisibility(showMean ? View.VISIBLE : View.GONE);

        // Listeners are replaced on every bind so each one captures the word now at this position;
        // otherwise a recycled holder would act on its earlier word.
        wordHolder.starButton.setOnClickListener(new ToggleCheckClickListener(this, word));
        wordHolder.checkButton.setOnClickListener(new WordSelectClickListener(this, word));
        wordHolder.container.setOnClickListener(new WordRowClickListener(this, word));
        wordHolder.container.setOnLongClickListener(new WordLongClickListener(this, word));
    }

    /**
     * Must run inside a Realm write transaction, as ToggleCheckTransaction provides; with
     * auto-update on, the live results report the change and the row rebinds.
     */
    static void toggleChecked(Word word) {
        word.setChk(!word.isChk());
    }

    void showWordMenu(Word word) {
        new WordCardDialog(context, word);
    }

    void setEditMode(boolean editMode) {
        // Rebinding every row swaps all star and check buttons at once.
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    static final class WordViewHolder extends RecyclerView.ViewHolder {

        TextView wordText, balemText, meanText, numText;
        ImageButton starButton, checkButton;
        LinearLayout container;

        /**
         * Caches the row's views and attaches the shared no-intercept listener; text styles and
         * the word size are set only here, at holder creation.
         */
        @SuppressLint("ClickableViewAccessibility")
        WordViewHolder(View itemView) {
            super(itemView);
            itemView.setOnTouchListener(NoInterceptTouchListener.INSTANCE);
            this.starButton = (ImageButton) itemView.findViewById(R.id.ibtn_wordindex_star);
            this.checkButton = (ImageButton) itemView.findViewById(R.id.ibtn_wordindex_chk);
            this.container = (LinearLayout) itemView.findViewById(R.id.lin_wordindex_con);
            this.numText = (TextView) itemView.findViewById(R.id.tv_wordindex_num);
            this.wordText = (TextView) itemView.findViewById(R.id.tv_wordindex_word);
            this.meanText = (TextView) itemView.findViewById(R.id.tv_wordindex_mean);
            this.balemText = (TextView) itemView.findViewById(R.id.tv_wordindex_balem);

            TextStyler.get(CommonFrameworkImpl.getContext()).apply(numText, 1);
            TextStyler.get(CommonFrameworkImpl.getContext()).apply(wordText, 1);
            TextStyler.get(CommonFrameworkImpl.getContext()).apply(meanText, 1);
            TextStyler.get(CommonFrameworkImpl.getContext()).apply(balemText, 2);

            wordText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.getDefaultWordSize());
        }

        // Keeps the scrolling parent from taking over touches on a row.
        static final boolean disallowParentIntercept(View view) {
            // The view is the row itself, so its parent is the RecyclerView; the platform clears
            // this request when the gesture ends.
            view.getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
    }
}
