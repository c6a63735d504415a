/*
 * Wraps one Google Maps Marker; the package-private field lets same-package code reassign it.
 */
package com.obnetec.app.event.data;

import com.google.android.gms.maps.model.Marker;

public class MarkerSelectedEvent {

    Marker marker;

    public MarkerSelectedEvent(Marker m){
        this.marker = m;
    }

    public Marker getMarker() {
        return marker;
    }
}
