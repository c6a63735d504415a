/*
 * Draws a faint ring, a quarter arc over it while spinning, and centred text. The arc moves by
 * redrawing itself: each onDraw while spinning advances the angle 8 degrees and asks for another
 * draw 16 ms later. The loop runs while spinning is true and stops after the next frame once
 * stopSpinning clears it. At that pace a full turn takes 45 frames, about 720 ms plus drawing
 * time.
 */
package com.obnetec.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A round busy indicator: an arc turns around a faint ring while spinning, with an optional line of
 * text in the middle.
 */
public class ProgressWheel extends View {
    private static final int ARC_SWEEP = 90;
    private static final int DEGREES_PER_FRAME = 8;
    private static final int FRAME_DELAY_MS = 16;

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    private boolean spinning = false;
    private int angle = 0;
    private String text = "";

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        final float barWidth = dp(4);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(barWidth);
        rimPaint.setColor(0x33FFFFFF);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    /** Starts the arc turning. */
    public void spin() {
        spinning = true;
        invalidate();
    }

    /** Stops the arc; the ring and text stay. */
    public void stopSpinning() {
        spinning = false;
        invalidate();
    }

    public void setText(String text) {
        this.text = text != null ? text : "";
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke width keeps the stroke inside the view, and the larger of left and top
        // padding is added to it; a 100x80 view with an 8 px stroke and no padding gives inset 4
        // and a 72 px square at left 14, top 4.
        final float inset = rimPaint.getStrokeWidth() / 2 + Math.max(getPaddingLeft(), getPaddingTop());
        final float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        final float left = (getWidth() - size) / 2f;
        final float top = (getHeight() - size) / 2f;
        bounds.set(left, top, left + size, top + size);

        canvas.drawArc(bounds, 360, 360, false, rimPaint);
        if (spinning) {
            // Subtracting 90 moves angle 0 from the canvas's 3 o'clock position to the top.
            canvas.drawArc(bounds, angle - 90, ARC_SWEEP, false, barPaint);
        }
        if (!text.isEmpty()) {
            // Ascent is negative, so this centres the text's height; ascent -30 and descent 8 on
            // an 80 px view put the baseline at 51.
            final float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
        }

        if (spinning) {
            angle = (angle + DEGREES_PER_FRAME) % 360;
            postInvalidateDelayed(FRAME_DELAY_MS);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
