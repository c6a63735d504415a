/*
 * Maps byte arrays to BLOB columns for cursor reads, ContentValues writes and inline SQL literals.
 */
package com.obnetec.domain.persistence.typeserializers;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Stores a byte array as a BLOB.
 */
public class BlobSerializer implements TypeSerializer<byte[]> {

    @Override
    public byte[] unpack(Cursor c, String name, boolean isPrimitive) {
        return c.getBlob(c.getColumnIndexOrThrow(name));
    }

    @Override
    public void pack(byte[] object, ContentValues cv, String name) {
        cv.put(name, object);
    }

    @Override
    public String toSql(byte[] object) {
        if (object == null) {
            return "NULL";
        }
        // Builds a SQLite hex literal with two upper-case digits per byte: {10, -1} gives X'0AFF',
        // since a negative byte prints as its unsigned value, and an empty array gives X''.
        StringBuilder hex = new StringBuilder("X'");
        for (byte b : object) {
            hex.append(String.format("%02X", b));
        }
        return hex.append('\'').toString();
    }

    @Override
    public SqlType getSqlType() {
        return SqlType.BLOB;
    }
}
