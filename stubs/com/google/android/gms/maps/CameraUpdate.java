// Stand-in for Google Maps' CameraUpdate: a camera move the map applies in animateCamera, either
// framing bounds with a padding or centring on a point.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    final LatLngBounds bounds;
    final int padding;
    final LatLng target;

    CameraUpdate(LatLngBounds bounds, int padding, LatLng target) {
        this.bounds = bounds;
        this.padding = padding;
        this.target = target;
    }
}
