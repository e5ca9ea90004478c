/*
 * Shows the online wordbook categories as scrollable tabs, each a list page, and lets the user
 * search them and upload a local wordbook. onViewCreated starts loader 2, and onLoadFinished swaps
 * the fetched categories into the pager adapter, which rebuilds the shared activity tabs. A search
 * submit replaces the categories with one pseudo category and hands the keyword to page 0;
 * collapsing the search refetches the categories. The upload action lists notes whose onlineId is
 * -1 in a dialog; the choice and confirm listeners share selectedWordbookIndex and start loader 1,
 * whose result ends in a toast.
 */
package com.oblalio.VocaRoidLite.ui;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.tabscroll.core.view.tab.AttachTabScrollListener;
import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.db.model.Note;
import com.oblalio.VocaRoidLite.http.CategoryLoader;
import com.oblalio.VocaRoidLite.http.NoteUploadLoader;
import com.oblalio.VocaRoidLite.http.model.Category;
import com.oblalio.VocaRoidLite.ui.widget.SwipeViewPager;
import com.oblalio.VocaRoidLite.ui.widget.StyledAlertDialogBuilder;
import com.oblalio.VocaRoidLite.util.AnalyticsHelper;
import com.oblalio.VocaRoidLite.util.ToastHelper;

import java.util.ArrayList;

import io.realm.RealmResults;

public final class NoteDownloadFragment extends MainChildFragment implements LoaderManager.LoaderCallbacks {
    private ProgressBar progressBar;
    private SwipeViewPager viewPager;
    private CategoryPagerAdapter pagerAdapter;
    private ProgressDialog progressDialog;
    private TabLayout tabLayout;
    private SearchView searchView;

    /**
     * Package-private so SearchClickListener can expand it; it stays null until
     * onCreateOptionsMenu has run.
     */
    MenuItem searchMenuItem;

    /**
     * Index into the onlineId -1 notes in query order, written by WordbookChoiceListener and read
     * by UploadConfirmListener; it is never reset, so a reopened dialog starts on the last choice.
     */
    int selectedWordbookIndex = 0;

