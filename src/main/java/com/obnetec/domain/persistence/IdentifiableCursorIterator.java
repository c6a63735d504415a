/*
 * Walks a cursor one row at a time and builds each row into an instance of the given type through
 * Utils.getResultFromIdentifiableCursor. A null cursor gives a count of 0, so hasNext is false at
 * once.
 */
package com.obnetec.domain.persistence;

import android.database.Cursor;

import com.obnetec.api.capability.Identifiable;

import java.util.Iterator;

class IdentifiableCursorIterator<T extends Identifiable> implements Iterator<T> {

    private Cursor mCursor;
    private Class<T> mType;
    /**
     * Starts at -1 so that the first next() moves to row 0. next() does not check hasNext, so
     * callers must check it first.
     */
    private int pos = -1;
    private int count;

    IdentifiableCursorIterator(Cursor cursor, Class<T> type) {
        mCursor = cursor;
        mType = type;
        count = cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public boolean hasNext() {
        return pos + 1 < count;
    }

    @Override
    public T next() {
        ++pos;
        mCursor.moveToPosition(pos);

        return Utils.getResultFromIdentifiableCursor(mType, mCursor);
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
