/*
 * Shows online wordbooks as rows with a name, a word count and a download count, each count next
 * to a small icon. The adapter owns its notes list: replaceNotes refills it in place, and each
 * bound row gets a NoteClickListener that later reads the list by the position captured at bind
 * time. Rows come from the fragment_noteindex_row layout, whose divider and handler views the
 * holder sets once when it is created.
 */
package com.oblalio.VocaRoidLite.ui;

import static com.oblalio.VocaRoidLite.util.AppUtils.dpToPx;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.http.model.Note;

import java.util.ArrayList;

/**
 * Binds Note rows. The adapter owns the list and refills it in place, and NoteClickListener reads
 * it directly by position.
 */
public final class OnlineNoteAdapter extends RecyclerView.Adapter {
    /**
     * Used to build the icons and resolve their color on every bind.
     */
    final Context context;

    /**
     * Package-private so NoteClickListener can read it; the adapter only clears and refills it and
     * never reassigns it.
     */
    ArrayList<Note> notes;

    /**
     * Caches the row's views once per holder so binds avoid repeated findViewById calls.
     */
    private static final class NoteViewHolder extends RecyclerView.ViewHolder {
        TextView countView;
        TextView downloadView;
        TextView nameView;
        View container;

        NoteViewHolder(View itemView) {
            super(itemView);
            // Clicks are attached to container, not to the whole itemView.
            container = itemView.findViewById(R.id.container);
            nameView = (TextView) itemView.findViewById(R.id.tv_noteindex_row_name);
            countView = (TextView) itemView.findViewById(R.id.tv_noteindex_row_cnt);

            // Every row shows divider1 and hides the handler view. No bind changes them, so this
            // is set once per holder.
            itemView.findViewById(R.id.divider1).setVisibility(View.VISIBLE);

            downloadView = (TextView) itemView.findViewById(R.id.tv_noteindex_row_down);

            itemView.findViewById(R.id.handler).setVisibility(View.GONE);
        }
    }

    public OnlineNoteAdapter(Context context) {
        this.context = context;
        notes = new ArrayList<>();
    }

    /**
     * Copies into the adapter's own list, so later changes to the argument do not reach the
     * adapter. A null argument keeps the current contents. The argument must not be this adapter's
     * own list, since clear runs before addAll. Callers must notify the change themselves.
     */
    public final void replaceNotes(ArrayList<Note> notes) {
        // For example, given 3 notes while 5 are held, the adapter ends up with exactly those 3.
        if (notes != null) {
            this.notes.clear();
            this.notes.addAll(notes);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false lets RecyclerView add the row itself while parent still supplies the
        // layout params.
        return new NoteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_noteindex_row, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position comes from RecyclerView, so it is in range only while notes matches the count
        // last reported through getItemCount.
        Note note = notes.get(position);
        NoteViewHolder viewHolder = (NoteViewHolder) holder;
        viewHolder.nameView.setText(note.getName());

        // Names may wrap over several lines.
        viewHolder.nameView.setSingleLine(false);

        // %d formats with the default locale, so a size of 120 shows as "120" in the device's own
        // digits.
        viewHolder.countView.setText(String.format("%d", note.getSize()));
        // Both icons are rebuilt on each bind. The 3dp padding separates each icon from its
        // number.
        viewHolder.countView.setCompoundDrawablePadding(dpToPx(3.0F));
        // setCompoundDrawables draws the icon at the bounds it already has, so the icon has to be
        // sized first, here to 10dp.
        viewHolder.countView.setCompoundDrawables(
                new IconicsDrawable(context, CommunityMaterial.Icon.cmd_file_document).sizeDp(10).color(context.getResources().getColor(R.color.black2)), null, null, null);

        viewHolder.downloadView.setText(String.format("%d", note.getDownload()));
        viewHolder.downloadView.setCompoundDrawablePadding(dpToPx(3.0F));
        viewHolder.downloadView.setCompoundDrawables(
                new IconicsDrawable(context, GoogleMaterial.Icon.gmd_file_download).sizeDp(10).color(context.getResources().getColor(R.color.black2)), null, null, null);

        // Forced visible on every bind, whatever the layout's default for this view.
        viewHolder.downloadView.setVisibility(View.VISIBLE);

        // The listener keeps the position from bind time. It stays correct only while any list
        // change is followed by a rebind.
        viewHolder.container.setOnClickListener(new NoteClickListener(this, position));
    }

    @Override
    public final int getItemCount() {
        // notes is set in the constructor, and a null list still reads as zero rows.
        return notes == null ? 0 : notes.size();
    }
}
