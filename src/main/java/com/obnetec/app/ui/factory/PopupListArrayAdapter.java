package com.obnetec.app.ui.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obnetec.api.capability.Identifiable;

import java.util.List;

/**
 * Lists items by title in a popup; the row layout's root is the TextView that shows the title.
 */
public class PopupListArrayAdapter<T extends Identifiable> extends ArrayAdapter<T> {
    private final int resource;

    public PopupListArrayAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindTitle(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindTitle(position, convertView, parent);
    }

    private View bindTitle(int position, View convertView, ViewGroup parent) {
        final View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        final T item = getItem(position);
        ((TextView) view).setText(item != null ? item.getTitle() : "");
        return view;
    }
}
