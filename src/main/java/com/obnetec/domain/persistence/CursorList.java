package com.obnetec.domain.persistence;

import android.database.Cursor;

import com.obnetec.api.model.QueryResult;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a cursor read as objects of one class. The lists it hands out stay usable after
 * {@link #close()}.
 */
public class CursorList<T extends QueryResult> implements Closeable {

    /**
     * Owned by this list until close; the cursor may be null.
     */
    private final Cursor cursor;
    private final Class<T> type;

    public CursorList(Cursor cursor, Class<T> type) {
        this.cursor = cursor;
        this.type = type;
    }

    public int size() {
        return cursor == null ? 0 : cursor.getCount();
    }

    /** One object per row; fields whose column the query did not select keep their defaults. */
    public List<T> asList() {
        // Sized to the row count, which is 0 for a null cursor.
        List<T> result = new ArrayList<>(size());
        if (cursor != null) {
            // Rewinds first, so each call reads every row again.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                result.add(Utils.getResultFromCursor(type, cursor));
            }
        }
        return result;
    }

    @Override
    public void close() {
        if (cursor != null) {
            cursor.close();
        }
    }
}
