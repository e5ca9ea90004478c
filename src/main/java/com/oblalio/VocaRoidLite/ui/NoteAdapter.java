/*
 * Binds Realm-backed notes to a spinner-style widget. The closed view is a right-aligned text
 * label that is built in code and reused through a tag holder. Each drop-down row is instead
 * inflated fresh from the platform's simple spinner drop-down layout. Both paths read the note
 * name through getNoteName, which looks up the item at the given position in the collection passed
 * to the constructor.
 */
package com.oblalio.VocaRoidLite.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.db.model.Note;

import io.realm.OrderedRealmCollection;
import io.realm.RealmBaseAdapter;

public final class NoteAdapter extends RealmBaseAdapter<Note> implements ListAdapter {
    @NonNull
    private final Context context;

    public NoteAdapter(@NonNull Context context, @Nullable OrderedRealmCollection<Note> data) {
        super(data);
        this.context = context;
    }

    @Override
    public View getView(int position, View reusableView, ViewGroup viewGroup) {
        View currentView = reusableView;
        // Only a new view gets a holder, so a recycled view must be one created here; the cast
        // below relies on its TextHolder tag.
        if (reusableView == null) {
            TextHolder holder = new TextHolder();
            holder.label = new TextView(this.context);
            holder.label.setTextColor(ContextCompat.getColor(this.context, R.color.primary_dark));
            holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
            holder.label.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            currentView = holder.label;
            currentView.setTag(holder);
        }

        TextHolder currentHolder = (TextHolder) currentView.getTag();
        currentHolder.label.setText(this.getNoteName(position));
        return currentView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so a new drop-down row is inflated on every call.
        TextView dropDownView = (TextView) LayoutInflater.from(this.context)
                .inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        dropDownView.setText(this.getNoteName(position));
        return dropDownView;
    }

    private String getNoteName(int position) {
        return getItem(position).getName();
    }

    private final class TextHolder {
        TextView label;
    }
}
