/*
 * Contract for a map layer that maps a Marker to a Locatable, removes an Item, and selects by item
 * id and asset type.
 */
package com.obnetec.app.ui.fragment;

import com.obnetec.api.capability.Locatable;
import com.obnetec.api.model.AssetType;
import com.obnetec.api.model.Item;
import com.google.android.gms.maps.model.Marker;

public interface MapRenderer {
    Locatable getAsset(Marker m);

    void remove(Item item);

    void selectMarker(String itemId, AssetType type);
}
