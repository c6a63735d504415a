package com.obnetec.domain.persistence;

import android.database.Cursor;

import com.obnetec.api.capability.Identifiable;

import java.util.ArrayList;
import java.util.List;

/**
 * A query for any number of identifiable rows; see {@link Query#identMany}.
 */
public class IdentifiableManyQuery<T extends Identifiable> {

    Class<T> resultClass;
    String placeholderQuery;
    String rawQuery;

    /** Runs the query and reads every row. */
    public List<T> get() {
        // No bind arguments: rawQuery must be finished SQL with its values already written in.
        Cursor c = Sprinkles.getDatabase().rawQuery(rawQuery, null);
        try {
            List<T> result = new ArrayList<>();
            IdentifiableCursorIterator<T> rows = new IdentifiableCursorIterator<>(c, resultClass);
            while (rows.hasNext()) {
                result.add(rows.next());
            }
            return result;
        } finally {
            // Closed here, so the returned list needs no closing.
            c.close();
        }
    }
}
