// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.data.PieDataSet): the slices of a pie chart with their colours.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    private final List<PieEntry> mValues;
    private final String mLabel;
    private List<Integer> mColors = new ArrayList<>();

    public PieDataSet(List<PieEntry> yVals, String label) {
        mValues = yVals == null ? new ArrayList<PieEntry>() : yVals;
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
    }

    public List<PieEntry> getValues() {
        return mValues;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }
}
