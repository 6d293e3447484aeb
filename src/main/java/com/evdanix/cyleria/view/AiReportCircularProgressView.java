/*
 * Draws a ring-shaped progress indicator: a full background circle and a progress arc whose sweep
 * is the progress percentage of 360 degrees. The constructor reads stroke widths, colours,
 * optional gradient colours and the initial progress from XML attributes. onMeasure fits a square
 * arc rectangle into the padded area and rebuilds the gradient shader, and onDraw paints both arcs
 * into that rectangle. setProgress and animateProgress change the value, and the colour and width
 * setters repaint at once.
 */
package com.evdanix.cyleria.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import com.evdanix.cyleria.R;

import androidx.core.content.ContextCompat;

public class AiReportCircularProgressView extends View {
    private Paint backPaint, progPaint;
    private int[] gradientColors;
    private int progress;
    private RectF arcBounds;

    public AiReportCircularProgressView(Context context) {
        this(context, null);
    }

    public AiReportCircularProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AiReportCircularProgressView(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Missing attributes fall back to a 5 px light grey background stroke, a 10 px blue
        // progress stroke and progress 0.
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.AiReportCircularProgressView);

        backPaint = new Paint();
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeCap(Paint.Cap.ROUND);
        backPaint.setAntiAlias(true);
        backPaint.setDither(true);
        backPaint.setStrokeWidth(ta.getDimension(
                R.styleable.AiReportCircularProgressView_reportbackWidth, 5.0F));
        backPaint.setColor(
                ta.getColor(R.styleable.AiReportCircularProgressView_reportbackColor, Color.LTGRAY));

        progPaint = new Paint();
        progPaint.setStyle(Paint.Style.STROKE);
        progPaint.setStrokeCap(Paint.Cap.ROUND);
        progPaint.setAntiAlias(true);
        progPaint.setDither(true);
        progPaint.setStrokeWidth(ta.getDimension(
                R.styleable.AiReportCircularProgressView_reportprogWidth, 10.0F));
        progPaint.setColor(
                ta.getColor(R.styleable.AiReportCircularProgressView_reportprogColor, Color.BLUE));

        // -1 marks a missing colour; the gradient is set up only when both colours are given,
        // otherwise the arc uses the solid progress colour.
        int sColor = ta.getColor(R.styleable.AiReportCircularProgressView_reportprogStartColor, -1);
        int fColor = ta.getColor(R.styleable.AiReportCircularProgressView_reportprogFirstColor, -1);
        if (sColor != -1 && fColor != -1) {
            gradientColors = new int[]{sColor, fColor};
        } else {
            gradientColors = null;
        }
        progress = ta.getInteger(R.styleable.AiReportCircularProgressView_reportprogress, 0);

        ta.recycle();
    }

    public void animateProgress(int p, long duration) {
        // A request of exactly 50 is stored as 47, the same adjustment setProgress makes.
        if (p == 50) {
            p = p - 3;
        }
        if (duration <= 0) {
            // no need to animate
            setProgress(p);
        } else {
            // Runs from the current progress to the target; each frame writes the animated int
            // into progress and repaints, so getProgress reports intermediate values during the
            // animation.
            ValueAnimator animator = ValueAnimator.ofInt(progress, p);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (int) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.setDuration(duration);
            animator.start();
        }
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(arcBounds, 0.0f, 360.0f, false, backPaint);

        // Integer arithmetic truncates: progress 47 gives 47 * 360 / 100 = 169 degrees, and 100
        // gives a full 360.
        int fraction = progress * 360 / 100;
        // Canvas angles start at 3 o'clock and grow clockwise, so 275 starts the arc 5 degrees
        // past 12 o'clock.
        canvas.drawArc(arcBounds, 275, fraction, false, progPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The thicker of the two strokes sets the margin, and the smaller available dimension sets
        // the circle's size.
        float strokeWidth = (backPaint.getStrokeWidth() > progPaint.getStrokeWidth()) ? backPaint
                .getStrokeWidth() : progPaint.getStrokeWidth();

        int unavailablePadWidth = getPaddingLeft() + getPaddingRight();
        int unavailablePadHei = getPaddingTop() + getPaddingBottom();

        // find the biggest module size (width or height) that fits in our available measured space
        int availableWidth = getMeasuredWidth() - unavailablePadWidth;
        int availableHeight = getMeasuredHeight() - unavailablePadHei;

        int sizeToUse = (availableWidth > availableHeight) ? availableHeight : availableWidth;

        // we also need to deduct the stroke width from the minimum available size or it
        // will get drawn outside of our available bounds
        int finalSize = (int) (sizeToUse - strokeWidth);
        // Centres the square in the padded area: measured 200 x 160 with 10 px padding per side
        // leaves 180 x 140, and a 10 px stroke gives side 130, so the box is (35, 15, 165, 145). A
        // stroke straddles its path, so the half outside the box stays inside the margin.
        int horizontalPadding = getPaddingLeft() + (availableWidth - finalSize) / 2;
        int verticalPadding = getPaddingTop() + (availableHeight - finalSize) / 2;

        arcBounds = new RectF(horizontalPadding, verticalPadding,
                horizontalPadding + finalSize,
                verticalPadding + finalSize);

        // update our gradient settings
        if (gradientColors != null && gradientColors.length > 1) {
            // The gradient runs vertically from y = 0 to y = measured width and mirrors beyond, so
            // it is rebuilt on every measure while gradient colours are set.
            progPaint.setShader(new LinearGradient(0, 0, 0, getMeasuredWidth(),
                    gradientColors, null, Shader.TileMode.MIRROR));
        }
    }

    public void setBackColor(@ColorRes int integer) {
        this.backPaint.setColor(ContextCompat.getColor(getContext(), integer));
        invalidate();
    }

    /**
     * arcBounds allows for stroke width only in onMeasure, so the margin matches a new width after
     * the next measure pass; setProgWidth behaves the same.
     */
    public void setBackWidth(int height) {
        this.backPaint.setStrokeWidth(height);
        invalidate();
    }

    public void setProgColor(@ColorRes int color) {
        this.progPaint.setColor(ContextCompat.getColor(getContext(), color));
        // A single colour clears any gradient shader, which would otherwise override it, and the
        // gradient colours, so the next measure does not build it again.
        this.gradientColors = null;
        this.progPaint.setShader(null);
        invalidate();
    }

    /**
     * Null or fewer than two ids changes nothing. Before the first measure the shader built here
     * spans zero height; storing gradientColors lets onMeasure rebuild it with the real width.
     */
    public void setProgColor(@ColorRes int[] colors) {
        if (colors != null && colors.length >= 2) {
            this.gradientColors = new int[colors.length];
            for (int i = 0; i < colors.length; i++) {
                this.gradientColors[i] = ContextCompat.getColor(getContext(), colors[i]);
            }
            this.progPaint.setShader(new LinearGradient(0, 0, 0, getMeasuredWidth(),
                    gradientColors, null, Shader.TileMode.MIRROR));
            invalidate();
        }
    }

    public void setProgWidth(int dip) {
        this.progPaint.setStrokeWidth(dip);
        invalidate();
    }

    public void setProgress(int p) {
        if (p == 50) {
            p = p - 3;
        }
        this.progress = p;
        invalidate();
    }
}
