package com.obnetec.api.util;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Polygon helpers on latitude/longitude points.
 */
public class PolyUtil {

    private PolyUtil() {
    }

    /**
     * Even-odd (ray casting) test of a point against the polygon's vertices, treated as a closed
     * ring on the plane of latitude and longitude.
     */
    public static boolean pointInRegion(double lat, double lng, LatLng[] polygon) {
        // An empty polygon never enters the loop and counts as outside.
        boolean inside = false;
        // j starts at the last vertex, so the closing edge is tested without repeating the first
        // point.
        for (int i = 0, j = polygon.length - 1; i < polygon.length; j = i++) {
            LatLng a = polygon[i];
            LatLng b = polygon[j];
            // Needs one end strictly above lat and one not, which also makes b.latitude differ
            // from a.latitude, so the division never divides by zero; a horizontal edge never
            // counts.
            if ((a.latitude > lat) != (b.latitude > lat)
                    && lng < (b.longitude - a.longitude) * (lat - a.latitude) / (b.latitude - a.latitude) + a.longitude) {
                // Each edge crossed to the east of the point flips the result; an odd count means
                // inside.
                inside = !inside;
            }
        }
        return inside;
    }

    /**
     * Encoded polyline form of the path: each coordinate rounded to 1e-5 degrees, stored as the
     * difference from the previous one, zig-zag signed and written in 5-bit chunks offset by 63.
     */
    public static String encode(List<LatLng> path) {
        StringBuilder result = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (LatLng point : path) {
            long lat = Math.round(point.latitude * 1e5);
            long lng = Math.round(point.longitude * 1e5);
            // Differences are taken between rounded values, so summing them back gives each
            // rounded point exactly with no drift.
            encodeValue(lat - lastLat, result);
            encodeValue(lng - lastLng, result);
            lastLat = lat;
            lastLng = lng;
        }
        return result.toString();
    }

    private static void encodeValue(long value, StringBuilder result) {
        // Zig-zag: 1 becomes 2 and -1 becomes 1, so small values of either sign stay small.
        value = value < 0 ? ~(value << 1) : value << 1;
        while (value >= 0x20) {
            // Every chunk but the last carries the 0x20 continuation bit; e.g. a difference of 100
            // becomes 200 and is written "gE".
            result.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        // The last chunk is below 0x20; a difference of 1 is written "A", of -1 "@", of 0 "?".
        result.append((char) (value + 63));
    }

    /**
     * The mean of the coordinates.
     */
    public static LatLng getCentrePointFromListOfCoordinates(List<LatLng> coordinates) {
        double lat = 0;
        double lng = 0;
        for (LatLng coordinate : coordinates) {
            lat += coordinate.latitude;
            lng += coordinate.longitude;
        }
        // Needs at least one coordinate; with none, both sums are divided by zero.
        return new LatLng(lat / coordinates.size(), lng / coordinates.size());
    }
}
