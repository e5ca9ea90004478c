// Stands in for realm-android-adapters' io.realm.RealmRecyclerViewAdapter; keeps only the members
// the app calls. With autoUpdate it redraws, while attached, when its live results change.
package io.realm;

import android.support.v7.widget.RecyclerView;

public abstract class RealmRecyclerViewAdapter<T extends RealmObject, S extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<S> {
    private final boolean autoUpdate;
    /**
     * Every change here redraws the whole list through notifyDataSetChanged; the library turns a
     * change set into item-range insert, remove and change calls instead.
     */
    private final RealmChangeListener<RealmResults<T>> listener = results -> notifyDataSetChanged();
    private OrderedRealmCollection<T> adapterData;

    public RealmRecyclerViewAdapter(OrderedRealmCollection<T> data, boolean autoUpdate) {
        adapterData = data;
        this.autoUpdate = autoUpdate;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        listen(true);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        listen(false);
    }

    @Override
    public int getItemCount() {
        return isDataValid() ? adapterData.size() : 0;
    }

    public OrderedRealmCollection<T> getData() {
        return adapterData;
    }

    /** Shows other data, moving the change listener over to it. */
    public void updateData(OrderedRealmCollection<T> data) {
        listen(false);
        adapterData = data;
        listen(true);
        notifyDataSetChanged();
    }

    private boolean isDataValid() {
        return adapterData != null && adapterData.isValid();
    }

    private void listen(boolean on) {
        if (autoUpdate && isDataValid()) {
            RealmResults<T> results = (RealmResults<T>) adapterData;
            if (on) {
                results.addChangeListener(listener);
            } else {
                results.removeChangeListener(listener);
            }
        }
    }
}
