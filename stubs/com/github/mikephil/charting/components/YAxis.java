// Stand-in for MPAndroidChart's YAxis: a vertical axis of a bar or line chart. Its range is the
// data's, widened by spaceTop and spaceBottom (percent of the range) unless a minimum or maximum is
// set.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class YAxis extends AxisBase {
    private boolean drawTopYLabelEntry = true;
    private boolean drawZeroLine;
    private int zeroLineColor = Color.GRAY;
    private float zeroLineWidth = 1f;
    private float spaceTop = 10f;
    private float spaceBottom = 10f;

    public void setDrawTopYLabelEntry(boolean enabled) {
        drawTopYLabelEntry = enabled;
    }

    public boolean isDrawTopYLabelEntryEnabled() {
        return drawTopYLabelEntry;
    }

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }

    public void setZeroLineColor(int color) {
        zeroLineColor = color;
    }

    public int getZeroLineColor() {
        return zeroLineColor;
    }

    /** In dp. */
    public void setZeroLineWidth(float width) {
        zeroLineWidth = width;
    }

    public float getZeroLineWidth() {
        return zeroLineWidth;
    }

    /** Percent of the data's range left free above it. */
    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    /** Percent of the data's range left free below it. */
    public void setSpaceBottom(float percent) {
        spaceBottom = percent;
    }

    @Override
    protected float[] widen(float min, float max) {
        float range = Math.abs(max - min);
        // One-value data is widened by max(1, |value|) times the percentages here; the library
        // first moves each end out by 1, then applies the percentages.
        if (range == 0) {
            range = Math.max(1f, Math.abs(max));
        }
        return new float[]{min - range / 100f * spaceBottom, max + range / 100f * spaceTop};
    }
}
