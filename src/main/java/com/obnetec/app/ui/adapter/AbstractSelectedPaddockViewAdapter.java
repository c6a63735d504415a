package com.obnetec.app.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.event.data.JSONFacetChangedEvent;
import com.obnetec.app.event.data.JSONFacetRemovedEvent;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.domain.model.record.facet.Paddock;

import java.util.List;

import javax.inject.Inject;

/**
 * The paddocks chosen for a record, one row each: the paddock's name, the area the record applies
 * to (editable) and a remove button. The list given is the adapter's own, so edits and removals
 * change it directly. Each area edit posts JSONFacetChangedEvent and each removal
 * JSONFacetRemovedEvent, for the selection screen to update its totals.
 */
public abstract class AbstractSelectedPaddockViewAdapter<T extends Paddock> extends ArrayAdapter<T> {

    /**
     * Null until the constructor's inject call runs.
     */
    @Inject
    Bus eventBus;

    private final FragmentActivity activity;

    public AbstractSelectedPaddockViewAdapter(FragmentActivity activity, List<T> items) {
        // Resource id 0 is never inflated, because getView builds every row in code.
        super(activity, 0, items);
        this.activity = activity;
        // Must run before any row is shown, since removals and area edits post to eventBus.
        ObnetecApplication.get(activity).inject(this);
    }

    /** The string shown as the hint of the area-applied field. */
    protected abstract int paddockAreaAppliedFieldHint1();

    /** The string shown after the area-applied field; it is given the paddock's arable area. */
    protected abstract int paddockAreaAppliedFieldHint2();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RowHolder holder;
        if (convertView == null) {
            holder = new RowHolder();
            convertView = holder.build();
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        holder.show(getItem(position));
        return convertView;
    }

    /**
     * Converts dp to whole pixels by truncation. For example, at density 1.5, dp(4) is 6 px and
     * dp(8) is 12 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    /**
     * Each row's holder is also the text watcher of its own area field. It stays attached for the
     * row's life while paddock changes as the row is recycled.
     */
    private class RowHolder implements TextWatcher {
        TextView title;
        EditText areaApplied;
        TextView areaHint;
        T paddock;
        boolean showing = false;

        View build() {
            final LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(8), dp(4), dp(8), dp(4));

            title = new TextView(activity);
            row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            areaApplied = new EditText(activity);
            areaApplied.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            areaApplied.setHint(paddockAreaAppliedFieldHint1());
            areaApplied.setMinEms(4);
            areaApplied.addTextChangedListener(this);
            row.addView(areaApplied, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            areaHint = new TextView(activity);
            areaHint.setPadding(dp(4), 0, dp(4), 0);
            row.addView(areaHint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            final ImageButton remove = new ImageButton(activity);
            remove.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            remove.setBackgroundColor(0);
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Kept in a local so the posted event names the paddock this row showed when
                    // tapped.
                    final T removed = paddock;
                    // Removes the first item equal to it from the list given to the constructor.
                    remove(removed);
                    eventBus.post(new JSONFacetRemovedEvent(removed));
                }
            });
            row.addView(remove, new LinearLayout.LayoutParams(dp(40), dp(40)));
            return row;
        }

        void show(T paddock) {
            this.paddock = paddock;
            // The text is set while showing, so filling a recycled row does not count as an edit.
            showing = true;
            title.setText(paddock.getTitle());
            areaApplied.setText(FormatUtils.getInstance().formatShort(paddock.getAreaApplied()));
            areaHint.setText(activity.getString(paddockAreaAppliedFieldHint2(), FormatUtils.getInstance().formatShort(paddock.getArableArea())));
            showing = false;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // paddock is null until the row's first show.
            if (showing || paddock == null) {
                return;
            }
            try {
                paddock.setAreaApplied(Double.parseDouble(s.toString()));
            } catch (NumberFormatException e) {
                // An empty or partial number leaves no area set, which falls back to the arable area.
                paddock.setAreaApplied(-1);
            }
            // Posted on every text change, including those that set -1, so listeners also see a
            // cleared field.
            eventBus.post(new JSONFacetChangedEvent(paddock));
        }
    }
}
