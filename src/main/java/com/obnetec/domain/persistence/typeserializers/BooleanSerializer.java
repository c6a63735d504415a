/*
 * Maps Booleans to an INTEGER column as 1 for true and 0 for false.
 */
package com.obnetec.domain.persistence.typeserializers;

import android.content.ContentValues;
import android.database.Cursor;

public class BooleanSerializer implements TypeSerializer<Boolean> {

    @Override
    public Boolean unpack(Cursor c, String name, boolean isPrimitive) {
        // Any value above 0 reads as true, so 2 gives true while 0 or -1 give false.
        return c.getInt(c.getColumnIndexOrThrow(name)) > 0;

    }

    @Override
    public void pack(Boolean object, ContentValues cv, String name) {
        cv.put(name, object ? 1 : 0);
    }

    @Override
    public String toSql(Boolean object) {
        return object ? "1" : "0";
    }

    @Override
    public SqlType getSqlType() {
        return SqlType.INTEGER;
    }
}
