/*
 * Handles marker taps on the farm explorer map by resolving the marker to a task or, failing that,
 * to a pasture polygon at its position. For either match it posts an ItemSelectionChangedEvent on
 * the explorer's bus and moves the camera, and a pasture is also highlighted. The renderer, bus,
 * map and context are all read from the explorer once, at construction.
 */
package com.obnetec.app.ui.listener;

import android.content.Context;

import com.obnetec.R;
import com.obnetec.api.Tuple;
import com.obnetec.app.activity.FarmAssetRenderer;
import com.obnetec.app.activity.FarmExplorerMap;
import com.obnetec.app.activity.TaskAndPaddockFarmExplorer;
import com.obnetec.app.event.data.ItemSelectionChangedEvent;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.task.Task;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;

public class OnFarmExplorerMarkerClickListener implements GoogleMap.OnMarkerClickListener{

    private FarmExplorerMap map;

    private Bus eventBus;

    private FarmAssetRenderer renderer;

    private TaskAndPaddockFarmExplorer farmExplorer;

    private Context context;

    /**
     * The explorer must already have its renderer, bus and map set up, since they are read only
     * here; it also serves as the Context.
     */
    public OnFarmExplorerMarkerClickListener(TaskAndPaddockFarmExplorer farmExplorer) {

        this.farmExplorer = farmExplorer;
        this.renderer = farmExplorer.getRenderer();
        this.eventBus = farmExplorer.getEventBus();
        this.map = farmExplorer.getRenderingMap();
        this.context = farmExplorer;

    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        Task t = renderer.getTask(marker);
        if (t != null) {
            eventBus.post(new ItemSelectionChangedEvent(t));
            renderer.showMarkerInfoWindow(t);
            map.focusOnAsset(marker.getPosition(), new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                }

                @Override
                public void onCancel() {
                }
            });
            // Returning true consumes the tap, so the map's default marker handling does not run.
            return true;
        } else {
            Tuple<Polygon, Pasture> v = renderer.getPastureAndPolygon(marker.getPosition());
            if (v != null) {

                // In the tuple, k is the polygon and v the pasture.
                eventBus.post(new ItemSelectionChangedEvent(v.v));

                renderer.markSelected(v.k, context.getResources().getColor(R.color.darker_blue), context.getResources().getColor(R.color.darker_blue));

                // On the pasture treatments navigation the camera fits the pasture's bounds;
                // otherwise it focuses on the tapped position.
                if ("PASTURE_TREATMENTS".equals(farmExplorer.getSelectedNavigationIndex())) {
                    map.zoomToBoundingBox(v.v.getBounds());
                } else {
                    map.focusOnPasture(marker.getPosition(), new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
                return true;
            }
        }

        // Returning false lets the map apply its default marker handling.
        return false;
    }
}
