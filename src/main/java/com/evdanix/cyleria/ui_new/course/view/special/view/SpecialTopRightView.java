/*
 * Paints the view in a solid color and cuts a transparent, anti-aliased circle out of it, with the
 * circle centered left of the view so only its right edge shows. Each onDraw fills an offscreen
 * bitmap the size of the canvas, clears the circle in it and copies the result onto the view's
 * canvas. setBgColor swaps the fill and requests a redraw from any thread.
 */
package com.evdanix.cyleria.ui_new.course.view.special.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.evdanix.cyleria.R;

import androidx.core.content.ContextCompat;

import util.DensityUtil;

/**
 * 纯色背景上挖出一个透明圆形的view
 */
public class SpecialTopRightView extends View {
    private Paint paint;
    private PorterDuffXfermode xfermode;
    private Canvas canvas;
    private Bitmap bitmap;
    /**
     * Fill color; taken from a color resource at construction and replaced by setBgColor.
     */
    @ColorInt
    private int bgColor;

    public SpecialTopRightView(Context context) {
        super(context);
        initColor(context, null);
    }

    public SpecialTopRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColor(context, attrs);
    }

    /**
     * Only the color resource is read; the attribute set is not consulted, so XML cannot change
     * the starting color.
     */
    private void initColor(Context context, AttributeSet attrs) {
        bgColor = ContextCompat.getColor(getContext(), R.color.cl_F2D399);
    }

    /**
     * 刷新view
     */
    private void refresh() {
        // invalidate must run on the UI thread; postInvalidate queues the redraw when setBgColor
        // is called from another thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    private int measureHeight(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Non-exact modes reuse the current height, which is 0 before the first layout;
            // AT_MOST then caps it at the spec size.
            result = getHeight();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * Determines the width of this view
     * @param measureSpec A measureSpec packed into an int
     * @return The width of the view, honoring constraints from measureSpec
     */
    private int measureWidth(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Example: AT_MOST 300 px on a 1080 px wide screen gives 300; UNSPECIFIED gives 1080.
            result = DensityUtil.getScreenWidth(getContext());
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing into a separate bitmap keeps the CLEAR mode confined to this fill instead of the
        // view's canvas.
        bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(bitmap);
        Paint colorPaint = new Paint();
        colorPaint.setColor(bgColor);
        this.canvas.drawRect(0, 0, this.canvas.getWidth(), this.canvas.getHeight(), colorPaint);
        if (paint == null) {
            paint = new Paint();
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
            paint.setXfermode(xfermode);
            paint.setAntiAlias(true);
        }
        // Center (−21dp, 14dp), radius 35dp: the circle reaches only x = 14dp inside the view, so
        // just a 14dp-wide sliver of its right side is cut out along the left edge.
        this.canvas.drawCircle(-DensityUtil.dip2px(getContext(),21), DensityUtil.dip2px(getContext(),14), DensityUtil.dip2px(getContext(),35), paint);
        canvas.drawBitmap(bitmap, 0, 0, colorPaint);
        // Freed right after compositing; the next draw allocates a new one.
        bitmap.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        refresh();
    }
}
