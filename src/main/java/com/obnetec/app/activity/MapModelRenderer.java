package com.obnetec.app.activity;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Draws the groups of a {@link MapModel} as markers and finds the group behind a marker.
 *
 * @param <V> the group drawn as one marker
 * @param <A> what a marker stands for
 */
public interface MapModelRenderer<V, A> {

    /**
     * Draws every group of the model; the callback, which may be null, runs once the markers are
     * on the map.
     */
    void render(MapModel<?, V> model, GoogleMap map, Context context, Callback callback);

    /**
     * The marker drawn for this group.
     */
    Marker getMarker(V value);

    /**
     * What the marker stands for, found from the marker alone.
     */
    A getAsset(Marker marker);

    void clearMarkers();

    interface Callback {
        void onRenderComplete();
    }
}
