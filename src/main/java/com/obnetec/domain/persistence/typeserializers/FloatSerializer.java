package com.obnetec.domain.persistence.typeserializers;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Serves both float fields and their boxed form: SQL NULL reads as 0 for the primitive and as null
 * for the boxed field.
 */
public class FloatSerializer implements TypeSerializer<Float> {

    @Override
    public Float unpack(Cursor c, String name, boolean isPrimitive) {
        int index = c.getColumnIndexOrThrow(name);
        // A primitive field cannot hold null, so getFloat's value is taken even for SQL NULL.
        return (isPrimitive || !c.isNull(index)) ? c.getFloat(index) : null;
    }

    @Override
    public void pack(Float object, ContentValues cv, String name) {
        if (object == null) {
            // A boxed null is stored as SQL NULL, which unpack reads back as null for boxed
            // fields.
            cv.putNull(name);
        } else {
            cv.put(name, object);
        }
    }

    @Override
    public String toSql(Float object) {
        // Float's own text form is used, e.g. 0.1f prints as 0.1, not its double widening.
        return object == null ? "NULL" : String.valueOf(object);
    }

    @Override
    public SqlType getSqlType() {
        return SqlType.REAL;
    }
}
