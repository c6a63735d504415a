// Stand-in for MPAndroidChart's ChartData: the data sets a chart draws, and their range.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<D extends IDataSet<? extends Entry>> {
    private final List<D> dataSets;

    protected ChartData(List<D> dataSets) {
        this.dataSets = new ArrayList<>(dataSets);
    }

    public List<D> getDataSets() {
        return dataSets;
    }

    /** The entry a highlight names, or null when there is none. */
    public Entry getEntry(int dataSetIndex, int entryIndex) {
        if (dataSetIndex < 0 || dataSetIndex >= dataSets.size()) {
            return null;
        }
        List<? extends Entry> entries = dataSets.get(dataSetIndex).getEntries();
        return entryIndex >= 0 && entryIndex < entries.size() ? entries.get(entryIndex) : null;
    }

    public int getEntryCount() {
        int count = 0;
        for (D set : dataSets) {
            count += set.getEntries().size();
        }
        return count;
    }

    /** The smallest and largest x and y of all entries: {xMin, xMax, yMin, yMax}, or null for none. */
    public float[] getRange() {
        float[] range = null;
        for (D set : dataSets) {
            for (Entry e : set.getEntries()) {
                if (range == null) {
                    range = new float[]{e.getX(), e.getX(), e.getY(), e.getY()};
                } else {
                    range[0] = Math.min(range[0], e.getX());
                    range[1] = Math.max(range[1], e.getX());
                    range[2] = Math.min(range[2], e.getY());
                    range[3] = Math.max(range[3], e.getY());
                }
            }
        }
        return range;
    }

    /** Sets the value text colour of every data set. */
    public void setValueTextColor(int color) {
        for (D set : dataSets) {
            set.setValueTextColor(color);
        }
    }

    /** Sets the value text size of every data set, in dp. */
    public void setValueTextSize(float size) {
        for (D set : dataSets) {
            set.setValueTextSize(size);
        }
    }
}
