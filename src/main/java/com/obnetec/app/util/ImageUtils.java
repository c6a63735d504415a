package com.obnetec.app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class ImageUtils {

    /** The source scaled to width x height and cut to the circle that fits in it; outside is transparent. */
    public static Bitmap getCircleBitmap(Bitmap src, int width, int height) {
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // The circle must be drawn first: SRC_IN then keeps source pixels only where the circle is
        // opaque.
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The source is stretched to the whole width x height without keeping its aspect ratio.
        // Example: at 200x100 the circle has radius 50 at (100, 50), and the rest is transparent.
        canvas.drawBitmap(src, new Rect(0, 0, src.getWidth(), src.getHeight()), new Rect(0, 0, width, height), paint);
        return output;
    }
}
