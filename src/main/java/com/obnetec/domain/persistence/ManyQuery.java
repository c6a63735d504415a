package com.obnetec.domain.persistence;

import com.obnetec.api.model.QueryResult;

/**
 * A query for any number of rows; see {@link Query#many}.
 */
public class ManyQuery<T extends QueryResult> {

    Class<T> resultClass;
    String placeholderQuery;
    String rawQuery;

    /** Runs the query; the caller closes the list. */
    public CursorList<T> get() {
        // The cursor stays open inside the CursorList until its close.
        return new CursorList<>(Sprinkles.getDatabase().rawQuery(rawQuery, null), resultClass);
    }
}
