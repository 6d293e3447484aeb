// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting.formatter.StackedValueFormatter): a value with a fixed number of decimals and a suffix.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class StackedValueFormatter extends ValueFormatter {

    /**
     * Stored but never read here; the library uses it when labelling stacked bars.
     */
    private final boolean mDrawWholeStack;
    private final String mSuffix;
    private final DecimalFormat mFormat;

    public StackedValueFormatter(boolean drawWholeStack, String suffix, int decimals) {
        this.mDrawWholeStack = drawWholeStack;
        this.mSuffix = suffix;
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < decimals; i++) {
            if (i == 0) {
                b.append(".");
            }
            b.append("0");
        }
        this.mFormat = new DecimalFormat("###,###,###,##0" + b);
    }

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value) + mSuffix;
    }
}
