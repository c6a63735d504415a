/*
 * Stores any enum constant in a TEXT column as its constant name, an "@", and its declaring class.
 * It restores the constant with Enum.valueOf after loading that class. Loaded classes are cached
 * in a static map shared by all instances.
 */
package com.obnetec.domain.persistence.typeserializers;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class EnumSerializer implements TypeSerializer<Enum> {

    private static Map<String, Class<?>> loadedClassesCache = new HashMap<>();

    @Override
    public Enum unpack(Cursor c, String name, boolean isPrimitive) {

        // stored as "<constant name>@<declaring class>"
        final String[] split = c.getString(c.getColumnIndexOrThrow(name)).split("@");
        try {
            // pack turns "class a.B" into " a.B" with a leading space, so removing any "class "
            // and trimming gives "a.B" for the loader.
            final String className = split[1].replaceAll("class ","").trim();
            Class clazz = loadedClassesCache.get(className);
            if(clazz == null) {
                clazz = Thread.currentThread().getContextClassLoader().loadClass(className);
                loadedClassesCache.put(className, clazz);
            }
            // A name that is not a constant of the class throws IllegalArgumentException; only a
            // missing class is logged and returns null.
            @SuppressWarnings("unchecked") final Enum value = Enum.valueOf(clazz, split[0]);
            return value;

        } catch (ClassNotFoundException e) {
            Log.e(EnumSerializer.class.getName(), e.getMessage(), e);
            return null;
        }
    }

    @Override
    public void pack(Enum object, ContentValues cv, String name) {
        cv.put(name, object.name() + "@" + object.getDeclaringClass().toString().replaceAll("class",""));
    }

    @Override
    public String toSql(Enum object) {
        return object.name() + "@" + object.getDeclaringClass().toString().replaceAll("class","");
    }

    @Override
    public SqlType getSqlType() {
        return SqlType.TEXT;
    }

}
