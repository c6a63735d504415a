/*
 * Stores Dates as "yyyy-MM-dd" text using one static formatter shared by all instances, so the
 * time of day is dropped on write.
 */
package com.obnetec.domain.persistence.typeserializers;

import android.content.ContentValues;
import android.database.Cursor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeSerializer implements TypeSerializer<Date> {

    /**
     * The pattern uses the device's default locale, fixed once when the class loads.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale
            .getDefault());

    @Override
    public Date unpack(Cursor c, String name, boolean isPrimitive) {
        try {
            // Text that does not start with a parseable yyyy-MM-dd date reads as null instead of
            // throwing.
            return dateFormat.parse(c.getString(c.getColumnIndexOrThrow(name)));
        } catch (ParseException e) {
            return null;
        }
    }

    @Override
    public void pack(Date object, ContentValues cv, String name) {
        cv.put(name, getDateTime(object));
    }

    @Override
    public String toSql(Date object) {
        return getDateTime(object);
    }


    @Override
    public SqlType getSqlType() {
        return SqlType.INTEGER;
    }

    private String getDateTime(Date date) {
        return dateFormat.format(date);
    }
}
