package com.obnetec.api.capability;

import com.obnetec.api.model.QueryResult;

/**
 * An item kept in step with the server: matched by uuid, the newer lastModifiedDate wins.
 */
public interface Syncable extends Identifiable, QueryResult {

    long getCreated();

    /**
     * Syncing compares this between copies, and the larger value wins.
     */
    long getLastModifiedDate();

    void setLastModifiedDate(long lastModifiedDate);

    boolean save(boolean notify);
}
