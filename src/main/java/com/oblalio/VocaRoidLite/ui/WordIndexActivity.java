/*
 * Lists the words of one note, chosen by the NOTE_ID intent extra, in a RecyclerView. The list's
 * data is a Realm query filtered by the star state and the search text, then sorted by sortType
 * and sortDescending. onCreate loads those settings from Prefs under keys prefixed with the note
 * name, builds the query, hands the results to a WordIndexAdapter, and wires each toolbar button
 * to a listener class that is given the activity and works through its package-visible fields and
 * methods. refreshWords rebuilds the results and passes them to the adapter. The back key undoes
 * search, a collapsed app bar and edit mode, one per press, before it saves the settings and
 * finishes.
 */
package com.oblalio.VocaRoidLite.ui;

import android.app.SearchManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.db.RealmHelper;
import com.oblalio.VocaRoidLite.db.model.Note;
import com.oblalio.VocaRoidLite.db.model.Word;
import com.oblalio.VocaRoidLite.util.AnalyticsHelper;
import com.oblalio.VocaRoidLite.util.AppUtils;
import com.oblalio.VocaRoidLite.util.EditDialogs;
import com.oblalio.VocaRoidLite.util.IconCache;
import com.oblalio.VocaRoidLite.util.StarIconToggle;
import com.oblalio.VocaRoidLite.util.ThemeColors;
import com.oblalio.VocaRoidLite.util.ToastHelper;
import com.oblalio.VocaRoidLite.util.download.Downloader;
import com.oblalio.VocaRoidLite.util.prefs.Prefs;
import com.oblalio.VocaRoidLite.ui.widget.BottomPaddingDecoration;
import com.oblalio.VocaRoidLite.ui.widget.MainFooterBehavior;
import com.oblalio.VocaRoidLite.ui.widget.StyledAlertDialogBuilder;
import com.divider.decoration.HorizontalDivider;
import com.fontstyle.core.view.text.TextStyler;

import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

/**
 * 단어를 관리하는 액티비티입니다.
 */
