/*
 * Lets the rows of a RecyclerView be reordered by dragging. The constructor attaches an
 * ItemTouchHelper driven by DragCallback, which always allows vertical drags and allows horizontal
 * swipes only when its public flag is set. During a drag, onMove forwards each swap to a
 * RealmDragAdapter's onItemMove, onSelectedChanged records where the drag began, and clearView
 * reports that start and the final position to onDrop. startDrag lets the adapter start a drag
 * from a handle touch without a long press.
 */
package com.oblalio.dragrecyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

/**
 * A RecyclerView whose rows can be dragged up and down. The drag is run by an ItemTouchHelper
 * attached here; a RealmDragAdapter set on it hears each move and the drop.
 */
public class DragRecyclerView extends RecyclerView {
    /**
     * One callback per view; getTouchHelperCallback exposes it so screens can change its flags.
     */
    private final DragCallback touchHelperCallback = new DragCallback();
    private final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchHelperCallback);

    public DragRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        itemTouchHelper.attachToRecyclerView(this);
    }

    public DragCallback getTouchHelperCallback() {
        return touchHelperCallback;
    }

    /**
     * Starts dragging the row now, as its drag handle does when touched.
     */
    void startDrag(ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Vertical drags; swipes only while itemViewSwipeEnabled is set. Moves go to the adapter's
     * onItemMove as they happen, and the drag's first and last positions to onDrop when the row
     * is let go.
     */
    public static class DragCallback extends ItemTouchHelper.Callback {
        /**
         * These public flags are read at each gesture, so a change takes effect from the next
         * touch.
         */
        public boolean itemViewSwipeEnabled = false;
        public boolean longPressDragEnabled = true;

        /**
         * Adapter position at the start of the current drag; NO_POSITION between drags.
         */
        private int dragFrom = NO_POSITION;

        @Override
        public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            int swipeFlags = itemViewSwipeEnabled ? ItemTouchHelper.START | ItemTouchHelper.END : 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return longPressDragEnabled;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return itemViewSwipeEnabled;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, ViewHolder viewHolder, ViewHolder target) {
            int from = viewHolder.getAdapterPosition();
            int to = target.getAdapterPosition();
            // A row whose position is pending during an adapter update refuses the move; returning
            // true tells ItemTouchHelper that the swap took place.
            if (from == NO_POSITION || to == NO_POSITION) {
                return false;
            }
            Adapter adapter = recyclerView.getAdapter();
            if (adapter instanceof RealmDragAdapter) {
                ((RealmDragAdapter) adapter).onItemMove(from, to);
            }
            return true;
        }

        @Override
        public void onSelectedChanged(@Nullable ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                // Only the start of a drag is recorded; the idle call on release passes a null
                // holder and leaves dragFrom for clearView.
                dragFrom = viewHolder.getAdapterPosition();
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // dragFrom is read, then reset so a later drag never sees a stale start. Example:
            // dragging row 3 up to row 1 sends onItemMove(3, 2) and onItemMove(2, 1), then
            // onDrop(3, 1) once; a row released where it began gives onDrop(3, 3).
            int from = dragFrom;
            dragFrom = NO_POSITION;
            int to = viewHolder.getAdapterPosition();
            if (from == NO_POSITION || to == NO_POSITION) {
                return;
            }
            Adapter adapter = recyclerView.getAdapter();
            if (adapter instanceof RealmDragAdapter) {
                ((RealmDragAdapter) adapter).onDrop(from, to);
            }
        }

        /**
         * NoteIndexFragment keeps swiping off, so no row is ever swiped.
         */
        @Override
        public void onSwiped(ViewHolder viewHolder, int direction) {
        }
    }
}
