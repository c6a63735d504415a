package com.obnetec.app.ui.colorpicker;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.content.ContextCompat;

import com.obnetec.R;

/**
 * Helpers for the colour picker.
 */
public class Utils {

    /**
     * True on large and extra-large screens, where the picker uses its bigger swatches.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static class ColorUtils {

        /**
         * The colours a paddock can be given, from the app's colour resources.
         */
        public static int[] colorChoice(Context context) {
            final int[] resources = {
                    R.color.green, R.color.darkgreen, R.color.aw_green,
                    R.color.orange, R.color.red, R.color.aw_light_red,
                    R.color.app_blue_theme, R.color.darker_blue, R.color.grey_7
            };
            final int[] colors = new int[resources.length];
            for (int i = 0; i < resources.length; i++) {
                colors[i] = ContextCompat.getColor(context, resources[i]);
            }
            return colors;
        }
    }
}
