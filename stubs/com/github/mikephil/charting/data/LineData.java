// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.data.LineData): the data sets a LineChart draws, with shared value-label settings.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData {

    private final List<ILineDataSet> mDataSets;

    public LineData() {
        mDataSets = new ArrayList<>();
    }

    public LineData(ILineDataSet... dataSets) {
        mDataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public LineData(List<ILineDataSet> dataSets) {
        mDataSets = dataSets == null ? new ArrayList<ILineDataSet>() : dataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public ILineDataSet getDataSetByIndex(int index) {
        if (index < 0 || index >= mDataSets.size()) {
            return null;
        }
        return mDataSets.get(index);
    }

    public List<ILineDataSet> getDataSets() {
        return mDataSets;
    }

    /**
     * A null set is added to the list here, while MPAndroidChart's ChartData.addDataSet returns
     * without adding it.
     */
    public void addDataSet(ILineDataSet d) {
        mDataSets.add(d);
    }

    /**
     * This stub calls notifyDataSetChanged on each set; MPAndroidChart's
     * ChartData.notifyDataChanged instead recomputes the data's minimum and maximum values.
     */
    public void notifyDataChanged() {
        for (ILineDataSet set : mDataSets) {
            set.notifyDataSetChanged();
        }
    }

    /**
     * A null formatter is passed on to every set here, while MPAndroidChart's
     * ChartData.setValueFormatter returns without changing anything when given null.
     */
    public void setValueFormatter(ValueFormatter f) {
        for (ILineDataSet set : mDataSets) {
            set.setValueFormatter(f);
        }
    }

    public void setValueTextColor(int color) {
        for (ILineDataSet set : mDataSets) {
            set.setValueTextColor(color);
        }
    }

    public void setValueTextSize(float size) {
        for (ILineDataSet set : mDataSets) {
            set.setValueTextSize(size);
        }
    }

    public int getEntryCount() {
        int count = 0;
        for (ILineDataSet set : mDataSets) {
            count += set.getEntryCount();
        }
        return count;
    }
}
