package com.obnetec.app.ui.adapter;

/**
 * Told when an item's editor opens and closes, and when the item was saved.
 */
public interface ItemUpdateListener<T> {
    void onEnterEditMode(T item);

    void onExitEditMode(T item);

    /**
     * A save is reported here, separately from the edit-mode calls.
     */
    void onItemUpdated(T item);
}
