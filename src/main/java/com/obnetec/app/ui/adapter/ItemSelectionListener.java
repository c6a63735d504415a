package com.obnetec.app.ui.adapter;

/**
 * Told when the user selects an item in a list; null means the selection was cleared.
 */
public interface ItemSelectionListener<T> {
    /**
     * Implementations must accept null, which is passed when the selection is cleared.
     */
    void onItemSelected(T item);
}
