/*
 * Splits a LatLng over the fixed columns COL_LAT and COL_LONG; the name argument is not used in
 * either direction.
 */
package com.obnetec.domain.persistence.typeserializers;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.android.gms.maps.model.LatLng;

public class LatLngSerializer implements TypeSerializer<LatLng> {

    /**
     * These column names are the same for every field, so each LatLng packed with this serializer
     * writes the same two columns.
     */
    String COL_LAT = "LATITUDE";
    String COL_LONG = "LONGTITUDE";

    @Override
    public LatLng unpack(Cursor c, String name, boolean isPrimitive) {
        double latitude = c.getDouble(c.getColumnIndexOrThrow(COL_LAT));
        double longitude = c.getDouble(c.getColumnIndexOrThrow(COL_LONG));
        return new LatLng(latitude, longitude);
    }

    @Override
    public void pack(LatLng object, ContentValues cv, String name) {
        // cv.put keeps the values as doubles, so they are stored as floating-point numbers.
        cv.put(COL_LAT, object.latitude);
        cv.put(COL_LONG, object.longitude);
    }

    @Override
    public String toSql(LatLng object) {
        return null;
    }

    @Override
    public SqlType getSqlType() {
        return null;
    }
}
