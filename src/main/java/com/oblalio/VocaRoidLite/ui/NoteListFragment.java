/*
 * Lists the online notes of one category, optionally filtered by a search keyword. newInstance
 * stores the tab position and category id as arguments, and onCreate reads them back. onCreateView
 * finds the list and spinner, and onActivityCreated attaches an OnlineNoteAdapter and calls
 * loadNotes. loadNotes clears the adapter and starts a NoteListLoader keyed by the tab position,
 * and NoteLoaderCallbacks puts the result into the adapter.
 */
package com.oblalio.VocaRoidLite.ui;

import static com.oblalio.VocaRoidLite.util.AppUtils.dpToPx;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.divider.decoration.HorizontalDivider;
import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.http.NoteListLoader;
import com.oblalio.VocaRoidLite.http.model.Note;
import com.oblalio.VocaRoidLite.ui.widget.BottomPaddingDecoration;
import com.oblalio.VocaRoidLite.util.ToastHelper;

import java.util.ArrayList;

public final class NoteListFragment extends Fragment {
    private OnlineNoteAdapter adapter;
    private ProgressBar progressBar;
    private int categoryId;
    private RecyclerView recyclerView;
    /**
     * Null or empty means no filter; when set, loadNotes sends it under the key like.
     */
    String keyword;
    /**
     * Tab position passed to newInstance; loadNotes uses it as the loader id.
     */
    private int position;

    public static Fragment newInstance(int position, int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("id", id);

        NoteListFragment filterFragment = new NoteListFragment();
        filterFragment.setArguments(bundle);
        return filterFragment;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was created through newInstance.
        categoryId = getArguments().getInt("id");
        position = getArguments().getInt("position");
        new StringBuilder("onCreate: ").append(categoryId);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        progressBar = (ProgressBar) view.findViewById(R.id.prog);
        return view;
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        HorizontalDivider.Builder dividerBuilder = new HorizontalDivider.Builder(getActivity())
                .color(Color.parseColor("#E5E5E5")).size(dpToPx(1.1F));
        dividerBuilder.showLastDivider();
        recyclerView.addItemDecoration(dividerBuilder.build());
        recyclerView.addItemDecoration(new BottomPaddingDecoration());

        adapter = new OnlineNoteAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // The first load uses initLoader, so an existing loader with this id keeps and redelivers
        // its data instead of fetching again.
        loadNotes(false);
    }

    public final void loadNotes(boolean force) {
        // Clearing first empties the visible list while the new request runs.
        adapter.replaceNotes(new ArrayList<>());
        adapter.notifyDataSetChanged();

        Bundle bundle = new Bundle();
        bundle.putInt("id", categoryId);
        // Example: keyword "apple" with category 3 sends id=3 and like=apple, while an empty
        // keyword sends only id.
        if (!TextUtils.isEmpty(keyword)) bundle.putString("like", keyword);
        // force restarts the loader so a changed keyword takes effect; initLoader would reuse an
        // existing loader and ignore the new bundle.
        if (force) {
            LoaderManager loaderManager = getLoaderManager();
            NoteLoaderCallbacks loaderCallbacks = new NoteLoaderCallbacks();
            Loader loader = loaderManager.restartLoader(position, bundle, loaderCallbacks);
            loader.forceLoad();
        } else {
            getLoaderManager().initLoader(position, bundle, new NoteLoaderCallbacks());
        }
    }

    private final class NoteLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        @Override
        public final void onLoadFinished(Loader loader, Object data) {
            ArrayList<Note> notes = (ArrayList<Note>) data;
            progressBar.setVisibility(View.GONE);
            // An empty result leaves the list cleared, and a toast is shown only when a keyword
            // was searched.
            if (notes == null || notes.size() == 0) {
                if (!TextUtils.isEmpty(keyword)) {
                    ToastHelper.show(getActivity(), keyword + " 단어장이 없습니다.", true, Gravity.CENTER);
                }
                return;
            }
            adapter.replaceNotes(notes);
            adapter.notifyDataSetChanged();
        }

        @Override
        public final Loader<ArrayList<Note>> onCreateLoader(int id, Bundle args) {
            return new NoteListLoader(getActivity(), args);
        }

        @Override
        public final void onLoaderReset(Loader loader) {}
    }
}
