/*
 * Draws a view filled with one color, except for a transparent circle cut out around one of its
 * four corners. The circle's radius equals the view's width. The color and the corner come from
 * XML attributes. Each draw paints into a fresh bitmap, clears the circle there and copies the
 * bitmap to the screen.
 */
package com.evdanix.cyleria.ui_new.course_home.other;

import android.content.Context;
import android.content.res.TypedArray;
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

import com.evdanix.cyleria.hepler.ScreenUtils;

/**
 * 给所在view设置背景色后，根据自定义的属性type画一个圆，以圆形以外的区块为背景色
 */

public class RadiusOtherView extends View {
    /**
     * Picks the circle's centre: 1 is the bottom-right corner, 2 bottom-left, 3 top-right and any
     * other value top-left. It defaults to 1 when read from XML.
     */
    private int rectType;
    @ColorInt
    private int bgColor;//整体背景颜色

    private Paint icPaint;
    private Paint mCirclePaint;
    private PorterDuffXfermode porterDuffXfermode;

    private Paint mBackgroundPaint;
    /**
     * An offscreen canvas over the bitmap made in onDraw. It is replaced on every draw.
     */
    private Canvas temp;


    public RadiusOtherView(Context context) {
        super(context);
        init(context, null);
    }

    public RadiusOtherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Without attributes, as with the one-argument constructor, bgColor and rectType keep the Java
     * default 0. The fill is then fully transparent and the circle sits at the top-left.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RadiusOtherView);

            bgColor = mTypedArray.getColor(R.styleable.RadiusOtherView_radiusOtherColor, ContextCompat.getColor(getContext(), R.color.cl_f6f6f6));
            rectType = mTypedArray.getInt(R.styleable.RadiusOtherView_radiusOtherType, 1);
            mTypedArray.recycle();
        }
    }

    /**
     * Calls invalidate() directly on the main thread and postInvalidate() from any other thread,
     * since invalidate() must run on the UI thread.
     */
    private void invalidateView() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    /**
     * Every mode yields specSize. Under AT_MOST the min is between two equal values, so the height
     * is always the parent's spec size.
     */
    private int measureHeight(int measureSpec) {

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // If the mode is not EXACTLY, the size comes from the spec size, so AT_MOST fills the
        // parent's limit.
        int result = specSize;
        if (specMode != MeasureSpec.EXACTLY) {
            if (specMode == MeasureSpec.AT_MOST) {
                // Take the minimum of the desired size and the spec size.
                result = Math.min(result, specSize);
            }
        } else {
            //指定了确定的数值
            result = specSize;
        }

        return result;
    }

    private int measureWidth(int measureSpec) {

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // The width starts from the screen width. AT_MOST takes the smaller of that and the limit,
        // EXACTLY takes the spec, and UNSPECIFIED keeps the screen width. For example, a 1080 px
        // screen with AT_MOST 720 gives 720.
        int result =ScreenUtils.getScreenWidth(getContext());
        if (specMode != MeasureSpec.EXACTLY) {
            if (specMode == MeasureSpec.AT_MOST) {
                // Take the minimum of the desired size and the spec size.
                result = Math.min(result, specSize);
            }
        } else {
            //指定了确定的数值
            result = specSize;
        }

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bitmap.createBitmap throws for a zero width, so drawing is skipped until the view has
        // been laid out.
        if (canvas.getWidth() <= 0) return;
        // The CLEAR mode needs an ARGB_8888 bitmap of its own to erase into, which leaves real
        // transparent pixels where the circle falls.
        Bitmap canvasBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        temp = new Canvas(canvasBitmap);

        Paint mPaint = new Paint();
        mPaint.setColor(bgColor);
        temp.drawRect(0, 0, temp.getWidth(), temp.getHeight(), mPaint);

        // The clearing paint is built once and reused on later draws.
        if (mCirclePaint == null) {
            mCirclePaint = new Paint();
            porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
            mCirclePaint.setXfermode(porterDuffXfermode);
            mCirclePaint.setAntiAlias(true);
        }
        float cx;
        float cy;
        switch (rectType) {
            case 1:
                cx = getWidth();
                cy = getHeight();
                break;
            case 2:
                cx = 0;
                cy = getHeight();
                break;
            case 3:
                cx = getWidth();
                cy = 0;
                break;
            default:
                cx = 0;
                cy = 0;
                break;
        }
        // For example, with type 1 on a 200x100 view, the circle is centred at (200,100) with
        // radius 200. Everything within 200 px of the bottom-right corner is cleared. The top-left
        // corner, about 224 px away, stays filled.
        temp.drawCircle(cx, cy, getWidth(), mCirclePaint);

        if (icPaint == null) {
            icPaint = new Paint();
            PorterDuffXfermode mode_src_over = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
            icPaint.setXfermode(mode_src_over);
            icPaint.setAntiAlias(true);
        }
        // mPaint here is the fill paint, whose default SRC_OVER mode simply copies the bitmap. The
        // bitmap is recycled straight away because each draw allocates a new one.
        canvas.drawBitmap(canvasBitmap, 0, 0, mPaint);
        canvasBitmap.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }
}
