/*
 * Maps String fields to TEXT columns for cursor reads, ContentValues writes and inline SQL
 * literals; isPrimitive is ignored on reads.
 */
package com.obnetec.domain.persistence.typeserializers;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

public class StringSerializer implements TypeSerializer<String> {

    @Override
    public String unpack(Cursor c, String name, boolean isPrimitive) {
        return c.getString(c.getColumnIndexOrThrow(name));
    }

    @Override
    public void pack(String object, ContentValues cv, String name) {
        // A null string is stored as SQL NULL.
        cv.put(name, object);
    }

    @Override
    public String toSql(String object) {
        // sqlEscapeString quotes the text and doubles any single quote inside it, so it's becomes
        // 'it''s'.
        return object == null ? "NULL" : DatabaseUtils.sqlEscapeString(object);
    }

    @Override
    public SqlType getSqlType() {
        return SqlType.TEXT;
    }
}
