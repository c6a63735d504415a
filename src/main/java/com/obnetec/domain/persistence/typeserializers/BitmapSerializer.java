/*
 * Stores Bitmaps in a BLOB column as JPEG bytes and decodes them back. A null bitmap is not
 * written, and an empty or NULL blob reads as null.
 */
package com.obnetec.domain.persistence.typeserializers;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.ByteArrayOutputStream;

public class BitmapSerializer implements TypeSerializer<Bitmap> {


    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public Bitmap unpack(Cursor c, String name, boolean isPrimitive) {
        Bitmap result;
        byte[] blob = c.getBlob(c.getColumnIndex(name));
        // A NULL column gives a null blob and an empty one has nothing to decode, so both yield
        // null.
        if(blob != null && blob.length > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inMutable is set only when running on HONEYCOMB or later, so there the decoded
            // Bitmap is mutable.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
                options.inMutable = true;
            result = BitmapFactory.decodeByteArray(blob, 0, blob.length, options);
        }
        else {
            result = null;
        }
        return result;
    }

    @Override
    public void pack(Bitmap object, ContentValues cv, String name) {
        // A null bitmap adds no entry for the column to cv.
        if(object != null){
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // JPEG at quality 80 is lossy and has no alpha channel, so an unpacked bitmap is not
            // pixel-identical to the one packed.
            object.compress(Bitmap.CompressFormat.JPEG, 80, output);
            byte[] data = output.toByteArray();
            cv.put(name, data);
        }
    }

    @Override
    public String toSql(Bitmap object) {
        String result = null;
        if(object != null){
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            object.compress(Bitmap.CompressFormat.JPEG, 80, output);
            byte[] data = output.toByteArray();
            result = new String(data);
        }
        return result;
    }

    @Override
    public SqlType getSqlType() {
        return SqlType.BLOB;
    }
}
