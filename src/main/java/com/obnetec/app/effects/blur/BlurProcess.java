package com.obnetec.app.effects.blur;

import android.graphics.Bitmap;

/**
 * The interface for all implementing blurring processes.
 */
interface BlurProcess {

    /**
     * For the given image, and radius, will return a blurred bitmap.
     *
     * @param source BitMap
     * @param radius as a float, for the implementing class to implement as it wishes to.
     * @return Returns a blurred bitmap.
     */
    public Bitmap blur(Bitmap source, float radius);
}
