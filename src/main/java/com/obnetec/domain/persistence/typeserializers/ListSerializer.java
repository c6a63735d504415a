/*
 * Stores a List as Gson JSON text in a TEXT column and reads it back as an untyped ArrayList.
 */
package com.obnetec.domain.persistence.typeserializers;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ListSerializer implements TypeSerializer<List>{
    @Override
    public List unpack(Cursor c, String name, boolean isPrimitive) {
        // Only the raw ArrayList type reaches Gson, so elements come back as Gson's default types,
        // such as Double for numbers and maps for objects: [1,2] reads as [1.0, 2.0].
        Type type = new TypeToken<ArrayList>(){}.getType();
        return new Gson().fromJson(c.getString(c.getColumnIndexOrThrow(name)), type);
    }

    @Override
    public void pack(List object, ContentValues cv, String name) {
        cv.put(name, new Gson().toJson(object));
    }

    @Override
    public String toSql(List object) {
        return new Gson().toJson(object);
    }

    @Override
    public SqlType getSqlType() {
        return SqlType.TEXT;
    }
}
