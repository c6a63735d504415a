/*
 * Lazily builds one circular 92x92 copy of the no-profile drawable and keeps it in a process-wide
 * singleton, so every caller after the first gets the same bitmap without decoding the resource
 * again.
 */
package com.obnetec.app.ui.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obnetec.R;
import com.obnetec.app.util.ImageUtils;

/**
 * Cache static entries ie. Invariant entities
 */
public class StaticCache {

    private StaticCache() {}

    private Bitmap noUserBitmap = null;

    public static final StaticCache INSTANCE = new StaticCache();

    public Bitmap getNoUserBitmap(Context context) {
        // Only the first call's context is used to decode the resource; later contexts are ignored
        // once the bitmap is cached.
        if (noUserBitmap == null) {
            noUserBitmap = ImageUtils.getCircleBitmap(
                    BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.ic_no_profile_pic), 92, 92);
        }
        return noUserBitmap;
    }
}
