// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.interfaces.datasets.ILineDataSet): a set of line points with its look.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * Unlike the library's, which extends ILineRadarDataSet<Entry>, this interface extends nothing and
 * declares its own methods.
 */
public interface ILineDataSet {

    List<Entry> getValues();

    int getEntryCount();

    Entry getEntryForIndex(int index);

    String getLabel();

    YAxis.AxisDependency getAxisDependency();

    int getColor();

    int getCircleColor();

    float getLineWidth();

    float getCircleRadius();

    boolean isDrawCirclesEnabled();

    boolean isDrawValuesEnabled();

    int getValueTextColor();

    float getValueTextSize();

    ValueFormatter getValueFormatter();

    void setValueFormatter(ValueFormatter f);

    void setValueTextColor(int color);

    void setValueTextSize(float size);

    void notifyDataSetChanged();

    float getYMin();

    float getYMax();

    float getXMin();

    float getXMax();
}
