package com.obnetec.api.capability;

/**
 * Something with a unique id and a display title.
 */
public interface Identifiable {

    /**
     * Syncable items are matched by this value, so it should stay fixed once set.
     */
    String getUuid();

    void setUuid(String uuid);

    String getTitle();

    Identifiable setTitle(String title);
}
