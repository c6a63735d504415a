// Stand-in for MPAndroidChart's PieChart: draws one slice per entry, clockwise from the top, each
// the entry's share of the total, with a hole in the middle (holding the centre text), the value
// and label on each slice, and the selected slice drawn pushed out. A tap on a slice selects it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class PieChart extends Chart<PieData> {
    private static final float START_ANGLE = 270f;
    private static final float SELECTION_SHIFT_DP = 8f;

    private float holeRadiusPercent = 50f;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private boolean drawEntryLabels = true;
    private final RectF circle = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    /** The hole's radius in percent of the pie's. */
    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    private float total() {
        float total = 0;
        for (PieEntry e : data.getDataSet().getEntries()) {
            total += Math.abs(e.getY());
        }
        return total;
    }

    /** The start and sweep angle of each slice, as drawn now. */
    private float[][] angles() {
        List<PieEntry> entries = data.getDataSet().getEntries();
        float total = total();
        float[][] angles = new float[entries.size()][2];
        float angle = START_ANGLE;
        for (int j = 0; j < entries.size(); j++) {
            float sweep = total == 0 ? 0 : Math.abs(entries.get(j).getY()) / total * 360f * phaseX * phaseY;
            angles[j][0] = angle;
            angles[j][1] = sweep;
            angle += sweep;
        }
        return angles;
    }

    @Override
    protected void drawChart(Canvas canvas, RectF content) {
        float radius = Math.min(content.width(), content.height()) / 2 - dp(SELECTION_SHIFT_DP);
        if (radius <= 0) {
            circle.setEmpty();
            return;
        }
        circle.set(content.centerX() - radius, content.centerY() - radius, content.centerX() + radius, content.centerY() + radius);
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float[][] angles = angles();
        float gap = (float) Math.toDegrees(dp(set.getSliceSpace()) / radius);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        RectF shifted = new RectF();
        for (int j = 0; j < entries.size(); j++) {
            float sweep = angles[j][1] - gap;
            if (sweep <= 0) {
                continue;
            }
            paint.setColor(set.getColor(j));
            RectF oval = circle;
            if (isHighlighted(0, j)) {
                float shift = dp(SELECTION_SHIFT_DP);
                shifted.set(circle.left - shift, circle.top - shift, circle.right + shift, circle.bottom + shift);
                oval = shifted;
            }
            canvas.drawArc(oval, angles[j][0] + gap / 2, sweep, true, paint);
        }
        float hole = radius * holeRadiusPercent / 100f;
        // Only the white hole is drawn here; by default the library also draws a translucent ring
        // just outside the hole.
        if (hole > 0) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(circle.centerX(), circle.centerY(), hole, paint);
        }

        if (isDrawingValues(set) || drawEntryLabels) {
            setUpValuePaint(set);
            float lineHeight = textHeight(textPaint);
            float textRadius = hole > 0 ? (radius + hole) / 2 : radius * 0.7f;
            for (int j = 0; j < entries.size(); j++) {
                if (angles[j][1] <= 0) {
                    continue;
                }
                double middle = Math.toRadians(angles[j][0] + angles[j][1] / 2);
                float x = circle.centerX() + (float) (textRadius * Math.cos(middle));
                float y = circle.centerY() + (float) (textRadius * Math.sin(middle));
                boolean both = isDrawingValues(set) && drawEntryLabels && entries.get(j).getLabel() != null;
                if (isDrawingValues(set)) {
                    canvas.drawText(formatValue(set, entries.get(j), 0), x, both ? y : y + lineHeight / 3, textPaint);
                }
                if (drawEntryLabels && entries.get(j).getLabel() != null) {
                    // Entry labels share the value paint in this stub, whereas the library draws
                    // them with a separate paint that is white by default.
                    canvas.drawText(entries.get(j).getLabel(), x, both ? y + lineHeight : y + lineHeight / 3, textPaint);
                }
            }
        }

        if (drawCenterText && centerText.length() > 0) {
            textPaint.setTypeface(null);
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(dp(12));
            textPaint.setTextAlign(Paint.Align.CENTER);
            String[] lines = centerText.toString().split("\n");
            float lineHeight = textHeight(textPaint);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            float top = circle.centerY() - lines.length * lineHeight / 2 - metrics.ascent;
            for (int i = 0; i < lines.length; i++) {
                canvas.drawText(lines[i], circle.centerX(), top + i * lineHeight, textPaint);
            }
        }
    }

    @Override
    protected float[] getMarkerPosition(Highlight highlight, Entry entry) {
        if (circle.isEmpty() || highlight.getEntryIndex() >= angles().length) {
            return null;
        }
        float[] angle = angles()[highlight.getEntryIndex()];
        double middle = Math.toRadians(angle[0] + angle[1] / 2);
        // The marker point sits on the pie's rim in this stub; the library moves it inward, to the
        // middle of the slice's ring.
        float radius = circle.width() / 2;
        return new float[]{circle.centerX() + (float) (radius * Math.cos(middle)),
                circle.centerY() + (float) (radius * Math.sin(middle))};
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (circle.isEmpty()) {
            return null;
        }
        float dx = x - circle.centerX();
        float dy = y - circle.centerY();
        double distance = Math.sqrt(dx * dx + dy * dy);
        float radius = circle.width() / 2;
        if (distance > radius + dp(SELECTION_SHIFT_DP) || distance < radius * holeRadiusPercent / 100f) {
            return null;
        }
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        float[][] angles = angles();
        for (int j = 0; j < angles.length; j++) {
            double fromStart = ((angle - angles[j][0]) % 360 + 360) % 360;
            if (fromStart < angles[j][1]) {
                return new Highlight(0, j);
            }
        }
        return null;
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        for (int j = 0; j < entries.size(); j++) {
            if (entries.get(j).getLabel() != null) {
                labels.add(entries.get(j).getLabel());
                colors.add(set.getColor(j));
            }
        }
    }
}
