/*
 * Shows the list of vocabulary notes on one tab of the main activity and wires up the screen's
 * actions. On activity creation it either renumbers the stored notes' sort values and builds the
 * list at once, or runs a conversion through ExcelManager with SqliteImportCallback. setupList
 * connects a NoteIndexAdapter to the drag list, toggles an empty label through a data observer,
 * and routes taps to the word list screen and long presses to a note action menu. The options menu
 * offers a purchase entry and a backup/restore dialog, told apart by item order.
 */
package com.oblalio.VocaRoidLite.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.db.RealmHelper;
import com.oblalio.VocaRoidLite.db.model.Note;
import com.oblalio.VocaRoidLite.util.AnalyticsHelper;
import com.oblalio.VocaRoidLite.util.AppUtils;
import com.oblalio.VocaRoidLite.util.NoteMenuClickListener;
import com.oblalio.VocaRoidLite.util.PremiumManager;
import com.oblalio.VocaRoidLite.util.UpdateNotificationTask;
import com.oblalio.VocaRoidLite.util.config.ConfigFetchListener;
import com.oblalio.VocaRoidLite.util.config.RemoteConfig;
import com.oblalio.VocaRoidLite.util.excel.ExcelManager;
import com.oblalio.VocaRoidLite.util.prefs.Prefs;
import com.oblalio.VocaRoidLite.ui.widget.BottomPaddingDecoration;
import com.oblalio.VocaRoidLite.ui.widget.StyledAlertDialogBuilder;
import com.divider.decoration.HorizontalDivider;
import com.oblalio.dragrecyclerview.DragRecyclerView;
import com.oblalio.dragrecyclerview.OnItemClickListener;

import io.realm.Realm;
import io.realm.RealmResults;

// 단어장 화면용 프래그먼트
public final class NoteIndexFragment extends MainChildFragment {

    /**
     * Assigned at the end of onActivityCreated. BackupDialogListener and onActivityResult both use
     * it, so they depend on that step having run.
     */
    ExcelManager excelHelper;
    /**
     * Null until setupList runs. FabClickListener calls notifyDataSetChanged on it, and onDestroy
     * checks it before unregistering.
     */
    public NoteIndexAdapter noteAdapter;
    private View rootView;
    private TextView emptyLabel;
    /**
     * Kept so that onDestroy can unregister the same observer that setupList registered.
     */
    private RecyclerView.AdapterDataObserver dataObserver;

    public static NoteIndexFragment newInstance() {
        return new NoteIndexFragment();
    }

    @Override
    public boolean handleBackPressed() {
        // Always returns false, so this fragment never consumes the back press.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Kept in a field because setupList looks up its views from it, and may run after
        // onCreateView has returned.
        rootView = inflater.inflate(R.layout.fragment_noteindex, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Example: if FIRST is present and CVT_REALM is false, the else branch runs the
        // conversion. If FIRST is absent or CVT_REALM is true, Realm is renumbered and the list is
        // built here.
        if (!Prefs.contains(mainActivity, "FIRST") || Prefs.getBoolean(mainActivity, "CVT_REALM")) {
            // 최초 설치이거나, 이미 마이그레이션 한 유저 - 렘으로 직접 생성
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            try {
                RealmResults<Note> notes = RealmHelper.queryNotesBySort(realm);
                // Rewrites sort to 0..n-1 while keeping the current sort order, so the stored
                // values become dense before the list is shown.
                for (int i = 0; i < notes.size(); i++) {
                    Note note = notes.get(i);
                    note.setSort(i);
                }
                realm.commitTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                // On any exception the transaction is cancelled, so no partial renumbering is
                // kept. The list is still set up afterwards.
                realm.cancelTransaction();
            }
            realm.close();

            setupList();
        } else {
            // 기존 데이터 존재하는 유저 - 이전. 내부에서 리스트 다시 붙임
            new ExcelManager(mainActivity).initialize(new SqliteImportCallback(this));
        }

        // 업데이트 공지
        new UpdateNotificationTask(mainActivity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        FloatingActionButton fab = mainActivity.fab;
        fab.setVisibility(View.VISIBLE);
        fab.setImageDrawable(new IconicsDrawable(mainActivity, CommunityMaterial.Icon.cmd_book_plus).colorRes(R.color.white).sizeDp(10));
        // The FAB belongs to the activity, so this fragment sets its visibility, icon and click
        // listener each time it is created.
        fab.setOnClickListener(new FabClickListener(this));

        RemoteConfig c = RemoteConfig.getInstance();
        // Starts a remote config fetch using the instance's cache expiration; ConfigFetchListener
        // receives the completion.
        c.remoteConfig.fetch(c.cacheExpiration).addOnCompleteListener(new ConfigFetchListener(c));

        // This ExcelManager is built from the fragment, separate from the one built from the
        // activity in the conversion branch above.
        excelHelper = new ExcelManager(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 단어장 리스트 생성
    final void setupList() {
        // 프로그레스
        rootView.findViewById(R.id.prog).setVisibility(View.GONE);

        DragRecyclerView listview = rootView.findViewById(R.id.list);
        listview.setNestedScrollingEnabled(false);

        LinearLayoutManager lm = new LinearLayoutManager(mainActivity);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        listview.setLayoutManager(lm);

        final HorizontalDivider.Builder dividerBuilder = new HorizontalDivider.Builder(mainActivity)
                .color(Color.parseColor("#F4F4F4"))
                .size(AppUtils.dpToPx(1.1f));

        dividerBuilder.showLastDivider();
        listview.addItemDecoration(dividerBuilder.build());

        listview.addItemDecoration(new BottomPaddingDecoration());

        // These sorted results are live Realm results, and the adapter attaches its change
        // listener to them.
        RealmResults<Note> all = RealmHelper.queryNotesBySort(realm);
        noteAdapter = new NoteIndexAdapter<Note>(mainActivity, realm, all);

        dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Re-runs the query instead of using the adapter's item count, then shows the
                // empty label only when there are 0 notes.
                final int size = RealmHelper.queryNotesBySort(realm).size();
                emptyLabel.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
            }
        };
        noteAdapter.registerAdapterDataObserver(dataObserver);

        listview.setAdapter(noteAdapter);
        // Turns off swipe and long-press dragging on the list's touch helper.
        noteAdapter.recyclerView.getTouchHelperCallback().itemViewSwipeEnabled = false;
        noteAdapter.recyclerView.getTouchHelperCallback().longPressDragEnabled = false;

        NoteIndexAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Each tap re-runs the sorted query and indexes it by position, so the note chosen
                // matches the row order on screen.
                Note obj = RealmHelper.queryNotesBySort(realm).get(position);
                int noteId = obj.getId();

                AnalyticsHelper.recordRetention("WordIndexActivity");

                // 해당 단어장의 단어 목록 화면으로 이동
                Intent wordListIntent = new Intent(mainActivity, WordIndexActivity.class);
                // The note id is passed to WordIndexActivity under the NOTE_ID key.
                wordListIntent.putExtra("NOTE_ID", noteId);
                NoteIndexFragment.this.startActivity(wordListIntent);
            }

            @Override
            public void onItemLongClick(int position) {
                // A long press looks up the note the same way as a tap, then opens its action
                // menu.
                NoteIndexFragment.this.actionNoteMenu(RealmHelper.queryNotesBySort(realm).get(position));
            }
        });

