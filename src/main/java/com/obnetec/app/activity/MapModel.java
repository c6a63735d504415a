package com.obnetec.app.activity;

import java.util.Collection;

/**
 * The items shown on a map, grouped into the values a {@link MapModelRenderer} draws as markers.
 *
 * @param <K> the item
 * @param <V> the group an item belongs to
 */
public interface MapModel<K, V> {

    void clear();

    /**
     * Replaces the content with the given items.
     */
    void populate(Collection<K> items);

    /**
     * Drops the item from the model. An item whose group changes goes through update instead.
     */
    boolean remove(K item);

    /**
     * Files the item again under its current group.
     */
    void update(K item);

    /**
     * @return the group the item belongs to
     */
    V get(K item);

    /**
     * Every group the model holds. The renderer draws one marker for each.
     */
    Collection<V> getAll();
}
