/*
 * Builds custom info windows for map markers. The renderer maps each marker to its farm asset, and
 * pastures and tasks each get their own reusable window view. The filled-in view is passed through
 * FarmExplorerMap.setMarkerWithInfoWindow, and what that returns is shown. Any other asset yields
 * null from both callbacks, which leaves GoogleMap to show its default window.
 */
package com.obnetec.app.ui.infowindow;

import android.content.Context;
import android.view.View;

import com.obnetec.api.model.Item;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.activity.FarmAssetRenderer;
import com.obnetec.app.activity.FarmExplorerMap;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.task.Task;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class FarmExplorerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    FarmAssetRenderer renderer;
    FarmExplorerMap farmExplorerMap;
    PastureInfoWindow pastureInfoWindow;
    TaskInfoWindow taskInfoWindow;

    public FarmExplorerInfoWindowAdapter (
        Context context, 
        FarmExplorerMap farmExplorerMap,
        FarmAssetRenderer farmAssetRenderer
    ) {
        ObnetecApplication.get(context).inject(this);

        this.renderer = farmAssetRenderer;
        this.farmExplorerMap = farmExplorerMap;
        // One window per kind is created here and reused; each getInfoWindow call refills it
        // through update instead of building a new view.
        this.pastureInfoWindow = new PastureInfoWindow(context);
        this.taskInfoWindow = new TaskInfoWindow(context);
    }

    /** Releases the windows' bus registrations; called when the map's screen is destroyed. */
    public void release() {
        pastureInfoWindow.release();
    }

    @Override
    public View getInfoWindow(Marker marker) {
        Item asset = renderer.getAsset(marker);

        // Pasture is checked first, then Task. An asset that is neither, including null, falls
        // through to the null return.
        if (asset instanceof Pasture) {
            return this.farmExplorerMap.setMarkerWithInfoWindow(marker, this.pastureInfoWindow.update((Pasture) asset, marker));
        } else if (asset instanceof Task) {
            return this.farmExplorerMap.setMarkerWithInfoWindow(marker, this.taskInfoWindow.update((Task) asset, marker));
        }

        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
