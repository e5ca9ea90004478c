/*
 * Runs the word lookup screen. It binds its own result views, borrows the floating search bar and
 * FAB from mainActivity, and wires small listener classes that read its package-private fields. A
 * query from the search bar, or the top match of a speech-recognition result, goes through
 * search(). search() calls WordSearcher with a SearchResultCallback, which later fills the views
 * and meanList. onCreate creates searchApi before any search can run, and onCreateView must bind
 * the views before onViewCreated attaches listeners to them.
 */
package com.oblalio.VocaRoidLite.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.arlib.floatingsearchview.util.view.SearchInputView;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.http.search.WordSearcher;
import com.oblalio.VocaRoidLite.util.AppUtils;
import com.oblalio.VocaRoidLite.util.ToastHelper;

import java.util.ArrayList;

public final class SearchFragment extends MainChildFragment {
    /**
     * Assigned only by SearchResultCallback, from searchApi.parseDefinitions after a code-200
     * result, so it is null before the first successful search. SaveNoteClickListener hands it to
     * WordCardDialog.
     */
    public ArrayList<String> meanList;

    public static SearchFragment newInstance() {
        SearchFragment fragment = new SearchFragment();
        return fragment;
    }

    @Override
    public boolean handleBackPressed() {
        // Returning false leaves every back press to the caller.
        return false;
    }

    WordSearcher searchApi;
    TextView wordView;
    TextView balemView;
    TextView contentView;
    ImageButton soundButton;
    ImageButton webButton;
    FloatingSearchView searchView;
    TextView hintLabel;
    /**
     * Read by SearchResultCallback and WordClickListener; while it is false, neither of them
     * speaks the word.
     */
    boolean autoSpeak;
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // searchApi is created here in onCreate, so it exists before the views built later can
        // trigger a search.
        searchApi = new WordSearcher(getActivity());
    }

    /**
     * With isEntry true, the dictionary opens with no extra. Otherwise the text in wordView is
     * sent as the "WORD" extra, and an empty wordView gets a toast instead. Nothing opens when
     * checkNetworkOrAlert returns false.
     */
    void openDictionary(boolean isEntry) {
        if (AppUtils.checkNetworkOrAlert(getActivity())) {
            Intent intent = new Intent(getActivity(), WebDicActivity.class);
            if (isEntry) {
                startActivity(intent);
            } else {
                String textWord = "";
                if (TextUtils.isEmpty(textWord)) {
                    String word = wordView.getText().toString();
                    if (TextUtils.isEmpty(word)) {
                        ToastHelper.show(getActivity(), "단어를 입력해주세요.", false, -1);
                    } else {
                        intent.putExtra("WORD", word);
                        startActivity(intent);
                    }
                } else {
                    intent.putExtra("WORD", textWord);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Only the result views come from this layout. The search bar is mainActivity's and is shared,
     * so the input type set below stays on that field after this fragment is gone.
     */
    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        wordView = (TextView) view.findViewById(R.id.tv_search_word);
        wordView.requestFocus();
        balemView = (TextView) view.findViewById(R.id.tv_search_balem);
        contentView = (TextView) view.findViewById(R.id.tv_search_content);
        soundButton = (ImageButton) view.findViewById(R.id.ibtn_search_sound);
        soundButton.setImageDrawable(new IconicsDrawable(getActivity(), GoogleMaterial.Icon.gmd_volume_up).sizeDp(20)
                .colorRes(R.color.black3));
        webButton = (ImageButton) view.findViewById(R.id.ibtn_search_web);
        webButton.setImageDrawable(new IconicsDrawable(getActivity(), CommunityMaterial.Icon.cmd_web).sizeDp(20)
                .actionBar()
                .colorRes(R.color.black3));
        searchView = mainActivity.searchView;
        SearchInputView searchInput = (SearchInputView) searchView.findViewById(R.id.search_bar_text);
        searchInput.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_URI);
        hintLabel = (TextView) view.findViewById(R.id.label);
        final IconicsDrawable hintIcon = new IconicsDrawable(mainActivity,
                CommunityMaterial.Icon.cmd_magnify);
        hintIcon.sizeDp(40);
        hintIcon.color(ContextCompat.getColor(getActivity(), R.color.black2));
        hintLabel.setCompoundDrawablesWithIntrinsicBounds(null, hintIcon, null, null);
        hintLabel.setCompoundDrawablePadding(AppUtils.dpToPx(8.0f));
        hintLabel.setText("단어를 검색해보세요.");
        // Tapping the hint label opens the keyboard on the search bar's text field.
        hintLabel.setOnClickListener(new SearchBarClickListener(this));
        return view;
    }

    /**
     * Listeners are attached here rather than at inflation. They use soundButton, webButton and
     * searchView, which onCreateView must already have set.
     */
    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override public void onSuggestionClicked(SearchSuggestion searchSuggestion) {
            }

            @Override public void onSearchAction(String query) {
                search(query);
            }
        });
        // Any menu item on the search bar opens the dictionary screen through
        // MenuItemClickListener.
        searchView.setOnMenuItemClickListener(new MenuItemClickListener(this));
        soundButton.setOnClickListener(new SpeakClickListener(this));
        final FloatingActionButton fab = mainActivity.fab;
        // A freshly inflated wordView is empty, so the FAB starts hidden; SearchResultCallback
        // makes it visible once a word is shown.
        final boolean isDataBlank = wordView != null && TextUtils.isEmpty(wordView.getText().toString());
        fab.setVisibility(isDataBlank ? View.GONE : View.VISIBLE);
        fab.setImageDrawable(new IconicsDrawable(getActivity(), CommunityMaterial.Icon.cmd_plus).colorRes(R.color
                .white)
                .sizeDp(15));
        // The FAB belongs to mainActivity, so its icon and click listener are set again here each
        // time this view is created.
        fab.setOnClickListener(new SaveNoteClickListener(this));
        webButton.setOnClickListener(new WebDicClickListener(this));
    }

    /**
     * Nothing happens without a network connection. An empty word gets a toast and sends no
     * request.
     */
    private void search(String word) {
        if (AppUtils.isNetworkAvailable(getActivity())) {
            if (TextUtils.isEmpty(word)) {
                ToastHelper.show(getActivity(), "단어를 입력해주세요.", false, -1);
            } else {
                if (AppUtils.checkNetworkOrAlert(getActivity())) {
                    // Swap the left action for the fading-in progress indicator
                    searchView.showProgress();
                    // The answer arrives in SearchResultCallback, which hides the progress shown
                    // above. Focus is cleared and the keyboard hidden right after the request is
                    // made, without waiting for the result.
                    searchApi.search(word, new SearchResultCallback(this));
                    searchView.clearFocus();
                    AppUtils.hideKeyboard(getActivity(), searchView);
                }
            }
        }
    }

    /**
     * Request code 0 with RESULT_OK is treated as a speech-recognition result. The first entry of
     * EXTRA_RESULTS, the recognizer's best match, is searched, and an empty list is ignored.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            final ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (matches.size() != 0) {
                search(matches.get(0));
            }
        }
    }
}
