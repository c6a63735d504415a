package com.obnetec.app.ui.filter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Builds the drop-down lists used to filter and pick values.
 */
public class FilterFactory {

    /**
     * A spinner adapter over items, in the same order, with its text at textSizeSp.
     */
    public static ArrayAdapter<String> createDropDownFilter(Context context, String[] items, final int textSizeSp) {
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return sized(super.getView(position, convertView, parent));
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return sized(super.getDropDownView(position, convertView, parent));
            }

            private View sized(View view) {
                if (view instanceof TextView) {
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
                }
                return view;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }
}
