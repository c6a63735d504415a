// Stand-in for MPAndroidChart's ColorTemplate: a set of pastel colours and a helper that turns a
// colour array into the list a data set takes.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class ColorTemplate {
    /**
     * These five colours are not the library's PASTEL_COLORS values.
     */
    public static final int[] PASTEL_COLORS = {
            Color.rgb(0x7F, 0xB3, 0xD5), Color.rgb(0xF5, 0xB0, 0x7F), Color.rgb(0x9B, 0xD4, 0x9B),
            Color.rgb(0xE6, 0x9A, 0xB8), Color.rgb(0xC5, 0xB0, 0xE0)
    };

    public static List<Integer> createColors(int[] colors) {
        List<Integer> result = new ArrayList<>(colors.length);
        for (int color : colors) {
            result.add(color);
        }
        return result;
    }
}
