// Stand-in for Google Maps' Marker: a marker GoogleMap.addMarker put on the map. It holds what its
// options and later calls give it; remove() takes it off its map, and showInfoWindow has the map's
// info window adapter build the window's view (which nothing draws).
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.Collection;

public final class Marker {
    private final GoogleMap map;
    private final Collection<Marker> markers;
    private LatLng position;
    private final String title;
    private final String snippet;
    private BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;
    private final boolean flat;
    private final boolean draggable;
    private boolean visible;
    private boolean infoWindowShown;

    /** Made by GoogleMap.addMarker; markers is the map's collection of markers. */
    public Marker(GoogleMap map, MarkerOptions options, Collection<Marker> markers) {
        this.map = map;
        this.markers = markers;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        flat = options.flat;
        draggable = options.draggable;
        visible = options.visible;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latLng) {
        position = latLng;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            infoWindowShown = false;
        }
    }

    /**
     * Opens the info window, whose view the map's info window adapter builds (getInfoWindow, else
     * getInfoContents); a hidden or removed marker shows none.
     */
    public void showInfoWindow() {
        // Other markers' windows stay marked shown, unlike the real map, which shows one info
        // window at a time.
        infoWindowShown = visible && markers.contains(this);
        GoogleMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        if (infoWindowShown && adapter != null && adapter.getInfoWindow(this) == null) {
            adapter.getInfoContents(this);
        }
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        markers.remove(this);
        infoWindowShown = false;
    }
}
