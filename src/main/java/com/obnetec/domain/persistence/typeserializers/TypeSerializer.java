package com.obnetec.domain.persistence.typeserializers;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Implement this interface to create a custom field packer/unpacker for a model.
 */
public interface TypeSerializer<T> {

    /**
     * name is the column to read; isPrimitive lets an implementation treat NULL differently.
     */
    T unpack(Cursor c, String name, boolean isPrimitive);

    void pack(T object, ContentValues cv, String name);

    String toSql(T object);

    SqlType getSqlType();

}
