/*
 * Callback for row taps and long presses by current adapter position; RealmDragAdapter never
 * passes NO_POSITION.
 */
package com.oblalio.dragrecyclerview;

/**
 * Row taps of a RealmDragAdapter, by adapter position.
 */
public interface OnItemClickListener {
    void onItemClick(int position);

    void onItemLongClick(int position);
}
