package com.evdanix.qbank.view;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

/**
 * Labels the points of the AI report's correct-rate curve: the rate with at most one decimal and
 * a percent sign (75.5 gives "75.5%", 80 gives "80%").
 */
public class QbankAaLineChartValueFormatter extends ValueFormatter {

    private final DecimalFormat decimalFormat = new DecimalFormat("0.#");

    @Override
    public String getFormattedValue(float value) {
        return decimalFormat.format(value) + "%";
    }
}
