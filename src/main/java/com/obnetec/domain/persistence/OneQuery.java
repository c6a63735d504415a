package com.obnetec.domain.persistence;

import android.database.Cursor;

import com.obnetec.api.model.QueryResult;

/**
 * A query for one row; see {@link Query#one}.
 */
public class OneQuery<T extends QueryResult> {

    Class<T> resultClass;
    String placeholderQuery;
    String rawQuery;

    /** The first row the query returns, or null when it returns none. */
    public T get() {
        Cursor c = Sprinkles.getDatabase().rawQuery(rawQuery, null);
        try {
            // Extra rows are ignored; the object is read before the cursor closes, so it does not
            // depend on it.
            return c.moveToFirst() ? Utils.getResultFromCursor(resultClass, c) : null;
        } finally {
            c.close();
        }
    }
}
