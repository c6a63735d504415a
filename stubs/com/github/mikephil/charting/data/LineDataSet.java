// Stand-in for MPAndroidChart's LineDataSet: a series drawn as a line through its entries, with a
// circle at each entry.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    private Mode mode = Mode.LINEAR;
    private int[] circleColors = {Color.rgb(140, 234, 255)};
    private float circleRadius = 4f;
    private boolean drawCircles = true;
    private boolean drawCircleHole = true;
    private float[] dash;
    private float dashPhase;
    private float lineWidth = 1f;
    private boolean drawFilled;
    private boolean drawHighlightIndicators = true;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    /**
     * This stub has only two of the library's four modes; STEPPED and CUBIC_BEZIER are left out.
     */
    public enum Mode {
        /** Straight lines between the entries. */
        LINEAR,
        /** Curves that leave and reach each entry horizontally. */
        HORIZONTAL_BEZIER
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setCircleColor(int color) {
        circleColors = new int[]{color};
    }

    public void setCircleColors(int... colors) {
        circleColors = colors.clone();
    }

    /** The colour of the circle at the entry index: the colours repeat when there are fewer. */
    public int getCircleColor(int index) {
        return circleColors.length == 0 ? Color.BLACK : circleColors[index % circleColors.length];
    }

    /** In dp. */
    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }

    /** Draws the line in dashes: lengths in dp. */
    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dash = new float[]{lineLength, spaceLength};
        dashPhase = phase;
    }

    /** The dash and gap lengths in dp, or null for a solid line. */
    public float[] getDash() {
        return dash;
    }

    public float getDashPhase() {
        return dashPhase;
    }

    /** In dp. */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    /** Whether a selected entry gets crossing lines through it. */
    public void setDrawHighlightIndicators(boolean enabled) {
        drawHighlightIndicators = enabled;
    }

    public boolean isDrawHighlightIndicatorsEnabled() {
        return drawHighlightIndicators;
    }
}
