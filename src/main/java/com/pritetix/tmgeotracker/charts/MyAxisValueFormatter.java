/*
 * Labels chart axis values as amounts with up to two decimals followed by a space and a pound
 * sign.
 */
package com.pritetix.tmgeotracker.charts;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public class MyAxisValueFormatter implements IAxisValueFormatter {

    String pound = "\u00A3";

    private DecimalFormat mFormat;

    public MyAxisValueFormatter() {
        // For example, 3.0 becomes "3 £" and 0.456 becomes "0.46 £".
        mFormat = new DecimalFormat("#0.##");
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {

        return mFormat.format(value) + " " + pound;
    }
}
