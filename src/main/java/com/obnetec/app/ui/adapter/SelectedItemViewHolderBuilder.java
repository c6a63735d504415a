package com.obnetec.app.ui.adapter;

import android.app.Activity;
import android.view.View;

/**
 * Classes implementing this interface occupy the "build the right view holder" role
 */
public interface SelectedItemViewHolderBuilder<T> {

    /**
     * Implementations return the ViewHolder for row view v and its data object.
     */
    ViewHolder buildHolder(View v, T dataObjectModel, Activity parentActivity);
}
