/*
 * Callback that receives the Google Maps marker whose animation has just finished.
 */
package com.obnetec.app.ui.map;

import com.google.android.gms.maps.model.Marker;

public interface MarkerAnimationListener {
    public void onMarkerAnimationComplete(Marker marker);
}
