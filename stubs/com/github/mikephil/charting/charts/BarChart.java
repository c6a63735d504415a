// Stand-in for MPAndroidChart's BarChart: draws a bar from zero to each entry's value, the bar
// width (from BarData) wide and centred on its x, with the values above (or inside) the bars and the
// selected bar covered in its data set's highlight colour.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean fitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Draws a grey bar the full height behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /** Widens the x range by half a bar on each side, so the outer bars are drawn whole. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    @Override
    protected float[] xDataRange(float xMin, float xMax) {
        float half = fitBars ? data.getBarWidth() / 2 : 0;
        return new float[]{xMin - half, xMax + half};
    }

    @Override
    protected float[] yDataRange(float yMin, float yMax) {
        return new float[]{Math.min(0, yMin), Math.max(0, yMax)};
    }

    @Override
    protected void drawData(Canvas canvas) {
        RectF area = getDataArea();
        float half = data.getBarWidth() / 2;
        List<IBarDataSet> sets = data.getDataSets();
        RectF bar = new RectF();
        for (int i = 0; i < sets.size(); i++) {
            IBarDataSet set = sets.get(i);
            List<BarEntry> entries = set.getEntries();
            paint.setStyle(Paint.Style.FILL);
            paint.setPathEffect(null);
            for (int j = 0; j < entries.size(); j++) {
                BarEntry e = entries.get(j);
                float y = e.getY() * phaseY;
                bar.set(toPixelX(e.getX() - half), toPixelY(Math.max(y, 0)), toPixelX(e.getX() + half), toPixelY(Math.min(y, 0)));
                if (drawBarShadow) {
                    // This grey is fixed here. MPAndroidChart uses the data set's bar shadow
                    // colour, whose default is this grey.
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(bar.left, area.top, bar.right, area.bottom, paint);
                }
                paint.setColor(set.getColor(j));
                canvas.drawRect(bar, paint);
                if (isHighlighted(i, j)) {
                    paint.setColor(set.getHighLightColor());
                    paint.setAlpha(set.getHighLightAlpha());
                    canvas.drawRect(bar, paint);
                }
            }
            if (isDrawingValues(set)) {
                setUpValuePaint(set);
                Paint.FontMetrics metrics = textPaint.getFontMetrics();
                for (int j = 0; j < entries.size(); j++) {
                    BarEntry e = entries.get(j);
                    float top = toPixelY(Math.max(e.getY() * phaseY, 0));
                    float baseline = drawValueAboveBar ? top - dp(4) - metrics.descent : top + dp(4) - metrics.ascent;
                    canvas.drawText(formatValue(set, e, i), toPixelX(e.getX()), baseline, textPaint);
                }
            }
        }
    }
}
