/*
 * Base adapter for a DragRecyclerView over an ordered Realm collection. It counts the rows and, on
 * each bind, sets the tap, long-press and drag-handle listeners, while subclasses create and fill
 * the rows. The attached DragRecyclerView is kept so a handle touch can start a drag; that view's
 * DragCallback then calls onItemMove during the drag and onDrop at its end. The collection itself
 * is never reordered here.
 */
package com.oblalio.dragrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.oblalio.VocaRoidLite.R;

import io.realm.OrderedRealmCollection;

/**
 * Adapter over a Realm collection for a DragRecyclerView. Binding a row wires its tap and long
 * press to the listener set with setOnItemClickListener, and its drag handle (the view with id
 * handler) to start a drag. Rows are moved on screen while dragging; subclasses store the new
 * order in onDrop.
 */
public abstract class RealmDragAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so one listener is shared by every adapter instance and remains after the screen
     * that set it is gone.
     */
    private static OnItemClickListener onItemClickListener;

    private final OrderedRealmCollection<?> data;
    /**
     * The DragRecyclerView this adapter is attached to, or null while detached.
     */
    public DragRecyclerView recyclerView;

    public RealmDragAdapter(Context context, OrderedRealmCollection<?> data) {
        this.data = data;
    }

    /**
     * One listener for all RealmDragAdapters; the last one set wins.
     */
    public static void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public OrderedRealmCollection<?> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        // A null collection shows as an empty list.
        return data == null ? 0 : data.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Any other RecyclerView type is ignored, which leaves recyclerView null so handle touches
        // do nothing.
        if (recyclerView instanceof DragRecyclerView) {
            this.recyclerView = (DragRecyclerView) recyclerView;
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // The reference is cleared only when detaching from the same view that was kept.
        if (this.recyclerView == recyclerView) {
            this.recyclerView = null;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Listeners are set again on every bind because holders are recycled. The position is read
        // at click time through getAdapterPosition, because the bound position goes stale after
        // moves: a row bound at 4 and dragged to 1 reports 1 when tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(adapterPosition);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                // Returning true consumes the long press; with no listener or a pending position,
                // false lets the view's normal long-press handling continue.
                if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemLongClick(adapterPosition);
                    return true;
                }
                return false;
            }
        });

        // A row without a handler view can still be dragged by long press when that is enabled.
        View handle = holder.itemView.findViewById(R.id.handler);
        if (handle != null) {
            handle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The drag starts on the first touch down; returning false passes the event on
                    // to the view's other handlers.
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN && recyclerView != null) {
                        recyclerView.startDrag(holder);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Called for each step of a drag: moves the row on screen. The data keeps its order until
     * onDrop.
     */
    public void onItemMove(int fromPosition, int toPosition) {
        // Only the display moves; getData keeps its old order, so positions in the collection
        // differ from the screen until a subclass stores the new order in onDrop.
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Called once when a drag ends, with the row's position before the drag and where it was
     * dropped.
     */
    public void onDrop(int fromPosition, int toPosition) {
    }
}
