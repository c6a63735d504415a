package com.nhaarman.listviewanimations.itemmanipulation;

import java.util.Collection;

/**
 * A callback interface for when items are dismissed.
 *
 */
public interface OnDismissedCallback {

    /**
     * Called when one or more items have been dismissed.
     *
     * @param reverseSortedPositions the dismissed item positions
     */
    void onDismissed(Collection<Integer> reverseSortedPositions);

}
