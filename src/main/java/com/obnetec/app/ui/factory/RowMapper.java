package com.obnetec.app.ui.factory;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Turns one record into the column views of a ViewFactory table row, and handles a tap on that row.
 */
public interface RowMapper<T> {
    /** The views for the row's columns, in header order; null entries are skipped. */
    View[] mapRow(T record);

    void rowClicked(T record, LinearLayout row);
}
