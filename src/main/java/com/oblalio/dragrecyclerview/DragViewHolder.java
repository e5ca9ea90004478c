/*
 * A plain ViewHolder subclass; RealmDragAdapter wires the drag handle when it binds the row.
 */
package com.oblalio.dragrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder of a RealmDragAdapter. A view with the id handler inside the row is its drag
 * handle.
 */
public class DragViewHolder extends RecyclerView.ViewHolder {

    public DragViewHolder(View itemView) {
        super(itemView);
    }
}
