package com.obnetec.domain.persistence.typeserializers;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Serves both int fields and their boxed form: SQL NULL reads as 0 for the primitive and as null
 * for the boxed field.
 */
public class IntSerializer implements TypeSerializer<Integer> {

    @Override
    public Integer unpack(Cursor c, String name, boolean isPrimitive) {
        int index = c.getColumnIndexOrThrow(name);
        // A primitive field cannot hold null, so getInt's value is taken even for SQL NULL.
        return (isPrimitive || !c.isNull(index)) ? c.getInt(index) : null;
    }

    @Override
    public void pack(Integer object, ContentValues cv, String name) {
        if (object == null) {
            // A boxed null is stored as SQL NULL, which unpack reads back as null for boxed
            // fields.
            cv.putNull(name);
        } else {
            cv.put(name, object);
        }
    }

    @Override
    public String toSql(Integer object) {
        return object == null ? "NULL" : String.valueOf(object);
    }

    @Override
    public SqlType getSqlType() {
        // Shares INTEGER with long; SQLite stores both in up to eight bytes.
        return SqlType.INTEGER;
    }
}
