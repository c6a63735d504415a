package com.obnetec.app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * A list adapter whose rows each keep a ViewHolder in their tag. A new row gets a holder from
 * createNewViewHolder; a recycled row has its holder switched to the new item. Subclasses add per-row
 * work in updateView.
 */
public abstract class AbstractItemViewAdapter<T> extends ArrayAdapter<T> {
    protected final Activity activity;
    private final int rowLayoutRes;

    public AbstractItemViewAdapter(Activity activity, List<T> items, int rowLayoutRes) {
        super(activity, rowLayoutRes, items);
        this.activity = activity;
        this.rowLayoutRes = rowLayoutRes;
    }

    /** Makes the holder for a newly inflated row showing item. */
    public abstract ViewHolder createNewViewHolder(View v, T item, Activity parent);

    /** Called for every row after its holder shows the item at position. */
    public void updateView(ViewHolder vh, int position, View view, ViewGroup parent) {
    }

    /**
     * Inflation and holder creation happen only here, so every row this adapter returns carries a
     * ViewHolder tag.
     */
    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        final T item = getItem(position);
        final View view;
        final ViewHolder holder;
        if (convertView == null) {
            // Passing parent with attachToRoot false gives the row the parent's layout params. The
            // list view still adds the row itself.
            view = activity.getLayoutInflater().inflate(rowLayoutRes, parent, false);
            holder = createNewViewHolder(view, item, activity);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
            // createNewViewHolder is not called again for a recycled row, so changeItem must
            // refresh everything the holder shows.
            holder.changeItem(item);
        }
        updateView(holder, position, view, parent);
        return view;
    }
}
