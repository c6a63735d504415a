// Stand-in for MPAndroidChart's BarLineChartBase: the part of the bar and line charts that draws
// the axes, grid and labels around the data, and maps values to pixels: x across the x axis's
// range, y up the left axis's range. A tap selects the entry nearest across, then nearest up.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    private static final int GRID_COLOR = Color.rgb(160, 160, 160);

    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawGridBackground;
    private boolean dragEnabled = true;
    private boolean pinchZoom;
    private boolean doubleTapToZoom = true;
    private final RectF dataArea = new RectF();

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** Kept; the stand-in does not drag. */
    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /** Kept; the stand-in does not zoom. */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    /** Kept; the stand-in does not zoom. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    /** The x range of the data as drawn: {min, max}. */
    protected float[] xDataRange(float xMin, float xMax) {
        return new float[]{xMin, xMax};
    }

    /** The y range of the data as drawn: {min, max}. */
    protected float[] yDataRange(float yMin, float yMax) {
        return new float[]{yMin, yMax};
    }

    /** Draws the data sets, their values and their selection inside the data area. */
    protected abstract void drawData(Canvas canvas);

    protected float toPixelX(float x) {
        XAxis xAxis = getXAxis();
        return dataArea.left + (x - xAxis.getAxisMinimum()) / (xAxis.getAxisMaximum() - xAxis.getAxisMinimum()) * dataArea.width();
    }

    protected float toPixelY(float y) {
        // Every value is placed on the left axis's scale, so right-axis labels and data also use
        // it. In MPAndroidChart, each axis has its own scale.
        return dataArea.bottom - (y - axisLeft.getAxisMinimum()) / (axisLeft.getAxisMaximum() - axisLeft.getAxisMinimum()) * dataArea.height();
    }

    protected RectF getDataArea() {
        return dataArea;
    }

    private void setUpAxisPaint(AxisBase axis) {
        textPaint.setTypeface(axis.getTypeface());
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextSize(dp(axis.getTextSize()));
    }

    private float labelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return 0;
        }
        setUpAxisPaint(axis);
        float width = 0;
        for (float value : axis.getLabelValues()) {
            width = Math.max(width, textPaint.measureText(axis.getFormattedLabel(value)));
        }
        return width + dp(5);
    }

    @Override
    protected void drawChart(Canvas canvas, RectF content) {
        float[] range = data.getRange();
        float[] x = xDataRange(range[0], range[1]);
        float[] y = yDataRange(range[2], range[3]);
        XAxis xAxis = getXAxis();
        xAxis.compute(x[0], x[1]);
        axisLeft.compute(y[0], y[1]);
        axisRight.compute(y[0], y[1]);

        dataArea.set(content);
        dataArea.left += labelWidth(axisLeft);
        dataArea.right -= labelWidth(axisRight);
        float xLabelHeight = 0;
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            setUpAxisPaint(xAxis);
            xLabelHeight = textHeight(textPaint) + dp(5);
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                dataArea.bottom -= xLabelHeight;
            } else {
                dataArea.top += xLabelHeight;
            }
        }
        if (dataArea.width() <= 0 || dataArea.height() <= 0) {
            return;
        }

        paint.setPathEffect(null);
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(dataArea, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(0.5f));
        paint.setColor(GRID_COLOR);
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            for (float value : xAxis.getLabelValues()) {
                float px = toPixelX(value);
                canvas.drawLine(px, dataArea.top, px, dataArea.bottom, paint);
            }
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
            for (float value : axisLeft.getLabelValues()) {
                float py = toPixelY(value);
                canvas.drawLine(dataArea.left, py, dataArea.right, py, paint);
            }
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawZeroLineEnabled()
                && axisLeft.getAxisMinimum() <= 0 && axisLeft.getAxisMaximum() >= 0) {
            paint.setColor(axisLeft.getZeroLineColor());
            paint.setStrokeWidth(dp(axisLeft.getZeroLineWidth()));
            float py = toPixelY(0);
            canvas.drawLine(dataArea.left, py, dataArea.right, py, paint);
        }

        int saved = canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        canvas.restoreToCount(saved);

        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(null);
        paint.setStrokeWidth(dp(1));
        paint.setColor(GRID_COLOR);
        boolean xAtBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            float py = xAtBottom ? dataArea.bottom : dataArea.top;
            canvas.drawLine(dataArea.left, py, dataArea.right, py, paint);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(dataArea.left, dataArea.top, dataArea.left, dataArea.bottom, paint);
        }
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(dataArea.right, dataArea.top, dataArea.right, dataArea.bottom, paint);
        }

        if (xLabelHeight > 0) {
            setUpAxisPaint(xAxis);
            textPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            float baseline = xAtBottom ? dataArea.bottom + dp(5) - metrics.ascent : dataArea.top - dp(5) - metrics.descent;
            for (float value : xAxis.getLabelValues()) {
                // Labels at the ends are moved in so that they stay whole.
                String label = xAxis.getFormattedLabel(value);
                float half = textPaint.measureText(label) / 2;
                // This is always done here. MPAndroidChart moves the end labels in only when the x
                // axis's avoidFirstLastClipping is set, which it is not by default.
                float px = Math.max(half, Math.min(getWidth() - half, toPixelX(value)));
                canvas.drawText(label, px, baseline, textPaint);
            }
        }
        drawYLabels(canvas, axisLeft, dataArea.left - dp(5), Paint.Align.RIGHT);
        drawYLabels(canvas, axisRight, dataArea.right + dp(5), Paint.Align.LEFT);
    }

    private void drawYLabels(Canvas canvas, YAxis axis, float x, Paint.Align align) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return;
        }
        setUpAxisPaint(axis);
        textPaint.setTextAlign(align);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float[] values = axis.getLabelValues();
        int count = axis.isDrawTopYLabelEntryEnabled() ? values.length : values.length - 1;
        for (int i = 0; i < count; i++) {
            canvas.drawText(axis.getFormattedLabel(values[i]), x,
                    toPixelY(values[i]) - (metrics.ascent + metrics.descent) / 2, textPaint);
        }
    }

    @Override
    protected float[] getMarkerPosition(Highlight highlight, Entry entry) {
        return new float[]{toPixelX(entry.getX()), toPixelY(entry.getY() * phaseY)};
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (dataArea.isEmpty()) {
            return null;
        }
        Highlight best = null;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        List<? extends IDataSet<? extends Entry>> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            List<? extends Entry> entries = sets.get(i).getEntries();
            for (int j = 0; j < entries.size(); j++) {
                Entry e = entries.get(j);
                float dx = Math.abs(toPixelX(e.getX()) - x);
                float dy = Math.abs(toPixelY(e.getY()) - y);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    best = new Highlight(i, j);
                    bestDx = dx;
                    bestDy = dy;
                }
            }
        }
        return best;
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        List<? extends IDataSet<? extends Entry>> sets = data.getDataSets();
        for (IDataSet<? extends Entry> set : sets) {
            if (set.getLabel() != null) {
                labels.add(set.getLabel());
                colors.add(set.getColor(0));
            }
        }
    }
}