        emptyLabel = rootView.findViewById(R.id.label);
        // Sets the initial empty-label state; later changes arrive through the data observer.
        emptyLabel.setVisibility(all.size() == 0 ? View.VISIBLE : View.GONE);

        IconicsDrawable ic = new IconicsDrawable(mainActivity, GoogleMaterial.Icon.gmd_cloud_download);
        ic.sizeDp(40);
        ic.color(ContextCompat.getColor(getActivity(), R.color.black2));
        emptyLabel.setCompoundDrawablesWithIntrinsicBounds(null, ic, null, null);
        emptyLabel.setCompoundDrawablePadding(AppUtils.dpToPx(8.0f));
        emptyLabel.setText("단어장을 다운받아보세요.");
        // Tapping the label switches the activity to another tab through LabelClickListener.
        emptyLabel.setOnClickListener(new LabelClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        new StringBuilder("onActivityResult() called with: requestCode = [").append(requestCode)
                .append("], resultCode = [").append(resultCode).append("], data = [").append(data).append("]");
        // Every result, whatever its requestCode, is passed to excelHelper; resultCode is not
        // passed along.
        excelHelper.handleActivityResult(requestCode, data);
    }

    // 단어장 액션 메뉴
    private void actionNoteMenu(final Note note) {
        final String name = note.getName();
        final String[] items = {"이름 변경", "단어장 삭제", "발음 다운로드"};

        StyledAlertDialogBuilder builder = new StyledAlertDialogBuilder(getActivity());
        // The name is followed directly by the title text with no space. The OK button has a null
        // listener, so it only dismisses the dialog.
        builder.setTitle(name + "단어장 설정")
                .setCancelable(true)
                .setItems(items, new NoteMenuClickListener(this, note))
                .setNegativeButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both null checks cover the case where setupList never ran, for example when the
        // conversion path did not complete.
        if (dataObserver != null && noteAdapter != null) {
            noteAdapter.unregisterAdapterDataObserver(dataObserver);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        try {
            // The purchase entry is added only when the user is not premium, so premium users see
            // only the backup item.
            if (!PremiumManager.isPremium(getActivity())) {
                // Both menu items use id Menu.NONE. They are told apart only by order (0 and 1) in
                // onOptionsItemSelected.
                menu.add(Menu.NONE, Menu.NONE, 0, "프리미엄")
                        .setIcon(new IconicsDrawable(mainActivity, CommunityMaterial.Icon.cmd_crown).actionBar()
                                .colorRes(PremiumManager.isPremium(getActivity()) ? R.color.accent : R.color.white0))
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }

            menu.add(Menu.NONE, Menu.NONE, 1, "단어장 내보내기/가져오기")
                    .setIcon(new IconicsDrawable(mainActivity, CommunityMaterial.Icon.cmd_restore).actionBar()
                            .colorRes(R.color.white0))
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } catch (Exception e) {
            // Any exception while building the menu is printed and swallowed, keeping whichever
            // items were already added.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        new StringBuilder("onOptionsItemSelected() called with: item = [").append(item).append("]");
        // Items whose order is neither 0 nor 1 reach only the superclass call below.
        switch (item.getOrder()) {
            case 0: //프리미엄
                mainActivity.launchPurchase();
                break;

            case 1: // 액션바 메뉴
                // BackupDialogListener maps the positions of this dialog's items to export and
                // import.
                new StyledAlertDialogBuilder(mainActivity)
                        .setTitle("백업/복구")
                        .setItems(new String[]{"내보내기", "가져오기"}, new BackupDialogListener(this))
                        .show();
                break;
        }

        // Always returns the superclass result, even after this method has handled the item.
        return super.onOptionsItemSelected(item);
    }
}
