/*
 * Formats pie-chart values as whole numbers with digit grouping, adding a percent sign only when
 * the chart uses percent values.
 */
package com.evdanix.qbank.view;

import com.github.mikephil.charting.formatter.ValueFormatter;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;

import java.text.DecimalFormat;

public class PercentValueFormatter extends ValueFormatter {

    private PieChart chart;

    public DecimalFormat decimalFormat = new DecimalFormat("###,###,##0");

    @Override
    public String getFormattedValue(float value) {
        // The pattern has no fraction digits. For example, 1234.6 gives "1,235 %" in a
        // comma-grouping locale.
        return decimalFormat.format(value) + " %";
    }

    @Override
    public String getPieLabel(float value, PieEntry pieEntry) {
        // The percent sign is added only when a chart is set and has percent values turned on.
        // Otherwise the plain grouped number is returned.
        if (chart != null && chart.isUsePercentValuesEnabled()) {
            return getFormattedValue(value);
        } else return decimalFormat.format(value);
    }

}
