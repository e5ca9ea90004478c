// Stands in for realm-android-adapters' io.realm.RealmBaseAdapter; keeps only the members the app
// calls. It redraws when its live results change.
package io.realm;

import android.widget.BaseAdapter;

public abstract class RealmBaseAdapter<T extends RealmModel> extends BaseAdapter {
    protected OrderedRealmCollection<T> adapterData;

    public RealmBaseAdapter(OrderedRealmCollection<T> data) {
        adapterData = data;
        if (data instanceof RealmResults) {
            ((RealmResults<T>) data).addChangeListener(results -> notifyDataSetChanged());
        }
    }

    private boolean isDataValid() {
        return adapterData != null && adapterData.isValid();
    }

    @Override
    public int getCount() {
        return isDataValid() ? adapterData.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return isDataValid() ? adapterData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
