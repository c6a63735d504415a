// Stand-in for MPAndroidChart's LineChart: draws each data set, in order, as a line through its
// entries (straight, or curves leaving each entry level), with circles at the entries, an optional
// fill below, the values above, and crossing lines through the selected entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {
    private static final int HIGHLIGHT_COLOR = Color.rgb(255, 187, 115);

    private final Path path = new Path();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawData(Canvas canvas) {
        RectF area = getDataArea();
        List<LineDataSet> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            LineDataSet set = sets.get(i);
            List<Entry> entries = set.getEntries();
            if (entries.isEmpty()) {
                continue;
            }
            path.reset();
            float prevX = 0;
            float prevY = 0;
            for (int j = 0; j < entries.size(); j++) {
                float x = toPixelX(entries.get(j).getX());
                float y = toPixelY(entries.get(j).getY() * phaseY);
                if (j == 0) {
                    path.moveTo(x, y);
                } else if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                    float middle = prevX + (x - prevX) / 2;
                    path.cubicTo(middle, prevY, middle, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
                prevX = x;
                prevY = y;
            }
            // The fill always runs down to the data area's bottom edge here, in the line's first
            // colour; the library fills toward the line its fill formatter gives, in the set's
            // fill colour.
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(prevX, area.bottom);
                fill.lineTo(toPixelX(entries.get(0).getX()), area.bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setPathEffect(null);
                paint.setColor(set.getColor(0));
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            // The whole line takes the set's first colour here, whereas the library's
            // straight-line mode draws each segment in its own colour when a set has several.
            paint.setColor(set.getColor(0));
            paint.setStrokeWidth(dp(set.getLineWidth()));
            float[] dash = set.getDash();
            paint.setPathEffect(dash == null ? null
                    : new DashPathEffect(new float[]{dp(dash[0]), dp(dash[1])}, dp(set.getDashPhase())));
            canvas.drawPath(path, paint);
            paint.setPathEffect(null);

            if (set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                float radius = dp(set.getCircleRadius());
                for (int j = 0; j < entries.size(); j++) {
                    float x = toPixelX(entries.get(j).getX());
                    float y = toPixelY(entries.get(j).getY() * phaseY);
                    paint.setColor(set.getCircleColor(j));
                    canvas.drawCircle(x, y, radius, paint);
                    if (set.isDrawCircleHoleEnabled()) {
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(x, y, radius / 2, paint);
                    }
                }
            }
            if (isDrawingValues(set)) {
                setUpValuePaint(set);
                float lift = (set.isDrawCirclesEnabled() ? dp(set.getCircleRadius()) : 0) + dp(4);
                for (int j = 0; j < entries.size(); j++) {
                    Entry e = entries.get(j);
                    canvas.drawText(formatValue(set, e, i), toPixelX(e.getX()), toPixelY(e.getY() * phaseY) - lift, textPaint);
                }
            }
        }

        if (highlights != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1));
            // This colour is fixed for every set in this stub, while the library reads each set's
            // own highlight colour, of which this value is the default.
            paint.setColor(HIGHLIGHT_COLOR);
            for (Highlight h : highlights) {
                Entry e = h == null ? null : data.getEntry(h.getDataSetIndex(), h.getEntryIndex());
                if (e != null && sets.get(h.getDataSetIndex()).isDrawHighlightIndicatorsEnabled()) {
                    float x = toPixelX(e.getX());
                    float y = toPixelY(e.getY() * phaseY);
                    canvas.drawLine(x, area.top, x, area.bottom, paint);
                    canvas.drawLine(area.left, y, area.right, y, paint);
                }
            }
        }
    }
}
