// Stand-in for MPAndroidChart's Chart: a View that draws the data it is given plainly with Canvas
// (the subclasses draw bars, lines or pie slices), a legend, and the marker at the selected value.
// A value is selected by highlightValue or by a tap on it (a second tap clears it); the
// value-selected listener hears of both. The stand-in neither drags nor zooms.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws with one shared fill paint and one shared text paint: onDraw sizes the content rectangle
 * from padding and the dp extra offsets, lets the legend take its room, hands the rest to the
 * subclass, then draws the legend and the markers last. Nothing is cached between passes, so
 * setters only store a value and redraw. Unlike MPAndroidChart, no touch handler object is
 * involved, and only a finished tap changes anything.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    private static final String NO_DATA_TEXT = "No chart data available.";

    protected T data;
    private Description description;
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private OnChartValueSelectedListener selectionListener;
    private IMarker marker;
    private boolean drawMarkers = true;
    private int maxVisibleValueCount = 100;
    private float extraTopOffset;
    private float extraBottomOffset;
    private float extraLeftOffset;
    private float extraRightOffset;
    protected Highlight[] highlights;
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat valueFormat = new DecimalFormat("0.#");

    private final List<String> legendLabels = new ArrayList<>();
    private final List<Integer> legendColors = new ArrayList<>();
    private final List<float[]> legendPositions = new ArrayList<>();

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(T data) {
        this.data = data;
        highlights = null;
        notifyDataSetChanged();
    }

    public T getData() {
        return data;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    /** Redraws after the data changed; ranges and layout are worked out on every drawing. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    /**
     * Selects the value the highlight names, or clears the selection for null (or a highlight
     * naming no value). With callListener, the value-selected listener is told.
     */
    public void highlightValue(Highlight highlight, boolean callListener) {
        Entry entry = highlight == null || data == null ? null
                : data.getEntry(highlight.getDataSetIndex(), highlight.getEntryIndex());
        highlights = entry == null ? null : new Highlight[]{highlight};
        invalidate();
        if (callListener && selectionListener != null) {
            if (entry == null) {
                selectionListener.onNothingSelected();
            } else {
                selectionListener.onValueSelected(entry, highlight);
            }
        }
    }

    /** Selects the values named, or none for null, without telling the listener. */
    public void highlightValues(Highlight[] highlights) {
        this.highlights = highlights == null || highlights.length == 0 ? null : highlights.clone();
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setMarkerView(IMarker marker) {
        this.marker = marker;
    }

    public void setDrawMarkerViews(boolean enabled) {
        drawMarkers = enabled;
    }

    /** Values are written at the entries only while there are fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    /** In dp. */
    public void setExtraTopOffset(float offset) {
        extraTopOffset = offset;
    }

    /** In dp. */
    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    /** In dp. */
    public void setExtraLeftOffset(float offset) {
        extraLeftOffset = offset;
    }

    /** In dp. */
    public void setExtraRightOffset(float offset) {
        extraRightOffset = offset;
    }

    /** Grows the drawing from nothing: across (phaseX) and up (phaseY), over the durations in ms. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        phaseX = 0f;
        phaseY = 0f;
        ValueAnimator animatorX = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillisX);
        animatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        ValueAnimator animatorY = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillisY);
        animatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animatorX.start();
        animatorY.start();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected boolean isHighlighted(int dataSetIndex, int entryIndex) {
        if (highlights != null) {
            for (Highlight h : highlights) {
                if (h != null && h.getDataSetIndex() == dataSetIndex && h.getEntryIndex() == entryIndex) {
                    return true;
                }
            }
        }
        return false;
    }

    protected boolean isDrawingValues(IDataSet<?> set) {
        return set.isDrawValuesEnabled() && data.getEntryCount() < maxVisibleValueCount;
    }

    protected void setUpValuePaint(IDataSet<?> set) {
        textPaint.setTypeface(null);
        textPaint.setColor(set.getValueTextColor());
        textPaint.setTextSize(dp(set.getValueTextSize()));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * A set without a formatter gets at most one decimal here. MPAndroidChart's default formatter
     * instead picks its number of decimals from the size of the data's values.
     */
    protected String formatValue(IDataSet<?> set, Entry entry, int dataSetIndex) {
        IValueFormatter formatter = set.getValueFormatter();
        return formatter != null ? formatter.getFormattedValue(entry.getY(), entry, dataSetIndex, viewPortHandler)
                : valueFormat.format(entry.getY());
    }

    protected float textHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) {
            textPaint.setTypeface(null);
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextSize(dp(12));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(NO_DATA_TEXT, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        RectF content = viewPortHandler.getContentRect();
        content.set(getPaddingLeft() + dp(extraLeftOffset), getPaddingTop() + dp(extraTopOffset),
                getWidth() - getPaddingRight() - dp(extraRightOffset),
                getHeight() - getPaddingBottom() - dp(extraBottomOffset));
        layOutLegend(content);
        drawChart(canvas, content);
        drawLegend(canvas);
        if (drawMarkers && marker != null && highlights != null) {
            for (Highlight h : highlights) {
                Entry entry = h == null ? null : data.getEntry(h.getDataSetIndex(), h.getEntryIndex());
                float[] point = entry == null ? null : getMarkerPosition(h, entry);
                if (point != null) {
                    marker.refreshContent(entry, h);
                    marker.draw(canvas, point[0], point[1]);
                }
            }
        }
    }

    /** Draws the data (and axes) inside content, which it may shrink to make room for labels. */
    protected abstract void drawChart(Canvas canvas, RectF content);

    /** The point of the chart the entry is drawn at, or null. */
    protected abstract float[] getMarkerPosition(Highlight highlight, Entry entry);

    /** The value drawn at or nearest the point, or null for none. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Lists the legend's labels and colours. */
    protected abstract void collectLegend(List<String> labels, List<Integer> colors);

    private void setUpLegendPaint() {
        textPaint.setTypeface(legend.getTypeface());
        textPaint.setColor(legend.getTextColor());
        textPaint.setTextSize(dp(legend.getTextSize()));
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    /** Places the legend entries and takes their room from content. */
    private void layOutLegend(RectF content) {
        legendLabels.clear();
        legendColors.clear();
        legendPositions.clear();
        if (!legend.isEnabled()) {
            return;
        }
        collectLegend(legendLabels, legendColors);
        if (legendLabels.isEmpty()) {
            return;
        }
        setUpLegendPaint();
        float form = dp(8);
        float formToText = dp(5);
        float xSpace = dp(legend.getXEntrySpace());
        float ySpace = dp(legend.getYEntrySpace());
        float lineHeight = Math.max(form, textHeight(textPaint));
        if (legend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART) {
            float width = 0;
            for (String label : legendLabels) {
                width = Math.max(width, form + formToText + textPaint.measureText(label));
            }
            float height = legendLabels.size() * lineHeight + (legendLabels.size() - 1) * ySpace;
            float left = content.right - width;
            float top = content.centerY() - height / 2;
            for (int i = 0; i < legendLabels.size(); i++) {
                legendPositions.add(new float[]{left, top + i * (lineHeight + ySpace), lineHeight});
            }
            content.right = left - xSpace;
        } else {
            List<float[]> rows = new ArrayList<>();
            float x = content.left;
            int row = 0;
            for (String label : legendLabels) {
                float width = form + formToText + textPaint.measureText(label);
                if (x > content.left && x + width > content.right) {
                    row++;
                    x = content.left;
                }
                rows.add(new float[]{x, row});
                x += width + xSpace;
            }
            float height = (row + 1) * lineHeight + row * ySpace;
            float top = content.bottom - height;
            for (float[] position : rows) {
                legendPositions.add(new float[]{position[0], top + position[1] * (lineHeight + ySpace), lineHeight});
            }
            content.bottom = top - dp(4);
        }
    }

    private void drawLegend(Canvas canvas) {
        if (legendPositions.isEmpty()) {
            return;
        }
        setUpLegendPaint();
        float form = dp(8);
        float formToText = dp(5);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        for (int i = 0; i < legendPositions.size(); i++) {
            float[] p = legendPositions.get(i);
            float middle = p[1] + p[2] / 2;
            paint.setStyle(Paint.Style.FILL);
            paint.setPathEffect(null);
            paint.setColor(legendColors.get(i));
            canvas.drawRect(p[0], middle - form / 2, p[0] + form, middle + form / 2, paint);
            canvas.drawText(legendLabels.get(i), p[0] + form + formToText,
                    middle - (metrics.ascent + metrics.descent) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || data.getEntryCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                if (h == null || (highlights != null && highlights.length == 1 && h.equals(highlights[0]))) {
                    highlightValue(null, true);
                } else {
                    highlightValue(h, true);
                }
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
