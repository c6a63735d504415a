/*
 * Returns the direction from p1 to p2 from atan2, in whole degrees truncated toward zero; for
 * example, (0,0) to (1,1) gives 45.
 */
package com.obnetec.app.util;

import android.graphics.Point;

public class TouchUtil {
    public static double getAngleBetweenTwoPoints(Point p1, Point p2) {
        double xdiff = p2.x - p1.x;
        double ydiff = p2.y - p1.y;
        double radians = Math.atan2(ydiff, xdiff);
        int degrees = (int) ((180 * radians) / Math.PI);
        return degrees;
    }
}
