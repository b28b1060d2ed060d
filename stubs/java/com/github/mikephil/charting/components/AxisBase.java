// Stand-in for MPAndroidChart's AxisBase (the library is not served by the registry): the axis a
// formatter is handed.
package com.github.mikephil.charting.components;

public abstract class AxisBase {
}
