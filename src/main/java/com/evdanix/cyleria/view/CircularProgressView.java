/*
 * Draws a ring chart: a light grey full circle as the backdrop, then one stroked arc per value,
 * laid end to end clockwise from the top. setData copies the given values and colour lists into
 * the view's own lists and asks for a redraw, and onDraw sums those values and sizes each arc by
 * its share. Colours are matched to values by list index.
 */
package com.evdanix.cyleria.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Ring chart of the learning report: each value gets an arc in proportion to its share of the total,
 * drawn with its own gradient colours.
 */
public class CircularProgressView extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final List<Float> values = new ArrayList<>();
    private final List<List<Integer>> colors = new ArrayList<>();

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both rings are 10dp thick, converted to pixels with the screen density.
        float stroke = 10 * getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(stroke);
        backPaint.setColor(Color.parseColor("#f1f1f1"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
    }

    /** values[i] is drawn with colors[i] (two or more colours of a gradient). */
    public void setData(List<Float> values, List<List<Integer>> colors) {
        this.values.clear();
        this.colors.clear();
        if (values != null) {
            this.values.addAll(values);
        }
        if (colors != null) {
            this.colors.addAll(colors);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = backPaint.getStrokeWidth() / 2;
        // The oval is inset by half the stroke so the stroke stays inside the view bounds instead
        // of being clipped at the edges.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, backPaint);
        float total = 0;
        for (Float v : values) {
            // A null value counts as zero here and in the sweep below.
            total += v == null ? 0 : v;
        }
        // With nothing positive to show, only the grey backdrop is drawn, which also avoids
        // dividing by zero.
        if (total <= 0) {
            return;
        }
        // Minus 90 degrees is twelve o'clock, the start of the first arc.
        float start = -90;
        for (int i = 0; i < values.size(); i++) {
            // For values 1 and 3 the total is 4, so the sweeps are 90 and 270 degrees.
            float sweep = 360f * (values.get(i) == null ? 0 : values.get(i)) / total;
            List<Integer> c = i < colors.size() ? colors.get(i) : null;
            if (c != null && c.size() >= 2) {
                int[] arr = new int[c.size()];
                for (int k = 0; k < arr.length; k++) {
                    arr[k] = c.get(k);
                }
                // Null positions spread the gradient colours evenly around the ring.
                arcPaint.setShader(new SweepGradient(oval.centerX(), oval.centerY(), arr, null));
            } else {
                arcPaint.setShader(null);
                // Without a gradient the arc is solid: its single colour, or grey when it has no
                // colours.
                arcPaint.setColor(c != null && c.size() == 1 ? c.get(0) : Color.GRAY);
            }
            canvas.drawArc(oval, start, sweep, false, arcPaint);
            start += sweep;
        }
    }
}
