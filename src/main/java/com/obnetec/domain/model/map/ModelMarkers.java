/*
 * Collects map marker and polygon options keyed by domain items, alongside the item list they were
 * built from. Callers fill the two maps through addMarker and addPolygon and read them back
 * through the getters. The item list is set and read on its own and is not checked against the
 * maps.
 */
package com.obnetec.domain.model.map;

import com.obnetec.api.model.Item;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelMarkers<T extends Item> {
    /**
     * HashMap keys, so adding options again for an item equal to an existing key replaces the
     * earlier options; lookups depend on the item's equals and hashCode.
     */
    Map<T, MarkerOptions> modelsToMarkers = new HashMap<T, MarkerOptions>();
    Map<T, PolygonOptions> modelsToPolygons = new HashMap<T, PolygonOptions>();
    List<T> items;

    public Map<T, MarkerOptions> getModelsToMarkerOptions() {
        // Returns the live map itself, so entries the caller adds or removes show up here.
        return modelsToMarkers == null ? Collections.<T, MarkerOptions>emptyMap() : modelsToMarkers;
    }

    public List<T> getItem() {
        return items;
    }

    public void setItem(List<T> item) {
        this.items = item;
    }

    public Map<T, PolygonOptions> getModelsToPolygonOptions() {
        return modelsToPolygons == null ? Collections.<T, PolygonOptions>emptyMap() : modelsToPolygons;
    }

    public void addMarker(T item, MarkerOptions markerOptions) {
        modelsToMarkers.put(item, markerOptions);
    }

    public void addPolygon(T item, PolygonOptions polygonOptions) {
        modelsToPolygons.put(item, polygonOptions);
    }
}