    public static NoteDownloadFragment newInstance() {
        return new NoteDownloadFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_note_down, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.prog);
        viewPager = (SwipeViewPager) view.findViewById(R.id.viewpager);
        // The pages are nested fragments, so they are managed by the child fragment manager.
        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager());
        // Built once here, shown in onCreateLoader for the upload loader and dismissed in
        // onLoadFinished.
        progressDialog = new ProgressDialog(getActivity(), R.style.VocaAlertDialogStyle);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager.setAdapter(pagerAdapter);

        // The tab layout belongs to the activity; setupWithViewPager builds its tabs from the
        // adapter's page titles.
        tabLayout = mainActivity.tabLayout;
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager);
        AttachTabScrollListener.subscribe(getActivity()).attach(tabLayout);

        progressDialog.setMessage("잠시만 기다려주세요.");
        // Not cancelable, so the user stays blocked until the upload result arrives.
        progressDialog.setCancelable(false);

        // loader 2 fetches the categories, loader 1 uploads a wordbook
        getLoaderManager().initLoader(2, null, this);

        // The activity's floating button is reused here as a search button.
        mainActivity.fab.setVisibility(View.VISIBLE);
        Drawable search = new IconicsDrawable(getActivity(), GoogleMaterial.Icon.gmd_search).colorRes(R.color.white).sizeDp(15);
        mainActivity.fab.setImageDrawable(search);
        mainActivity.fab.setOnClickListener(new SearchClickListener(this));
        mainActivity.tabLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Also called again by UploadConfirmListener when the chosen wordbook has no words, which
     * reopens the dialog.
     */
    final void uploadNotes() {
        // wordbooks that have not been uploaded yet
        final RealmResults<Note> notes = realm.where(Note.class)
                .equalTo("onlineId", -1)
                .findAll();
        new StringBuilder("uploadNote size ").append(notes.size());

        if (notes.size() != 0) {
            ArrayList<String> names = new ArrayList<>();
            for (Note n : notes) {
                names.add(n.getName());
            }
            // The names keep the query order, so a dialog row index matches the note at that
            // index; with three unsent notes and selectedWordbookIndex 0, the first name starts
            // checked.
            String[] arrays = names.toArray(new String[names.size()]);

            // The confirm button reads selectedWordbookIndex when it is clicked, not when the
            // dialog is built; the cancel button just closes the dialog.
            new StyledAlertDialogBuilder(getActivity())
                    .setTitle("단어장 업로드")
                    .setSingleChoiceItems(arrays, selectedWordbookIndex, new WordbookChoiceListener(this))
                    .setPositiveButton("업로드", new UploadConfirmListener(this))
                    .setNegativeButton("취소", null)
                    .show();
            AnalyticsHelper.recordRetention("uploadNote");
        } else {
            ToastHelper.show(getActivity(), "업로드할 단어장이 없습니다.", false, -1);
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.word_index_menu, menu);

        searchMenuItem = menu.findItem(R.id.action_search);
        SearchManager searchManager =
                (SearchManager) mainActivity.getSystemService(Context.SEARCH_SERVICE);
        if (searchMenuItem != null) {
            searchView = (SearchView) searchMenuItem.getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(mainActivity.getComponentName()));
            searchView.setQueryHint("Search...");
        }
        // The search item stays hidden in the toolbar until the floating button expands it.
        searchMenuItem.setVisible(false);

        // The upload item gets id 1 and order 1: findItem below uses the id, while
        // onOptionsItemSelected matches the order.
        menu.add(Menu.NONE, 1, 1, "업로드")
                .setIcon(new IconicsDrawable(getActivity(), CommunityMaterial.Icon.cmd_cloud_upload).actionBar().color(Color.WHITE))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // While searching, the upload action, floating button and tabs are hidden and
                // paging is turned off, leaving only the results page.
                searchMenuItem.setVisible(true);
                menu.findItem(1).setVisible(false);
                mainActivity.fab.setVisibility(View.GONE);
                mainActivity.tabLayout.setVisibility(View.GONE);
                viewPager.setScroll(false);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing undoes the expand state and restarts loader 2 so the real categories
                // replace the single Search category; forceLoad starts the background load
                // directly.
                searchMenuItem.setVisible(false);
                menu.findItem(1).setVisible(true);
                mainActivity.fab.setVisibility(View.VISIBLE);
                mainActivity.tabLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                viewPager.setScroll(true);
                getLoaderManager().restartLoader(2, null, NoteDownloadFragment.this).forceLoad();
                ((NoteListFragment) pagerAdapter.instantiateItem(viewPager, 0)).keyword = "";
                ((NoteListFragment) pagerAdapter.instantiateItem(viewPager, 0)).loadNotes(true);
                return true;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // An empty query is ignored and the current pages stay as they are.
                if (!TextUtils.isEmpty(query)) {
                    // a single pseudo category shows the search results
                    ArrayList<Category> categorieList = new ArrayList<>();
                    Category category = new Category();
                    // getItem passes this id -2 to NoteListFragment.newInstance for the results
                    // page.
                    category.setId(-2);
                    category.setName("Search");
                    categorieList.add(category);

                    // The pager jumps to page 0 without animation before the data is replaced,
                    // since only one page remains.
                    viewPager.setCurrentItem(0, false);
                    viewPager.setScroll(false);

                    pagerAdapter.categories = categorieList;
                    pagerAdapter.notifyDataSetChanged();
                    ((NoteListFragment) pagerAdapter.instantiateItem(viewPager, 0)).keyword = query;
                    ((NoteListFragment) pagerAdapter.instantiateItem(viewPager, 0)).loadNotes(true);
                    searchView.clearFocus();
                }
                // Returning false leaves the SearchView's own submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        new StringBuilder("onOptionsItemSelected(): item = [").append(item.getOrder()).append("]");
        // The switch uses the item order; only order 1 (upload) has an action, and every item is
        // reported as handled.
        switch (item.getOrder()) {
            case 1:
                uploadNotes();
                break;
        }

        return true;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        AsyncTaskLoader asyncTaskLoader = null;
        // Id 2 fetches categories; id 1 uploads the note whose id is in args under "id"; any other
        // id yields null.
        switch (id) {
            case 2:
                asyncTaskLoader = new CategoryLoader(getActivity());
                break;
            case 1:
                // The dialog appears only when an upload loader is actually created, as
                // restartLoader does each time.
                progressDialog.show();
                asyncTaskLoader = new NoteUploadLoader(getActivity(), args);
                break;
        }
        return asyncTaskLoader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The progress bar is hidden once any loader delivers.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        if (loader.getId() == 1) {
            progressDialog.dismiss();
            // A null result is a failed upload.
            if (data == null) ToastHelper.show(getActivity(), "업로드에 실패하였습니다.", false, -1);
            else ToastHelper.show(getActivity(), "업로드된 단어장은 [최신]탭에서 확인하실 수 있습니다.", false, -1);
        } else if (loader.getId() == 2) {
            // A null category result keeps whatever tabs are already shown.
            if (data != null) {
                pagerAdapter.categories = (ArrayList<Category>) data;
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public boolean handleBackPressed() {
        boolean handled = false;
        if (MenuItemCompat.isActionViewExpanded(searchMenuItem)) {
            searchMenuItem.collapseActionView();
            handled = true;
        }
        return handled;
    }

    private final class CategoryPagerAdapter extends FragmentPagerAdapter {
        /**
         * The list is replaced wholesale rather than edited; it stays empty, giving zero pages,
         * until loader 2 delivers.
         */
        ArrayList<Category> categories = new ArrayList<>();

        CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            new StringBuilder("getItem(): position = [").append(position).append("]");
            // Called only when no fragment is cached for the position; it passes the page index
            // and that category's id.
            return NoteListFragment.newInstance(position, categories.get(position).getId());
        }

        @Override
        public void notifyDataSetChanged() {
            // The tabs are rebuilt after a data change, so the scroll listener is attached again.
            super.notifyDataSetChanged();
            if (tabLayout != null) {
                AttachTabScrollListener.subscribe(getActivity()).attach(tabLayout);
            }
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).getName();
        }
    }
}
