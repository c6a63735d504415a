// Stand-in for MPAndroidChart's IDataSet: what a chart reads from a data set to draw it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.List;

public interface IDataSet<T extends Entry> {
    String getLabel();

    List<T> getEntries();

    /** The colour of the entry at the index: the colours repeat when there are fewer of them. */
    int getColor(int index);

    boolean isDrawValuesEnabled();

    /** The formatter given, or null for the chart's own number format. */
    IValueFormatter getValueFormatter();

    int getValueTextColor();

    void setValueTextColor(int color);

    /** In dp. */
    float getValueTextSize();

    void setValueTextSize(float size);
}
