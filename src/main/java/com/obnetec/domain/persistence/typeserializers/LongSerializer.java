package com.obnetec.domain.persistence.typeserializers;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Serves both long fields and their boxed form: SQL NULL reads as 0 for the primitive and as null
 * for the boxed field.
 */
public class LongSerializer implements TypeSerializer<Long> {

    @Override
    public Long unpack(Cursor c, String name, boolean isPrimitive) {
        int index = c.getColumnIndexOrThrow(name);
        // A primitive field cannot hold null, so getLong's value is taken even for SQL NULL.
        return (isPrimitive || !c.isNull(index)) ? c.getLong(index) : null;
    }

    @Override
    public void pack(Long object, ContentValues cv, String name) {
        if (object == null) {
            // A boxed null is stored as SQL NULL, which unpack reads back as null for boxed
            // fields.
            cv.putNull(name);
        } else {
            cv.put(name, object);
        }
    }

    @Override
    public String toSql(Long object) {
        return object == null ? "NULL" : String.valueOf(object);
    }

    @Override
    public SqlType getSqlType() {
        // SQLite INTEGER holds up to eight bytes, so the full long range fits.
        return SqlType.INTEGER;
    }
}
