// Stand-in for MPAndroidChart's AxisBase: what an axis draws (line, grid lines, labels), its range
// and where its labels go. The range is the data's unless a minimum or maximum is set; the labels
// fall on round steps of about (range / (label count - 1)), never closer than the granularity, or
// split the range evenly when the label count is forced.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public abstract class AxisBase extends ComponentBase {
    private boolean drawAxisLine = true;
    private boolean drawGridLines = true;
    private boolean drawLabels = true;
    private boolean centerAxisLabels;
    private float granularity;
    private int labelCount = 6;
    private boolean forceLabels;
    private IAxisValueFormatter valueFormatter;
    private Float customMinimum;
    private Float customMaximum;

    private float axisMinimum;
    private float axisMaximum;
    private float[] labelValues = new float[0];
    private DecimalFormat defaultFormat = new DecimalFormat("0");

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    /** Puts the labels halfway between the grid lines instead of on them. */
    public void setCenterAxisLabels(boolean enabled) {
        centerAxisLabels = enabled;
    }

    /** The smallest step between two labels. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    /** About count labels; exactly count, evenly spread, when force is true. */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = force;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setAxisMinimum(float min) {
        customMinimum = min;
    }

    public void setAxisMinValue(float min) {
        setAxisMinimum(min);
    }

    public void setAxisMaxValue(float max) {
        customMaximum = max;
    }

    public void resetAxisMinimum() {
        customMinimum = null;
    }

    public void resetAxisMaximum() {
        customMaximum = null;
    }

    /** The range the axis gives data from min to max, before a set minimum or maximum applies. */
    protected float[] widen(float min, float max) {
        return new float[]{min, max};
    }

    /** Works out the axis range and its label values for data from dataMin to dataMax. */
    public void compute(float dataMin, float dataMax) {
        float[] widened = widen(dataMin, dataMax);
        float min = customMinimum != null ? customMinimum : widened[0];
        float max = customMaximum != null ? customMaximum : widened[1];
        // An empty or reversed range gets 1 added at one end in this stub; the library's
        // AxisBase.calculate adds 1 at both ends when the range is 0.
        if (max <= min) {
            if (customMaximum != null && customMinimum == null) {
                min = max - 1;
            } else {
                max = min + 1;
            }
        }
        axisMinimum = min;
        axisMaximum = max;

        double step;
        double first;
        int count;
        if (forceLabels) {
            step = (max - min) / (double) (labelCount - 1);
            first = min;
            count = labelCount;
        } else {
            step = roundStep((max - min) / (double) (labelCount - 1));
            if (step < granularity) {
                step = granularity;
            }
            first = Math.ceil(min / step) * step;
            double last = Math.floor(max / step) * step;
            count = Math.max(0, (int) Math.round((last - first) / step) + 1);
        }
        if (centerAxisLabels) {
            first += step / 2;
            if (first + (count - 1) * step > max) {
                count = Math.max(0, count - 1);
            }
        }
        labelValues = new float[count];
        for (int i = 0; i < count; i++) {
            labelValues[i] = (float) (first + i * step);
        }
        int digits = step >= 1 || step <= 0 ? 0 : (int) Math.ceil(-Math.log10(step));
        defaultFormat = new DecimalFormat(digits == 0 ? "0" : "0." + new String(new char[digits]).replace('\0', '0'));
    }

    private static double roundStep(double raw) {
        if (raw <= 0 || Double.isInfinite(raw) || Double.isNaN(raw)) {
            return 1;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double digit = raw / magnitude;
        if (digit > 5) {
            return 10 * magnitude;
        } else if (digit > 2) {
            return 5 * magnitude;
        } else if (digit > 1) {
            return 2 * magnitude;
        }
        return magnitude;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    /** The values labels are drawn at, from the last compute(). */
    public float[] getLabelValues() {
        return labelValues;
    }

    public String getFormattedLabel(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value, this) : defaultFormat.format(value);
    }
}
