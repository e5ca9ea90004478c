/*
 * Shows the words of one online note before it is downloaded. onViewCreated reads the note id and
 * name from the host activity's intent, sets up the list with the spinner showing, and starts
 * loader 0, which builds a WordListLoader. onLoadFinished fills WordAdapter and only then enables
 * the download button. DownloadClickListener and DownloadTransaction read noteName, noteId and
 * adapter.words directly, so these package-private fields are the state shared with them and must
 * be filled before a tap is handled.
 */
package com.oblalio.VocaRoidLite.ui;

import static com.oblalio.VocaRoidLite.util.AppUtils.dpToPx;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.divider.decoration.HorizontalDivider;
import com.fontstyle.core.view.text.TextStyler;
import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.http.WordListLoader;
import com.oblalio.VocaRoidLite.http.model.Word;
import com.oblalio.VocaRoidLite.ui.widget.BottomPaddingDecoration;
import com.oblalio.VocaRoidLite.util.AnalyticsHelper;
import com.oblalio.VocaRoidLite.util.ThemeColors;
import com.oblalio.VocaRoidLite.util.ToastHelper;
import com.oblalio.VocaRoidLite.util.ad.InterstitialLoader;

import java.util.ArrayList;

public final class DownloadDetailFragment extends BaseFragment implements LoaderManager.LoaderCallbacks {
    private ProgressBar progressBar;
    String noteName;
    /**
     * Stays -1 until onViewCreated reads the intent extra, which also falls back to -1 when the
     * extra is absent.
     */
    int noteId = -1;
    private Button downloadButton;
    /**
     * Package-private so DownloadTransaction can iterate adapter.words when saving the note.
     */
    WordAdapter adapter;
    private RecyclerView recyclerView;

    public static DownloadDetailFragment newInstance() {
        return new DownloadDetailFragment();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_down_detail, container, false);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        baseActivity.setupToolbar(false, true);

        // Values come from the activity's intent, not fragment arguments, so the hosting activity
        // must be started with the id and name extras.
        noteId = getActivity().getIntent().getIntExtra("id", -1);
        noteName = getActivity().getIntent().getStringExtra("name");
        getActivity().setTitle(noteName);
        baseActivity.setupAdContainer(getActivity());
        AnalyticsHelper.recordRetention("NoteDownDetailActivity_view");

        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        recyclerView = (RecyclerView) getView().findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        HorizontalDivider.Builder dividerBuilder = new HorizontalDivider.Builder(getActivity())
                .color(Color.parseColor("#E5E5E5")).size(dpToPx(1.1F));
        dividerBuilder.showLastDivider();
        recyclerView.addItemDecoration(dividerBuilder.build());
        recyclerView.addItemDecoration(new BottomPaddingDecoration());

        adapter = new WordAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        progressBar = (ProgressBar) getView().findViewById(R.id.prog);

        // The list stays hidden behind the spinner until the loader delivers its result.
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        Bundle bundle = new Bundle();
        bundle.putInt("id", noteId);
        LoaderManager loaderManager = getLoaderManager();
        // restartLoader discards any earlier loader with id 0, so the words are fetched again each
        // time the view is created; forceLoad starts the fetch explicitly.
        Loader loader = loaderManager.restartLoader(0, bundle, this);
        loader.forceLoad();


        downloadButton = (Button) getView().findViewById(R.id.download);
        downloadButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black2));
        // Stays disabled in the black2 color until onLoadFinished receives a non-empty list, so a
        // tap cannot save an unloaded or empty note.
        downloadButton.setEnabled(false);
        downloadButton.setOnClickListener(new DownloadClickListener(this));
        InterstitialLoader.loadInterstitials(baseActivity);
    }

    // LoaderManager.LoaderCallbacks
    @Override
    public final Loader onCreateLoader(int id, Bundle args) {
        // Receives the bundle built in onViewCreated, so the loader gets the note id under the key
        // id.
        return new WordListLoader(getActivity(), args);
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        // Only loader 0 is started by this fragment, and results for any other id are ignored.
        switch (loader.getId()) {
            case 0:
                // The spinner is hidden even when the result turns out empty, which leaves an
                // empty list and a toast.
                recyclerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                ArrayList<Word> words = null;
                try {
                    words = (ArrayList<Word>) data;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null or empty result shows a toast asking to try again later and returns
                // early, so the download button stays disabled.
                if (words == null || words.size() == 0) {
                    ToastHelper.show(getActivity(), "잠시 후 다시 시도해주세요.", false, -1);
                    return;
                }
                // The list reference is assigned, not copied, so DownloadTransaction later saves
                // exactly these objects.
                adapter.words = words;
                adapter.notifyDataSetChanged();

                downloadButton.setEnabled(true);
                downloadButton.setBackgroundColor(ThemeColors.getAccentColor(getContext()));
                break;
            default:
                break;
        }
    }

    @Override
    public final void onLoaderReset(Loader loader) {}

    // adapter
    public static final class WordAdapter extends RecyclerView.Adapter {
        /**
         * Null until onLoadFinished assigns a list. getItemCount treats null as zero rows, so the
         * adapter can be attached before any data arrives.
         */
        ArrayList<Word> words;
        private final Context context;

        /**
         * Caches the row's four text views. TextStyler style 1 is applied to number, word and
         * mean, and style 2 to balem, once per holder rather than on every bind.
         */
        final class WordViewHolder extends RecyclerView.ViewHolder {
            TextView balemView;
            TextView meanView;
            TextView numberView;
            TextView wordView;

            WordViewHolder(View itemView) {
                super(itemView);
                itemView.findViewById(R.id.frame).setVisibility(View.GONE);
                numberView = (TextView) itemView.findViewById(R.id.tv_wordindex_num);
                TextStyler.get(WordAdapter.this.context).apply(numberView, 1);
                wordView = (TextView) itemView.findViewById(R.id.tv_wordindex_word);
                TextStyler.get(WordAdapter.this.context).apply(wordView, 1);
                meanView = (TextView) itemView.findViewById(R.id.tv_wordindex_mean);
                TextStyler.get(WordAdapter.this.context).apply(meanView, 1);
                balemView = (TextView) itemView.findViewById(R.id.tv_wordindex_balem);
                TextStyler.get(WordAdapter.this.context).apply(balemView, 2);
            }
        }

        public WordAdapter(Context context) {
            this.context = context;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WordViewHolder(LayoutInflater.from(context).inflate(R.layout.word_index_row, parent, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Word word = words.get(position);
            WordViewHolder viewHolder = (WordViewHolder) holder;
            // Numbers are 1-based: position 0 is shown as "1)".
            viewHolder.numberView.setText(String.format("%d)", position + 1));
            viewHolder.wordView.setText(word.getWord());
            viewHolder.balemView.setText(word.getBalem());
            viewHolder.meanView.setText(word.getMean());
            // Set visible on every bind, so a recycled row never keeps a hidden meaning view.
            viewHolder.meanView.setVisibility(View.VISIBLE);
        }

        @Override
        public final int getItemCount() {
            return words == null ? 0 : words.size();
        }
    }
}
