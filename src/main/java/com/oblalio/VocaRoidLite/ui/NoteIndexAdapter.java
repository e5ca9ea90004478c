/*
 * Binds notes from an ordered Realm collection into drag-reorderable rows, each showing the note's
 * name, its total word count and its checked-word count. Row order comes from each note's sort
 * field, and onDrop rewrites every stored note's sort index in one Realm transaction after a move.
 * While the adapter is attached to a RecyclerView, it listens for changes on its Realm results and
 * redraws the whole list. On detach it removes every listener on those results.
 */
package com.oblalio.VocaRoidLite.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.igaworks.impl.CommonFrameworkImpl;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.fontstyle.core.view.text.TextStyler;
import com.mikepenz.iconics.IconicsDrawable;
import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.db.model.Note;
import com.oblalio.VocaRoidLite.db.model.Word;
import com.oblalio.VocaRoidLite.util.AppUtils;
import com.oblalio.dragrecyclerview.DragViewHolder;
import com.oblalio.dragrecyclerview.RealmDragAdapter;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;

public final class NoteIndexAdapter<T extends Note> extends RealmDragAdapter {
    /**
     * Realm instance supplied by the caller and used for the reorder transaction and for the
     * per-row word counts; it is not opened or closed here.
     */
    private final Realm realm;

    NoteIndexAdapter(Context context, Realm realm, OrderedRealmCollection<T> data) {
        super(context, data);
        this.realm = realm;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with the context from CommonFrameworkImpl rather than the
        // parent's context. attachToRoot is false, so the RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(CommonFrameworkImpl.getContext()).inflate(R.layout.fragment_noteindex_row, parent, false);
        return new NoteViewHolder(itemView);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        super.onItemMove(fromPosition, toPosition);
    }

    @Override
    public void onDrop(int fromPosition, int toPosition) {
        super.onDrop(fromPosition, toPosition);

        new StringBuilder("onDrop() called with: fromPosition = [").append(fromPosition).append("], toPosition = [")
                .append(toPosition).append("]");
        // Renumbers all notes in one transaction. Detached copies are taken so the list can be
        // reordered as a plain ArrayList, then written back.
        realm.executeTransaction((realm) -> {
            // Reads every stored note, not only the adapter's data, sorted ascending by sort, so
            // adapter positions line up with list indices.
            RealmResults<Note> notes = realm.where(Note.class).findAll().sort("sort");

            // 정렬된 단어장을 렘 밖으로 복사
            ArrayList copy = new ArrayList<>(realm.copyFromRealm(notes));
            // Example: notes A,B,C,D dropped from 0 to 2. remove(0) leaves B,C,D and returns A,
            // then add(2, A) gives B,C,A,D.
            copy.add(toPosition, copy.remove(fromPosition));

            // Sort values become dense from 0 to size-1 in the new order, replacing whatever
            // values were stored before.
            for (int i = 0; i < copy.size(); i++) {
                Note note = (Note) copy.get(i);
                note.setSort(i);
            }

            // copyToRealmOrUpdate writes the copies back over the existing notes by primary key.
            // The results change listener then redraws the list.
            realm.copyToRealmOrUpdate(copy);
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The listener added next redraws every row on any change to the results, including the
        // sort rewrite from onDrop. getData() must be a RealmResults here, or the cast throws
        // ClassCastException.
        super.onAttachedToRecyclerView(recyclerView);
        ((RealmResults) super.getData()).addChangeListener(r -> notifyDataSetChanged());
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // 변경 리스너 모두 해제
        RealmResults results = (RealmResults) super.getData();
        // This removes every listener on these results, not only the one added in
        // onAttachedToRecyclerView.
        results.removeAllChangeListeners();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        super.onBindViewHolder(viewHolder, position);

        NoteViewHolder holder = (NoteViewHolder) viewHolder;
        // The position indexes straight into the backing results, so their sort order is the
        // on-screen order.
        Note obj = (Note) ((RealmResults) super.getData()).get(position);

        // 단어장 이름 출력
        holder.titleView.setText(obj.getName());
        TextStyler.get(CommonFrameworkImpl.getContext()).apply(holder.titleView, 1);

        // 전체 단어 수 / 체크한 단어 수 셋팅
        RealmQuery<Word> query = realm.where(Word.class).equalTo("noteId", Integer.valueOf(obj.getId()));
        // This counts all words whose noteId equals this note's id.
        long words = query.count();

        holder.countView.setText(String.valueOf(words));
        // 이미지 아이콘 변경
        holder.countView.setCompoundDrawablePadding(AppUtils.dpToPx(3.0f));
        holder.countView.setCompoundDrawables(new IconicsDrawable(CommonFrameworkImpl.getContext(), CommunityMaterial.Icon.cmd_file_document).sizeDp(10)
                .color(ContextCompat.getColor(CommonFrameworkImpl.getContext(), R.color.black2)), null, null, null);

        // equalTo narrows the same query object, so this counts only this note's words whose chk
        // is true. Example: 12 words with 3 checked shows 12 and 3.
        long fav = query.equalTo("chk", Boolean.valueOf(true)).count();

        holder.starView.setText(String.valueOf(fav));
        // Set to visible on every bind, so a recycled row never keeps a hidden state.
        holder.starView.setVisibility(View.VISIBLE);
        // 이미지 아이콘 변경
        holder.starView.setCompoundDrawablePadding(AppUtils.dpToPx(3.0f));
        holder.starView.setCompoundDrawables(new IconicsDrawable(CommonFrameworkImpl.getContext(), CommunityMaterial.Icon.cmd_star).sizeDp(10)
                .color(ContextCompat.getColor(CommonFrameworkImpl.getContext(), R.color.black2)), null, null, null);

        // The drag-handle icon is 20dp, twice the size of the 10dp count icons.
        holder.handleView.setImageDrawable(new IconicsDrawable(CommonFrameworkImpl.getContext(), CommunityMaterial.Icon.cmd_drag_horizontal).sizeDp(20)
                .color(ContextCompat.getColor(CommonFrameworkImpl.getContext(), R.color.black2)));

    }

    // 단어장 ViewHolder
    private static final class NoteViewHolder extends DragViewHolder {
        TextView titleView;
        TextView countView;
        TextView divider;
        TextView starView;
        ImageView handleView;

        /**
         * Each row's views are looked up once per inflated row, so binding does not repeat
         * findViewById.
         */
        NoteViewHolder(View itemView) {
            super(itemView);

            this.titleView = itemView.findViewById(R.id.tv_noteindex_row_name);
            this.countView = itemView.findViewById(R.id.tv_noteindex_row_cnt);
            this.divider = itemView.findViewById(R.id.divider1);
            this.starView = itemView.findViewById(R.id.tv_noteindex_row_star);
            this.handleView = itemView.findViewById(R.id.handler);
        }
    }
}
