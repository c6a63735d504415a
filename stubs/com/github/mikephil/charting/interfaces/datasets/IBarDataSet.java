// Stand-in for MPAndroidChart's IBarDataSet: a data set of bars, with the colour a selected bar is
// drawn over with.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
    int getHighLightColor();

    /** 0 to 255. */
    int getHighLightAlpha();
}
