// Stands in for realm-android-adapters' io.realm.RealmRecyclerViewAdapter; keeps only the members
// the app calls. With autoUpdate it redraws, while attached, when its live results change.
package io.realm;

import android.support.v7.widget.RecyclerView;

public abstract class RealmRecyclerViewAdapter<T extends RealmModel, S extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<S> {
    private final boolean hasAutoUpdates;
    private final RealmChangeListener<RealmResults<T>> listener = results -> notifyDataSetChanged();
    private OrderedRealmCollection<T> adapterData;

    public RealmRecyclerViewAdapter(OrderedRealmCollection<T> data, boolean autoUpdate) {
        adapterData = data;
        hasAutoUpdates = autoUpdate;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (hasAutoUpdates && isDataValid()) {
            addListener(adapterData);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (hasAutoUpdates && isDataValid()) {
            removeListener(adapterData);
        }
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
        if (hasAutoUpdates) {
            if (isDataValid()) {
                removeListener(adapterData);
            }
            if (data != null) {
                addListener(data);
            }
        }
        adapterData = data;
        notifyDataSetChanged();
    }

    private boolean isDataValid() {
        return adapterData != null && adapterData.isValid();
    }

    private void addListener(OrderedRealmCollection<T> data) {
        if (data instanceof RealmResults) {
            ((RealmResults<T>) data).addChangeListener(listener);
        }
    }

    private void removeListener(OrderedRealmCollection<T> data) {
        if (data instanceof RealmResults) {
            ((RealmResults<T>) data).removeChangeListener(listener);
        }
    }
}
