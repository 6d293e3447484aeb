// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.charts.PieChart): draws its PieData as slices, with values shown as percentages when
// setUsePercentValues(true).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

public class PieChart extends Chart<PieData> {

    private boolean mUsePercentValues;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return mUsePercentValues;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float total = 0;
        for (PieEntry e : mData.getDataSet().getValues()) {
            total += e.getValue();
        }
        if (total <= 0) {
            return;
        }
        float size = Math.min(getWidth(), getHeight()) - dp(20);
        RectF oval = new RectF((getWidth() - size) / 2, (getHeight() - size) / 2,
                (getWidth() + size) / 2, (getHeight() + size) / 2);
        float angle = 270f;
        int index = 0;
        for (PieEntry e : mData.getDataSet().getValues()) {
            float sweep = 360f * e.getValue() / total;
            paint.setColor(mData.getDataSet().getColor(index++));
            // Slices are drawn solid with no centre hole and no entry labels, unlike
            // MPAndroidChart, whose pie has a hole and entry labels by default.
            canvas.drawArc(oval, angle, sweep, true, paint);
            ValueFormatter f = mData.getValueFormatter();
            float value = mUsePercentValues ? e.getValue() / total * 100f : e.getValue();
            String text = f != null ? f.getPieLabel(value, e) : String.valueOf(value);
            double mid = Math.toRadians(angle + sweep / 2);
            float r = size / 3;
            paint.setColor(0xff000000);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(dp(12));
            canvas.drawText(text, oval.centerX() + (float) (Math.cos(mid) * r), oval.centerY() + (float) (Math.sin(mid) * r), paint);
            angle += sweep;
        }
    }
}
