/*
 * Draws a circular progress ring in the largest square that fits the view: a full background
 * circle in the line color, then a round-capped arc in the progress color that starts at twelve
 * o'clock and sweeps clockwise. Progress is a percentage; setProgress clamps it to 0..100, and
 * each setter redraws the view.
 */
package com.evdanix.qbank.videoanswer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.blankj.utilcode.util.ConvertUtils;
import com.evdanix.qbank.R;

public class QbankVideoReportCircleProgressbar extends View {
    /**
     * Holds a resolved color value; the default resource id is resolved in the constructor.
     */
    private int lineColor = R.color.qbank_c_FDF6EC;
    private int lineWidth = ConvertUtils.dp2px(6);
    /**
     * Like lineColor, starts as a resource id and is replaced by the resolved color in the
     * constructor.
     */
    private int progressColor = R.color.qbank_c_FFF0C988;
    private int progressWidth = ConvertUtils.dp2px(6);
    private Paint paint = new Paint();
    private RectF arcRect = new RectF();
    /**
     * Defaults to 50, which draws half the ring.
     */
    private float progress = 50;
    private Context context;

    public QbankVideoReportCircleProgressbar(Context context) {
        this(context, null);
    }

    public QbankVideoReportCircleProgressbar(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public float getProgress() {
        return progress;
    }

    /**
     * The ticker adds 1 percent every durationMillis / 100, here 600 ms, so 0 to 100 takes one
     * minute.
     */
    private long durationMillis = 60 * 1000;
    final Rect bounds = new Rect();

    public QbankVideoReportCircleProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Turns the default resource ids into color values; drawing uses these fields directly as
        // colors.
        lineColor = context.getResources().getColor(lineColor);
        progressColor = context.getResources().getColor(progressColor);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        getDrawingRect(bounds);
        // Radius is half the shorter side; a 200 x 120 view gives 60.
        int min = (bounds.height() > bounds.width() ? bounds.width() : bounds.height()) / 2;
        //底环
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        // The stroke is centered on the path, so the radius is reduced by half its width to keep
        // it inside the view; for example 60 - 9 = 51 when the line is 18 px.
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), min - lineWidth / 2, paint);
        //绘制亮色弧形
        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(progressWidth);
        paint.setAntiAlias(true);
        int padding = lineWidth / 2;
        // The arc rectangle is the square around the ring's circle, inset by half the line width,
        // so the arc lines up with the background ring.
        arcRect.set(bounds.centerX() - min + padding, bounds.centerY() - min + padding, bounds.centerX() + min - padding, bounds.centerY() + min - padding);
        // Sweep is progress percent of 360 degrees; 25 gives 90, a quarter ring ending at three
        // o'clock.
        canvas.drawArc(arcRect, -90f, (progress * 360) / 100, false, paint);
    }

    public void setLineColor(@ColorInt int lineColor) {
        this.lineColor = lineColor;
        invalidate();
    }

    private float clamp(float number) {
        if (number > 100) {
            return 100;
        }
        if (number < 0) {
            return 0;
        }
        return number;
    }

    public void setProgress(float progress) {
        this.progress = clamp(progress);
        invalidate();
    }

    private Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            // Removing pending copies first keeps one tick queued at a time.
            removeCallbacks(this);
            progress += 1;
            // Once progress passes 100 it is clamped back and not reposted, which ends the loop.
            if (progress < 0 || progress > 100) {
                progress = clamp(progress);
            } else {
                QbankVideoReportCircleProgressbar.this.invalidate();
                postDelayed(progressTicker, durationMillis / 100);
            }
        }
    };

    public void setProgressColor(@ColorInt int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }
}
