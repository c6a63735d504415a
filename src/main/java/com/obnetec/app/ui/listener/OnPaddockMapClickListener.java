/*
 * Callback for a map tap, given the position plus a polygon and pasture.
 */
package com.obnetec.app.ui.listener;

import com.obnetec.domain.model.place.Pasture;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;

public interface OnPaddockMapClickListener {

    void onMapClick(LatLng latLng, Polygon polygon, Pasture pasture);
}
