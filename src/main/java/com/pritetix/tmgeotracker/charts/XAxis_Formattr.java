/*
 * Labels x axis positions by using the truncated axis value as an index into a list of strings.
 */
package com.pritetix.tmgeotracker.charts;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;

public class XAxis_Formattr implements IAxisValueFormatter{


    private ArrayList<String> mValues;

    public XAxis_Formattr(ArrayList<String> values) {
        this.mValues = values;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        String xLable = null;
        // The cast truncates, so 2.7 reads index 2; an index outside the list throws, and the
        // method returns null.
        try {
            xLable = mValues.get((int) value);
        } catch (Exception e) {
            // values without a matching label get no label
        }
        return xLable;
    }
}
