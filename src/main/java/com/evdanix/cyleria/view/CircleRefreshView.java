/*
 * Draws a filled pie wedge that starts at the bottom of the view and sweeps clockwise by percent
 * of a full turn. setPercent stores the value and repaints from any thread, skipping repeated zero
 * frames. onMeasure sizes the view and builds the square oval the wedge is cut from.
 */
package com.evdanix.cyleria.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;

import com.evdanix.cyleria.R;

import com.blankj.utilcode.util.SizeUtils;

import androidx.core.content.ContextCompat;

public class CircleRefreshView extends View {

    private float percent;

    @ColorRes
    private int colorRes = R.color.cl_f1f1f1;
    private Paint paint;
    private RectF arcBounds;
    private boolean zeroPercentDrawn;

    public CircleRefreshView(Context context) {
        super(context);
        initPaint(context, null);
    }

    public CircleRefreshView(Context context, @ColorRes int colorRes) {
        super(context);
        // colorRes must be assigned before initPaint, which reads it once to set the paint colour.
        this.colorRes = colorRes;
        initPaint(context, null);
    }

    public CircleRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context, attrs);
    }


    private void initPaint(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), colorRes));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    private void invalidateView() {
        // invalidate must run on the main thread; from other threads postInvalidate queues it, so
        // setPercent can be called from a background thread.
        if(Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    private int measureWidth(int pWidthMeasureSpec) {
        int result;
        int widthMode = MeasureSpec.getMode(pWidthMeasureSpec);
        int widthSize = MeasureSpec.getSize(pWidthMeasureSpec);

        // Without an exact size the default is 39 for width and 45 for height, passed through
        // SizeUtils.dp2px.
        if (widthMode != MeasureSpec.EXACTLY) {
            result = SizeUtils.dp2px(39.0F);

            if (widthMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, widthSize);
            }
        } else {
            result = widthSize;
        }

        return result;
    }

    private int measureHeight(int pHeightMeasureSpec) {
        int result;
        int heightMode = MeasureSpec.getMode(pHeightMeasureSpec);
        int heightSize = MeasureSpec.getSize(pHeightMeasureSpec);

        if (heightMode != MeasureSpec.EXACTLY) {
            result = SizeUtils.dp2px(45.0F);

            if (heightMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, heightSize);
            }
        } else {
            result = heightSize;
        }

        return result;
    }

    public float getPercent() {
        return percent;
    }

    @Override
    protected void onDraw(Canvas p_Canvas) {
        // percent is a fraction of a full turn: 0.25 sweeps 90 degrees starting at 90, the 6
        // o'clock position; useCenter true closes it into a pie slice.
        p_Canvas.drawArc(arcBounds, 90,
                percent * 360, true, paint);
        if(percent==0F){
            zeroPercentDrawn=true;
        }
    }

    @Override
    protected void onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec) {
        setMeasuredDimension(measureHeight(pWidthMeasureSpec), measureWidth(pHeightMeasureSpec));
        // offset stretches or shrinks the oval vertically into a square whose side is the measured
        // width, centred: width 100 and height 80 give offset 10 and bounds (0, -10, 100, 90).
        float offset=(getMeasuredWidth()-getMeasuredHeight())/2f;
        arcBounds = new RectF(0, -offset, getMeasuredWidth(),
                getMeasuredHeight()+offset);
    }

    public void setPercent(float percent) {
        // Negative input is drawn as 0 without clearing zeroPercentDrawn, so once a zero frame has
        // been drawn further negative calls skip the repaint; any value of 0 or more clears the
        // flag and repaints.
        if (percent < 0) {
            percent = 0f;
        } else {
            zeroPercentDrawn=false;
        }
        this.percent = percent;
        if (!zeroPercentDrawn) {
            invalidateView();
        }
    }
}
