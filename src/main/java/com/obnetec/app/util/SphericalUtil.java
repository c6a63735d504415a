package com.obnetec.app.util;

import com.google.android.gms.maps.model.LatLng;

public class SphericalUtil {

    /** Mean earth radius in metres. */
    static final double EARTH_RADIUS = 6371009;

    /**
     * The point reached by going the distance (metres) from the start along the great circle with
     * the given initial heading (degrees clockwise from north).
     */
    public static LatLng computeOffset(LatLng from, double distance, double heading) {
        // Example: 6371009 m is 1 radian, and 111195 m is about 1 degree.
        double angularDistance = distance / EARTH_RADIUS;
        double bearing = Math.toRadians(heading);
        double fromLat = Math.toRadians(from.latitude);
        double fromLng = Math.toRadians(from.longitude);
        double cosDistance = Math.cos(angularDistance);
        double sinDistance = Math.sin(angularDistance);
        double sinFromLat = Math.sin(fromLat);
        double cosFromLat = Math.cos(fromLat);
        double sinLat = cosDistance * sinFromLat + sinDistance * cosFromLat * Math.cos(bearing);
        // The result's longitude is not wrapped here. Example: from (0, 0), 111195 m at heading 90
        // gives about (0, 1).
        double dLng = Math.atan2(sinDistance * cosFromLat * Math.sin(bearing), cosDistance - sinFromLat * sinLat);
        return new LatLng(Math.toDegrees(Math.asin(sinLat)), Math.toDegrees(fromLng + dLng));
    }
}
