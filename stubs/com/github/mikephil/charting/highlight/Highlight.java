// Stand-in for MPAndroidChart's Highlight: names one selected value of a chart, as the index of its
// data set in the chart data and its index in that data set.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final int dataSetIndex;
    private final int entryIndex;

    public Highlight(int dataSetIndex, int entryIndex) {
        this.dataSetIndex = dataSetIndex;
        this.entryIndex = entryIndex;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    public int getEntryIndex() {
        return entryIndex;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Highlight && ((Highlight) o).dataSetIndex == dataSetIndex
                && ((Highlight) o).entryIndex == entryIndex;
    }

    @Override
    public int hashCode() {
        return 31 * dataSetIndex + entryIndex;
    }
}
