/*
 * Stores the raw correct rate and score for the text and the getters, while a separate shownRate,
 * clamped to 0..1, drives the arc. setValues cancels any running animator, then either sets
 * shownRate at once or animates it from its current value. onMeasure asks for a 160 dp square, and
 * onDraw works out the stroke width and text positions from the current size on every draw.
 */
package com.evdanix.qbank.ui.report.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.text.DecimalFormat;

/**
 * Report dashboard: a 240-degree arc with the progress arc over it for the correct rate (0 to 1),
 * the score in large text in the middle and the correct rate in small text under it. The progress
 * grows to the new value over the animation time (0: drawn at once).
 */
public class QbankDashboardView extends View {

    /**
     * Angles run clockwise from three o'clock, so the arc spans 150 to 390 (30) degrees, leaving a
     * 120-degree gap at the bottom.
     */
    private static final float START_ANGLE = 150f;
    private static final float SWEEP_ANGLE = 240f;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Keeps at most one decimal and drops a zero fraction: 87.0 gives "87" and 86.5 gives "86.5".
     */
    private final DecimalFormat format = new DecimalFormat("0.#");

    private float largeTextSize;
    private int largeTextColor = Color.BLACK;
    private float smallTextSize;
    private int smallTextColor = Color.GRAY;
    private int arcColor = Color.LTGRAY;
    private int progressColor = Color.BLUE;
    private long progressAnimTime = 1000;

    private double correct;
    private double score;
    private float shownRate;
    private ValueAnimator animator;

    public QbankDashboardView(Context context) {
        this(context, null);
    }

    public QbankDashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        largeTextSize = sp(40f);
        smallTextSize = sp(12f);
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    /** Size in sp and colour of the score text. */
    public void setLargeTextStyle(float size, int color) {
        largeTextSize = sp(size);
        largeTextColor = color;
        invalidate();
    }

    /** Size in sp and colour of the correct-rate text. */
    public void setSmallTextStyle(float size, int color) {
        smallTextSize = sp(size);
        smallTextColor = color;
        invalidate();
    }

    public void setArcColor(int color) {
        arcColor = color;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setProgressAnimTime(long millis) {
        // Only the next setValues reads this, so a running animation keeps its old duration.
        progressAnimTime = millis;
    }

    /** correct: the correct rate from 0 to 1; score: the score shown in the middle. */
    public void setValues(double correct, double score) {
        this.correct = correct;
        this.score = score;
        // Only the arc target is clamped; correct is stored as given, so correct 1.2 shows
        // "正确率120%" while the arc stops at full.
        final float target = (float) Math.max(0d, Math.min(1d, correct));
        if (animator != null) {
            animator.cancel();
        }
        // A zero or negative time sets shownRate at once and creates no animator; any earlier
        // animator was cancelled just above.
        if (progressAnimTime <= 0) {
            shownRate = target;
            invalidate();
            return;
        }
        // Starting from shownRate makes an interrupted animation continue from the arc on screen.
        animator = ValueAnimator.ofFloat(shownRate, target);
        animator.setDuration(progressAnimTime);
        animator.addUpdateListener(a -> {
            shownRate = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public double getCorrect() {
        return correct;
    }

    public double getScore() {
        return score;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics());
        // resolveSize keeps 160 dp unless the spec is EXACTLY or caps it lower, so wrap_content
        // gives a 160 dp square when there is room.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is one fourteenth of the shorter side, at least 4 px: a 420x280 view gets a
        // 20 px stroke. The oval follows the full view, so a view that is not square draws an
        // elliptical arc.
        float stroke = Math.max(4f, Math.min(getWidth(), getHeight()) / 14f);
        float half = stroke / 2f;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(arcColor);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        arcPaint.setColor(progressColor);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * shownRate, false, arcPaint);

        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        textPaint.setTextSize(largeTextSize);
        textPaint.setColor(largeTextColor);
        // The score baseline sits a third of the large size below the centre, which roughly
        // centres the digits vertically.
        canvas.drawText(format.format(score), cx, cy + largeTextSize / 3f, textPaint);
        textPaint.setTextSize(smallTextSize);
        textPaint.setColor(smallTextColor);
        canvas.drawText("正确率" + format.format(correct * 100) + "%", cx, cy + largeTextSize / 3f + smallTextSize * 1.6f, textPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops further redraw requests after detach; shownRate keeps its last animated
        // value.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
