// Stand-in for Google Maps' OnMapReadyCallback: receives the GoogleMap a map fragment hands out
// through getMapAsync once the map's view is laid out.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
