/*
 * Stores Dates in an INTEGER column as milliseconds since the epoch.
 */
package com.obnetec.domain.persistence.typeserializers;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Date;

public class DateSerializer implements TypeSerializer<Date> {
    @Override
    public Date unpack(Cursor c, String name, boolean isPrimitive) {
        int colIndex = c.getColumnIndexOrThrow(name);
        // When isPrimitive is false, a NULL column gives a null Date. When true, the column is
        // read with getLong even if it is NULL.
        return (isPrimitive || !c.isNull(colIndex)) ? new Date(c.getLong(colIndex)) : null;
    }

    @Override
    public void pack(Date object, ContentValues cv, String name) {

        // A null Date is written as 0, so it reads back as the epoch rather than null.
        cv.put(name, (object != null ? object.getTime() : 0));
    }

    @Override
    public String toSql(Date object) {
        return String.valueOf((object != null ? object.getTime() : 0));
    }

    @Override
    public SqlType getSqlType() {
        return SqlType.INTEGER;
    }
}
