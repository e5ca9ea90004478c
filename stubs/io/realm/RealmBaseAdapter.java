// Stands in for realm-android-adapters' io.realm.RealmBaseAdapter; keeps only the members the app
// calls. It redraws when its live results change.
package io.realm;

import android.widget.BaseAdapter;

public abstract class RealmBaseAdapter<T extends RealmObject> extends BaseAdapter {
    private final OrderedRealmCollection<T> adapterData;

    public RealmBaseAdapter(OrderedRealmCollection<T> data) {
        // Only RealmResults work here; the library also accepts a RealmList and tolerates null
        // data.
        adapterData = data;
        ((RealmResults<T>) data).addChangeListener(results -> notifyDataSetChanged());
    }

    @Override
    public int getCount() {
        return adapterData.isValid() ? adapterData.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return adapterData.isValid() ? adapterData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