public class WordIndexActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener,
        View.OnLongClickListener{

    int listPosition;

    /**
     * Destination note for a copy or move, set from the spinner position in transferWords; it
     * keeps its earlier value if the spinner reports nothing.
     */
    Note targetNote;

    /**
     * Row adapter built in onCreate; updateToolVisibility and the search listener call
     * clearChecked on it, so it must exist before either of them runs.
     */
    WordIndexAdapter adapter;

    /**
     * Live filtered and sorted results; buildWordQuery replaces the reference each time, so the
     * adapter only sees the new set after updateData.
     */
    RealmResults<Word> words;

    Note note;

    /**
     * True shows the selection bar (lin_wordindex_chk), false shows the normal tools;
     * onBackPressed turns it off before it lets the screen close.
     */
    boolean editMode;
    /**
     * Its state picks the filter in buildWordQuery: 1 keeps checked words, 2 keeps unchecked ones,
     * and any other value keeps all; the state is saved per note.
     */
    StarIconToggle starFilter;
    /**
     * Index that Prefs.getColumn turns into the sort field; it is loaded and saved per note under
     * noteName plus WORDINDEX_SORT, with 0 as the default.
     */
    int sortType;
    /**
     * An int, not a boolean: 0 sorts ascending and any other value sorts descending, as
     * buildWordQuery reads it.
     */
    int sortDescending;
    /** The meaning-toast position picked in the overflow dialog, saved by ToastPositionSaver. */
    int pendingIndex;

    LinearLayoutManager layoutManager;

    CollapsingToolbarLayout collapsingToolbar;

    private SearchView searchView;
    private MenuItem searchItem;
    /**
     * Text that the word field must contain; the search listener overwrites it on every keystroke.
     */
    private String searchQuery = "";

    ImageButton starButton,meanButton,soundButton;
    private ImageButton checkButton;

    private AppBarLayout appBar;
    /**
     * True only while the app bar offset is exactly 0; onOffsetChanged updates it while the screen
     * is resumed.
     */
    private boolean appBarExpanded = true;
    /**
     * Behavior attached to bottombar_ in the layout; onBackPressed uses it to bring the footer
     * back when it re-expands the app bar.
     */
    private MainFooterBehavior footerBehavior;
    private LinearLayout bottomBar;
    /**
     * Note name read once in onCreate and used as the prefix of the per-note pref keys loaded
     * there.
     */
    String noteName;


    /**
     * Order matters here. note must load before noteName and the prefs are read. starFilter and
     * the sort fields must be set before buildWordQuery runs. words must exist before the adapter
     * is built, and the adapter must exist before updateToolVisibility clears its checks. The
     * intent needs the NOTE_ID of an existing note: a missing extra means id 0, and when no note
     * matches, findFirst gives null and note.getName() throws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_index);

        //init
        note = RealmHelper.queryNoteById(realm,getIntent().getIntExtra("NOTE_ID",0)).findFirst();
        starFilter = new StarIconToggle(this);
        noteName = note.getName();
        //필터 초기화
        starFilter.setStar(Prefs.getInt(this, noteName+"WORDINDEX_STAR", 0));

        setupToolbar(false,true);
        //제목을 단어장명으로 바꾼다.
        final ActionBar ab = getSupportActionBar();
        // getSupportActionBar can return null, so the title is only set when an action bar exists.
        if (ab != null) ab.setTitle(noteName);

        //정렬방식 초기화
        sortType = Prefs.getInt(this, noteName+"WORDINDEX_SORT", 0);
        sortDescending = Prefs.getInt(this, noteName+"WORDINDEX_DESC", 0);

        RecyclerView rv= (RecyclerView) findViewById(R.id.list);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        rv.setLayoutManager(layoutManager);

        // Draws a light gray 1.1 dp line between rows; showLastDivider adds one under the last row
        // as well.
        HorizontalDivider.Builder dividerBuilder = new HorizontalDivider.Builder(this)
                .color(Color.parseColor("#F4F4F4"))
                .size(AppUtils.dpToPx(1.1F));
        dividerBuilder.showLastDivider();
        rv.addItemDecoration(dividerBuilder.build());
        rv.addItemDecoration(new BottomPaddingDecoration());

        // Fills words from the saved filter and sort; it must run before the adapter below is
        // given words.
        buildWordQuery();
        // The listener sits on the note itself; onDestroy removes it.
        note.addChangeListener(new WordListChangeListener(this));

        adapter = new WordIndexAdapter(this, realm,note, words);
        // With clipping off, rows scroll through the list's padding instead of being cut off at
        // its edge.
        rv.setClipToPadding(false);
        rv.setAdapter(adapter);
        // Posted so it runs on a later pass of the main thread, after onCreate has attached the
        // adapter.
        rv.post(new ScrollRestoreRunnable(this));

        ImageButton ibtnPlus = (ImageButton)findViewById(R.id.ibtn_wordindex_plus2);
        ibtnPlus.setImageDrawable(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_add).sizeDp(24)
                .color(ThemeColors.getAccentColor(this)));
        ibtnPlus.setOnClickListener(new NoteEditLauncher(this));

        final ImageButton ibtnToast = (ImageButton) findViewById(R.id.chk_wordindex_toast);
        // This button and every toolbar button below send long presses to onLongClick, which shows
        // a hint toast.
        ibtnToast.setOnLongClickListener(this);

        // The comment icon comes from this note's saved TOAST_MODE, which is 0 when unset.
        ibtnToast.setImageDrawable(
                new com.mikepenz.iconics.IconicsDrawable(this,IconCache.getCommentIcon( Prefs.getInt(this, noteName + "TOAST_MODE", 0)))
                        .sizeDp(24)
                        .colorRes(R.color.white));
        ibtnToast.setOnClickListener(new ToastModeToggleListener(this, ibtnToast));

        soundButton = (ImageButton) findViewById(R.id.ibtn_wordindex_sound);
        soundButton.setImageDrawable(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_volume_off).sizeDp(24)
                .colorRes(R.color.white)
        );
        soundButton.setOnLongClickListener(this);
        soundButton.setOnClickListener(new VolumeToggleListener(this));

        meanButton = (ImageButton) findViewById(R.id.ibtn_wordindex_mean);
        meanButton.setImageDrawable(
                new IconicsDrawable(this, CommunityMaterial.Icon.cmd_equal_box).sizeDp(24)
                        .colorRes(R.color.white));
        meanButton.setOnLongClickListener(this);
        meanButton.setOnClickListener(new MeanToggleListener(this));

        ImageButton ibtnSort = (ImageButton) findViewById(R.id.ibtn_wordindex_sort);
        ibtnSort.setImageDrawable(
                new IconicsDrawable(this, CommunityMaterial.Icon.cmd_sort)
                        .sizeDp(24)
                        .colorRes(R.color.white));
        ibtnSort.setOnLongClickListener(this);
        ibtnSort.setOnClickListener(new SortDialogOpener(this));
        starButton = (ImageButton) findViewById(R.id.ibtn_wordindex_star);
        // The star button shows the toggle's own drawable, so its look follows starFilter's state.
        starButton.setImageDrawable(starFilter.drawable);
        starButton.setOnLongClickListener(this);
        starButton.setOnClickListener(new CheckedWordsToggler(this));
        checkButton = (ImageButton) findViewById(R.id.ibtn_wordindex_chk);
        checkButton.setImageDrawable(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_done).sizeDp(24)
                .colorRes(R.color.white)
        );
        checkButton.setOnLongClickListener(this);
        checkButton.setOnClickListener(new SelectionModeToggler(this));
        ImageButton ibtnChkall = (ImageButton) findViewById(R.id.ibtn_wordindex_chkall);
        ibtnChkall.setImageDrawable(new IconicsDrawable(this, CommunityMaterial.Icon.cmd_check_all).sizeDp(24)
                .colorRes(R.color.white));
        ibtnChkall.setOnLongClickListener(this);
        ibtnChkall.setOnClickListener(new SelectAllToggler(this, ibtnChkall));
        final ImageButton ibtnCopy = (ImageButton) findViewById(R.id.ibtn_wordindex_copy);
        ibtnCopy.setImageDrawable(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_content_copy)
                .sizeDp(24)
                .colorRes(R.color.white));
        ibtnCopy.setOnLongClickListener(this);
        ibtnCopy.setOnClickListener(new CopySelectedClickListener(this));
        final ImageButton ibtnMove = (ImageButton) findViewById(R.id.ibtn_wordindex_move);
        ibtnMove.setImageDrawable(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_content_cut)
                .sizeDp(20)
                .colorRes(R.color.white));
        ibtnMove.setOnLongClickListener(this);
        ibtnMove.setOnClickListener(new MoveSelectedClickListener(this));

        ImageButton ibtnDel = (ImageButton) findViewById(R.id.ibtn_wordindex_del);
        ibtnDel.setImageDrawable(new IconicsDrawable(this, CommunityMaterial.Icon.cmd_close)
                .sizeDp(20)
                .colorRes(R.color.white));
        ibtnDel.setOnLongClickListener(this);
        ibtnDel.setOnClickListener(new DeleteSelectedClickListener(this));

        appBar = ((AppBarLayout)findViewById(R.id.app_bar));
        appBar.setBackgroundColor(ThemeColors.getPrimaryColor(this));

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        collapsingToolbar.setExpandedTitleTypeface(TextStyler.get(this).typeface);
        collapsingToolbar.setCollapsedTitleTypeface(TextStyler.get(this).typeface);

        View bottombar = findViewById(R.id.bottombar);
        //noinspection AndroidLintClickableViewAccessibility
        bottombar.setOnTouchListener(TouchConsumer.INSTANCE);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setUseCompatPadding(true);
        fab.setImageDrawable(new IconicsDrawable(this, CommunityMaterial.Icon.cmd_school).sizeDp(10).colorRes(R.color.white));
        fab.setOnClickListener(new StudyMethodClickListener(this));


        //하단바 초기세팅

        updateToolVisibility();

        bottomBar = (LinearLayout) findViewById(R.id.bottombar_);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)bottomBar.getLayoutParams();
        // bottombar_ must carry a MainFooterBehavior in the layout; any other behavior class makes
        // this cast throw.
        footerBehavior = (MainFooterBehavior) params.getBehavior();

        setupAdContainer(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered on each resume and removed in onStop, so appBarExpanded only tracks the bar
        // while the screen is shown.
        appBar.addOnOffsetChangedListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        appBar.removeOnOffsetChangedListener(this);
    }

    /**
     * Copy and move share transferWords, with action 0 for copy and 1 for move; each first turns
     * away an empty selection with a toast.
     */
    final void copySelected(){

        if(adapter.checkedWords.size() == 0){
            ToastHelper.show(this, "복사할 단어를 체크해주세요.", false, -1);
            return;
        }
        transferWords(0);
    }

    final void moveSelected(){
        if(adapter.checkedWords.size() == 0){
            ToastHelper.show(this, "이동할 단어를 체크해주세요.", false, -1);
            return;
        }
        transferWords(1);
    }

    /**
     * Starts from this note's words that contain searchQuery, narrows them by chk for star states
     * 1 and 2, then sorts. For example, state 2 with search text ab and sortDescending 1 gives the
     * unchecked words containing ab, in descending order of the column for sortType.
     */
    private void buildWordQuery(){
        RealmQuery<Word> query ;
        switch (starFilter.state){
            case 1:
                query = realm.where(Word.class)
                        .equalTo("noteId",note.getId())
                        .contains("word",searchQuery)
                        .equalTo("chk",true);
                break;
            case 2:
                query = realm.where(Word.class)
                        .equalTo("noteId",note.getId())
                        .contains("word", searchQuery)
                        .equalTo("chk",false);
                break;
            default:
                query = realm.where(Word.class)
                        .equalTo("noteId",note.getId())
                        .contains("word",searchQuery);
                break;
        }

        // findAll returns live results, so later writes to these words show up without a rebuild;
        // a change to filter, search or sort still needs one.
        words = query.sort(Prefs.getColumn(sortType),
                    (sortDescending !=0) ? Sort.DESCENDING : Sort.ASCENDING)
                .findAll();


    }


    /**
     * Sets up the search item and appends three overflow entries; the search text filters the list
     * live as it is typed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.word_index_menu, menu);

        // Get the SearchView and set the searchable configuration
        searchItem = menu.findItem(R.id.action_search);
        searchItem.setIcon(new IconicsDrawable(this).icon(GoogleMaterial.Icon.gmd_search).actionBar().colorRes(R.color.white));
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);


        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setQueryHint("Search...");
            searchView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        }
        // Opening search collapses the bar to toolbar height and lets it exit until collapsed.
        // Closing search restores enter-always scrolling and the taller expanded height.
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                ((AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams()).setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                        | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);

                appBar.setExpanded(false);
                appBar.setActivated(false);

                CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
                //테마의 액션바 높이, 없으면 0
                TypedValue typedValue = new TypedValue();
                // resolveAttribute returns false when the theme lacks actionBarSize, and the bar
                // height then falls back to 0 px.
                lp.height = getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)
                        ? TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics())
                        : 0;

                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                ((AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams()).setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                        | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);

                appBar.setExpanded(true);
                appBar.setActivated(true);

                CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
                // 135 dp converted with the system display density, e.g. 135 × 3.0 = 405 px;
                // unlike the expand path, this height is not read from the theme.
                lp.height = (int) (135.0F * Resources.getSystem().getDisplayMetrics().density);
                return true;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Returning false leaves submit to SearchView's own handling; onQueryTextChange
                // has already filtered the list.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke rebuilds the query and then clears the checked words, so checks
                // made against the earlier results do not carry over.
                searchQuery = newText;
                refreshWords();
                adapter.clearChecked();

                return false;
            }
        });

        // All three overflow items share the id Menu.NONE; onOptionsItemSelected tells them apart
        // by their order, 0, 1 and 2.
        menu.add(Menu.NONE,Menu.NONE,0, "단어장 이름 변경").setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(Menu.NONE,Menu.NONE,1, "의미풍선 위치 변경").setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(Menu.NONE,Menu.NONE,2, "원어민 발음 다운").setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Dispatches the overflow items by their order and returns true for every item, so the base
     * class never sees a selection.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // Items inflated from the menu resource carry their own ids and fall to the default
            // branch.
            case Menu.NONE:
                switch (item.getOrder()){
                    case 0:
                        AnalyticsHelper.recordRetention("editNoteName");
                        EditDialogs.showRenameNoteDialog(this, note, new TitleRefresher(this));
                        break;
                    case 1:
                        final String[] items={"상단", "중앙", "하단"};

                        // If no position is saved, index 1 is preselected, which is the middle of
                        // the three entries. Saving without a pick keeps the preselected one.
                        pendingIndex = Prefs.getInt(this, "MEAN_TOAST_POSITION",1);
                        new StyledAlertDialogBuilder(this)
                                .setTitle("의미풍선 위치 변경")
                                .setSingleChoiceItems(items, pendingIndex, new ToastPositionChoiceListener(this, items))
                                .setPositiveButton("저장", new ToastPositionSaver(this))
                                .show();
                        break;

                    case 2:
                        AnalyticsHelper.recordRetention("balemDown");
                        Downloader downloader = new Downloader(this);
                        downloader.downloadWords(note);
                        break;
                }
                break;
            default:
                break;
        }

        return true;
    }


    /**
     * Rebuilds `words` first, then hands it to the adapter, which moves its change listener to
     * the new results and rebinds every row.
     */
    final void refreshWords(){
        buildWordQuery();

        //어댑터의 데이터를 새 결과로 교체한다.
        adapter.updateData(words);
    }




    /**
     * Offers the other notes, ordered by their sort field, as copy or move targets. If there are
     * none, it opens the create-note dialog, and that dialog's callback calls this method again
     * with the same action; the query then re-runs and can find the new note. Otherwise it shows a
     * spinner dialog: the spinner writes targetNote, and the OK button hands the action to
     * CopyMoveConfirmListener. An action other than 0 or 1 gives an empty title.
     */
    protected final void transferWords(final int action) {

        // notEqualTo leaves out the current note, so it is never offered as its own target.
        final RealmResults<Note> notes = realm.where(Note.class)
                .notEqualTo("id",note.getId())
                .sort("sort")
                .findAll();



        String title;
        switch (action){
            case 0:
                title = "복사";
                break;

            case 1:
                title = "이동";
                break;

            default:
                title = "";
                break;
        }

        //이동할 단어장이 없을 경우
        if (notes.size()==0){
            // The title becomes the verb in the toast, e.g. 복사 for action 0.
            ToastHelper.show(this, title+"할 단어장을 먼저 생성해주세요.", false, -1);
            EditDialogs.showCreateNoteDialog(this, new EditDialogs.ItemEditListener(){

                @Override
                public void onCancelled() {

                }

                @Override
                public void onItemSelected(int index) {
                    transferWords(action);
                }
            });
            return;
        }

        LinearLayout layout = (LinearLayout) View.inflate(this, R.layout.dlg_move, null);


        //어댑터를 만들기 위한 string array
        final ArrayList<String> ls = new ArrayList<>();
        // Names are added in the results' order, so spinner position n maps back to notes.get(n).
        for (Note n : notes){
            ls.add(n.getName());
        }

        Spinner spinner = (Spinner) layout.findViewById(R.id.spinner_move);
        spinner.setPrompt("단어장 선택");

        // This local ArrayAdapter shadows the adapter field for the rest of the method.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item, ls);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                targetNote=notes.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        StyledAlertDialogBuilder b = new StyledAlertDialogBuilder(this);
        // The null negative listener still closes the dialog, because AlertDialog buttons dismiss
        // it on click.
        b.setTitle(title)
                .setView(layout)
                .setPositiveButton("확인", new CopyMoveConfirmListener(this, action))
                .setNegativeButton("취소", null)
                .show();
    }

    /**
     * Hides both bars, shows the check bar in edit mode and the tool bar otherwise, then clears
     * every check. If either layout is missing it returns early and the checks stay as they are.
     */
    final void updateToolVisibility() {
        LinearLayout linTools = (LinearLayout) findViewById(R.id.lin_wordindex_tool);
        LinearLayout linChk = (LinearLayout) findViewById(R.id.lin_wordindex_chk);
        if (linTools==null || linChk==null) return;

        linTools.setVisibility(View.GONE);
        linChk.setVisibility(View.GONE);

        if (editMode) linChk.setVisibility(View.VISIBLE);
        else linTools.setVisibility(View.VISIBLE);
        adapter.clearChecked();
    }


    /**
     * Each press undoes one layer, in this order: close the search, re-expand a collapsed app bar
     * and show the footer, leave edit mode. Only after that does it save the sort, filter and
     * scroll position and finish. For example, in edit mode with the bar collapsed, the first
     * press expands the bar, the second leaves edit mode and the third closes the screen. Any
     * exception prints its stack trace and the screen still finishes.
     */
    @Override
    public void onBackPressed() {
        try {
            if (MenuItemCompat.isActionViewExpanded(searchItem)){
                searchItem.collapseActionView();
            } else if ( !appBarExpanded){
                appBar.setExpanded(true, true);
                footerBehavior.showFooter(bottomBar);
            }else if (editMode) { // 먼저 편집모드를 종료.
                editMode = false;
                updateToolVisibility();
                adapter.setEditMode(editMode);
                checkButton.setImageDrawable(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_done).sizeDp(24)
                        .colorRes(R.color.white));
            } else { // 편집모드가 아니면 종료

                Prefs.setInt(this, note.getName()+"WORDINDEX_SORT",sortType);
                Prefs.setInt(this, note.getName()+"WORDINDEX_DESC",sortDescending);

                Prefs.setInt(this, note.getName()+"WORDINDEX_STAR",starFilter.state);


                // findFirstCompletelyVisibleItemPosition gives -1 when no row is fully visible,
                // e.g. for an empty list, so the saved position becomes 0.
                int pos = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (pos<0) pos=0;

                // Each star state has its own position key, so one filter's scroll position is not
                // reused for another: state 1 uses _STAR, state 2 uses _NOT, and any other value
                // the plain key.
                switch (starFilter.state) {
                    case 1:
                        new StringBuilder("setListPosition: STAR ").append(note.getName()).append("WORDINDEX_RECYCLE_Y_STAR");
                        Prefs.setInt(this, note.getName() + "WORDINDEX_RECYCLE_Y_STAR", pos);
                        break;
                    case 2:
                        new StringBuilder("setListPosition: NOT ").append(note.getName()).append("WORDINDEX_RECYCLE_Y_NOT");
                        Prefs.setInt(this, note.getName() + "WORDINDEX_RECYCLE_Y_NOT", pos);
                        break;
                    default:
                        new StringBuilder("setListPosition: NONE ").append(note.getName()).append("WORDINDEX_RECYCLE_Y");
                        Prefs.setInt(this, note.getName() + "WORDINDEX_RECYCLE_Y", pos);
                        break;
                }

                setResult(RESULT_OK);
                finish();
            }
        }catch (Exception e){
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Shows the hint for the pressed button, chosen by view id; an unknown id still shows an empty
     * message. Returning true consumes the long press, so the button's click listener does not
     * fire as well.
     */
    @Override
    public boolean onLongClick(View v) {
        String msg = "";
        switch (v.getId()){
            case R.id.chk_wordindex_toast:
                msg = "활성화시 클릭하면 의미를 보여줍니다.";
                break;
            case R.id.ibtn_wordindex_sound:
                msg = "활성화시 클릭하면 발음을 재생합니다.";
                break;
            case R.id.ibtn_wordindex_mean:
                msg = "의미를 같이 봅니다.";
                break;
            case R.id.ibtn_wordindex_sort:
                msg = "단어 정렬방식을 선택합니다.";
                break;
            case R.id.ibtn_wordindex_star:
                msg = "체크된 단어만 보여집니다.";
                break;
            case R.id.ibtn_wordindex_chk:
                msg = "활성화시 다중선택 편집모드로 보여집니다.";
                break;
            case R.id.ibtn_wordindex_chkall:
                msg = "모든 단어를 선택/해제합니다.";
                break;
            case R.id.ibtn_wordindex_copy:
                msg = "선택한 단어를 다른 단어장으로 복사합니다.";
                break;
            case R.id.ibtn_wordindex_move:
                msg = "선택한 단어를 다른 단어장으로 이동합니다.";
                break;
            case R.id.ibtn_wordindex_del:
                msg = "선택한 단어를 삭제합니다.";
                break;
            default:
                break;
        }

        ToastHelper.show(this,msg,false,-1);
        return true;
    }

    /**
     * AppBarLayout reports 0 when the bar is fully expanded and a negative offset while it is
     * partly or fully collapsed.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        appBarExpanded = verticalOffset == 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // note is null when no note matched NOTE_ID, hence the check.
        if (note!=null) note.removeAllChangeListeners();
    }


}
