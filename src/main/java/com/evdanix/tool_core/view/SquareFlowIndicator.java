/*
 * A page indicator that draws a row of count equal circles in the inactive paint, then one circle
 * in the active paint over the circle at currentIndex. onMeasure sizes the view from the dot size,
 * spacing and padding unless the parent fixes the size. The setters change the count, index,
 * colors or dot size and request a redraw, plus a relayout when the measured size changes.
 */
package com.evdanix.tool_core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;
import android.graphics.Color;

import com.evdanix.tool_core.R;

import androidx.core.content.ContextCompat;

import util.DensityUtil;

public class SquareFlowIndicator extends View {
    /**
     * Sizes are held in pixels, converted from dp once at creation; activeSquareSize feeds only
     * the measured height.
     */
    private int activeSquareSize = DensityUtil.dpToPx(getContext(), 10);
    private final Paint activePaint;
    private int count = 6;
    private int currentIndex = 0;
    private final Paint inactivePaint;
    private float inactiveSquareSize;
    private int squareSpacing = DensityUtil.dpToPx(getContext(), 5);

    public SquareFlowIndicator(Context context) {
        super(context);
        inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initDefaults();
    }

    public SquareFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initDefaults();
    }

    public SquareFlowIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initDefaults();
    }

    private void initDefaults() {
        // The active dot is opaque white. Passing 1, 1 makes both paints use FILL.
        configurePaints(Color.WHITE, ContextCompat.getColor(getContext(), R.color.cl_47ffffff), 1, 1);

        inactiveSquareSize = DensityUtil.dpToPx(getContext(), 5);
    }

    /**
     * The inactive paint fills only for type 1, while the active paint fills for any type other
     * than 0; every other value gives a stroke.
     */
    private void configurePaints(int fillColor, int strokeColor, int activeType, int inactiveType) {
        inactivePaint.setStyle(inactiveType != 1 ? Style.STROKE : Style.FILL);
        inactivePaint.setColor(strokeColor);
        activePaint.setStyle(activeType != 0 ? Style.FILL : Style.STROKE);
        activePaint.setColor(fillColor);
    }

    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // Any other mode (UNSPECIFIED) gets the computed size.
        if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        }
        // Height is activeSquareSize + inactiveSquareSize + vertical padding + 1, truncated; at
        // density 1 with the defaults that is 10 + 5 + 0 + 1 = 16 px. Under AT_MOST it is capped
        // at the offered size.
        int result = (int) ((((float) activeSquareSize) + this.inactiveSquareSize) + ((float) getPaddingTop()) + ((float) getPaddingBottom()) + 1.0f);
        if (specMode == MeasureSpec.AT_MOST) {
            return Math.min(result, specSize);
        }
        return result;
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        }
        // Width covers count dots and the count - 1 gaps between them, plus horizontal padding and
        // 1: with the defaults at density 1, (5 + 5) × 6 − 5 + 1 = 56 px.
        int result = (int) ((((float) (getPaddingLeft() + getPaddingRight())) + ((((float) this.squareSpacing) + this.inactiveSquareSize) * ((float) this.count)) - ((float) this.squareSpacing) + 1.0f));
        if (specMode == MeasureSpec.AT_MOST) {
            return Math.min(result, specSize);
        }
        return result;
    }

    public int getCount() {
        return this.count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();

        // Dot i starts i × (spacing + size) right of the left padding and is a circle whose
        // diameter is inactiveSquareSize, placed at the top padding.
        for (int i = 0; i < this.count; i++) {
            float x = (float) left;
            if (i != 0) {
                x += ((float) i) * (((float) this.squareSpacing) + this.inactiveSquareSize);
            }

            canvas.drawCircle((x + (this.inactiveSquareSize / 2.0f)), (((float) getPaddingTop()) + (this.inactiveSquareSize / 2.0f)), (this.inactiveSquareSize / 2.0f), this.inactivePaint);
        }

        // The active dot uses the same step and radius and is drawn last, so it covers the
        // inactive dot at currentIndex; at density 1, index 2 is centered 22.5 px right of the
        // left padding.
        float x = (float) left;
        if (this.currentIndex != 0) {
            x += ((float) this.currentIndex) * (((float) this.squareSpacing) + this.inactiveSquareSize);
        }

        float top = (float) getPaddingTop();
        canvas.drawCircle((x + (this.inactiveSquareSize / 2.0f)), (top + (this.inactiveSquareSize / 2.0f)), (this.inactiveSquareSize / 2.0f), this.activePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * The count changes the measured width, so layout is requested before the redraw.
     */
    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    /**
     * Only the position of the active dot moves, so a redraw is enough.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        invalidate();
    }

    public void setFillColor(int fillColor) {
        this.activePaint.setColor(fillColor);
        invalidate();
    }

    public void setInactiveSquareSize(float squareSize) {
        // The value is in dp. The size changes the measured dimensions, so both layout and
        // redraw are requested.
        this.inactiveSquareSize = DensityUtil.dpToPx(getContext(), squareSize);
        requestLayout();
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        this.inactivePaint.setColor(strokeColor);
        invalidate();
    }
}
