/*
 * Keeps two values: progress, the clamped target that getProgress returns, and shownProgress, the
 * fraction onDraw actually paints. setProgress either copies the target into shownProgress or
 * animates shownProgress toward it. The one animator field is shared: each setProgress cancels the
 * previous animator, and release, also run on detach, ends it.
 */
package com.evdanix.qbank.ui.report.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Report ring: an outline circle with an arc over it for a rate from 0 to 1 (accuracy or score
 * rate). The COUNT type grows the arc to the new rate in a short animation; NORMAL draws it at once.
 */
public class QbankCircleShadeProgressbar extends View {

    public enum ProgressType {
        NORMAL, COUNT
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int outLineColor = Color.LTGRAY;
    private int progressColor = Color.GREEN;
    private int progressLineWidth = 20;
    private ProgressType progressType = ProgressType.NORMAL;
    private float progress;
    private float shownProgress;
    private ValueAnimator animator;

    public QbankCircleShadeProgressbar(Context context) {
        this(context, null);
    }

    public QbankCircleShadeProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public int getOutLineColor() {
        return outLineColor;
    }

    public void setOutLineColor(int outLineColor) {
        this.outLineColor = outLineColor;
        invalidate();
    }

    public int getProgressColor() {
        return progressColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public int getProgressLineWidth() {
        return progressLineWidth;
    }

    public void setProgressLineWidth(int progressLineWidth) {
        this.progressLineWidth = progressLineWidth;
        invalidate();
    }

    public ProgressType getProgressType() {
        return progressType;
    }

    /**
     * Only the next setProgress reads this, so changing the type does not affect an animation
     * already running.
     */
    public void setProgressType(ProgressType progressType) {
        this.progressType = progressType;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Clamps to 0..1, so setProgress(1.3f) stores 1 and setProgress(-0.2f) stores 0.
        this.progress = Math.max(0f, Math.min(1f, progress));
        // Cancelling leaves shownProgress where the old animation stopped, so the next animation
        // continues from the arc on screen.
        if (animator != null) animator.cancel();
        if (progressType == ProgressType.COUNT) {
            // The animation starts from shownProgress, not from the old target: if it is cut off
            // at 0.4 on the way to 0.8, a new call with 0.5 animates from 0.4 to 0.5.
            animator = ValueAnimator.ofFloat(shownProgress, this.progress);
            animator.setDuration(600);
            animator.addUpdateListener(a -> {
                shownProgress = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            shownProgress = this.progress;
            invalidate();
        }
    }

    public void release() {
        if (animator != null) {
            // end() moves the animation to its final value, so shownProgress reaches the target
            // before the reference is dropped.
            animator.end();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = progressLineWidth / 2f;
        // Insets the oval by half the stroke so the line stays inside the view and its padding:
        // width 200, stroke 20 and no padding give left 10 and right 190.
        oval.set(half + getPaddingLeft(), half + getPaddingTop(),
                getWidth() - half - getPaddingRight(), getHeight() - half - getPaddingBottom());
        paint.setStrokeWidth(progressLineWidth);
        paint.setColor(outLineColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(progressColor);
        // Starts at -90 degrees (twelve o'clock) and sweeps clockwise, so shownProgress 0.25 draws
        // a 90-degree arc.
        canvas.drawArc(oval, -90, 360 * shownProgress, false, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }
}
