// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.charts.LineChart): draws its LineData as lines with circles and value labels over a
// grid, with x labels at the bottom or top and y labels on the left.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends Chart<LineData> {

    protected XAxis mXAxis = new XAxis();
    protected YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected int mGridBackgroundColor = 0;
    protected boolean mPinchZoomEnabled;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isEmpty() {
        return mData == null || mData.getEntryCount() == 0;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    /**
     * Only stored; this stub handles no pinch or other zoom gestures, unlike MPAndroidChart.
     */
    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    private String label(AxisBase axis, float value) {
        ValueFormatter f = axis.getValueFormatter();
        if (f != null) {
            return f.getAxisLabel(value, axis);
        }
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.valueOf(value);
    }

    @Override
    protected void drawData(Canvas canvas) {
        float xMin = Float.MAX_VALUE;
        float xMax = -Float.MAX_VALUE;
        float yMin = Float.MAX_VALUE;
        float yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            xMin = Math.min(xMin, set.getXMin());
            xMax = Math.max(xMax, set.getXMax());
            yMin = Math.min(yMin, set.getYMin());
            yMax = Math.max(yMax, set.getYMax());
        }
        // Every data set is scaled against the left axis and the right axis is never drawn,
        // whereas MPAndroidChart draws the right axis by default and maps each set to its own
        // axis.
        YAxis axis = mAxisLeft;
        float range = Math.abs(yMax - yMin);
        if (range == 0) {
            range = Math.max(1f, Math.abs(yMax));
        }
        float bottomValue = axis.isAxisMinCustom() ? axis.getAxisMinimum() : yMin - range / 100f * axis.getSpaceBottom();
        float topValue = axis.isAxisMaxCustom() ? axis.getAxisMaximum() : yMax + range / 100f * axis.getSpaceTop();
        if (topValue <= bottomValue) {
            topValue = bottomValue + 1;
        }
        xMin -= mXAxis.getSpaceMin();
        xMax += mXAxis.getSpaceMax();
        if (xMax <= xMin) {
            xMax = xMin + 1;
        }

        float left = dp(axis.isEnabled() && axis.isDrawLabelsEnabled() ? 30 : 10);
        float right = getWidth() - dp(10);
        float top = dp(10);
        float bottom = getHeight() - dp(mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? 20 : 10);
        // Any non-zero colour fills the grid area here, whereas MPAndroidChart fills it only after
        // setDrawGridBackground(true).
        if (mGridBackgroundColor != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(mGridBackgroundColor);
            canvas.drawRect(left, top, right, bottom, paint);
        }

        // y grid and labels
        int yCount = axis.getLabelCount();
        paint.setTextSize(dp(axis.getTextSize()));
        // Labels are spaced evenly across the range as if forced, ignoring granularity, whereas
        // MPAndroidChart picks rounded intervals unless label forcing is on.
        for (int i = 0; i < yCount; i++) {
            float value = bottomValue + (topValue - bottomValue) * i / (yCount - 1);
            float y = bottom - (bottom - top) * i / (yCount - 1);
            if (axis.isEnabled() && axis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(axis.getGridColor());
                paint.setStrokeWidth(dp(axis.getGridLineWidth()));
                paint.setPathEffect(axis.getGridDashPathEffect());
                canvas.drawLine(left, y, right, y, paint);
                paint.setPathEffect(null);
            }
            if (axis.isEnabled() && axis.isDrawLabelsEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(axis.getTextColor());
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(label(axis, value), left - dp(4), y, paint);
            }
        }
        // x axis line and labels
        if (mXAxis.isEnabled()) {
            float axisY = mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? top : bottom;
            if (mXAxis.isDrawAxisLineEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(mXAxis.getAxisLineColor());
                paint.setStrokeWidth(dp(mXAxis.getAxisLineWidth()));
                canvas.drawLine(left, axisY, right, axisY, paint);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(mXAxis.getTextColor());
                paint.setTextSize(dp(mXAxis.getTextSize()));
                paint.setTextAlign(Paint.Align.CENTER);
                int xCount = mXAxis.getLabelCount();
                for (int i = 0; i < xCount; i++) {
                    float value = xMin + (xMax - xMin) * i / (xCount - 1);
                    float x = left + (right - left) * i / (xCount - 1);
                    float textY = mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? top - dp(2) : bottom + dp(mXAxis.getTextSize() + 2);
                    canvas.drawText(label(mXAxis, value), x, textY, paint);
                }
            }
        }
        // lines, circles, values
        for (ILineDataSet set : mData.getDataSets()) {
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = left + (right - left) * (e.getX() - xMin) / (xMax - xMin);
                float y = bottom - (bottom - top) * (e.getY() - bottomValue) / (topValue - bottomValue);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, paint);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = left + (right - left) * (e.getX() - xMin) / (xMax - xMin);
                float y = bottom - (bottom - top) * (e.getY() - bottomValue) / (topValue - bottomValue);
                if (set.isDrawCirclesEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, dp(set.getCircleRadius()), paint);
                }
                if (set.isDrawValuesEnabled()) {
                    ValueFormatter f = set.getValueFormatter();
                    String text = f != null ? f.getPointLabel(e) : String.valueOf(e.getY());
                    paint.setColor(set.getValueTextColor());
                    paint.setTextSize(dp(set.getValueTextSize()));
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(text, x, y - dp(set.getCircleRadius() + 4), paint);
                }
            }
        }
    }
}
