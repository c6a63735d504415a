/*
 * Wraps one GoogleMap and moves its camera. It can centre on a point for an asset or a paddock,
 * with a callback for when the animation ends or is cancelled, or fit a bounding box with padding.
 */
package com.obnetec.app.activity;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

/**
 * Moves the camera of the explorer's map to what the user picks.
 */
public class FarmExplorerMap {

    /**
     * Pixels kept between the bounding box and the map's edges in zoomToBoundingBox.
     */
    private static final int BOUNDS_PADDING = 150;

    private final GoogleMap googleMap;

    public FarmExplorerMap(GoogleMap googleMap) {
        this.googleMap = googleMap;
    }

    public void focusOnAsset(LatLng position, GoogleMap.CancelableCallback callback) {
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(position), callback);
    }

    public void focusOnPasture(LatLng position, GoogleMap.CancelableCallback callback) {
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(position), callback);
    }

    /**
     * A bounds update with padding needs the map to have been laid out; before that, the camera
     * update throws IllegalStateException.
     */
    public void zoomToBoundingBox(LatLngBounds bounds) {
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, BOUNDS_PADDING));
    }

    /**
     * @return the info window view the map shows over the marker
     */
    public View setMarkerWithInfoWindow(Marker marker, View infoWindow) {
        return infoWindow;
    }
}
