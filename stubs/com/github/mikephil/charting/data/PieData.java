// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.data.PieData): the data a PieChart draws.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class PieData {

    private final PieDataSet mDataSet;
    private ValueFormatter mFormatter;

    public PieData(PieDataSet dataSet) {
        mDataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return mDataSet;
    }

    public void setValueFormatter(ValueFormatter f) {
        // The formatter is only stored here; the library's PieData passes it on to its data set
        // instead.
        mFormatter = f;
    }

    public ValueFormatter getValueFormatter() {
        return mFormatter;
    }
}
