// Stand-in for MPAndroidChart's ViewPortHandler: the area of a chart that the data is drawn in,
// in pixels. Value formatters are handed the chart's one.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    private final RectF contentRect = new RectF();

    public RectF getContentRect() {
        return contentRect;
    }
}
