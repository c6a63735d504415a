// Part of the stand-in for Google Maps' map fragments (SupportMapFragment, MapFragment): the plain
// view they show in place of a map, the GoogleMap that goes with it, and the getMapAsync callbacks
// waiting for it. Callbacks get the map once the view has been laid out, as a map is ready only
// then.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

final class MapHost {
    private static final int MAP_BACKGROUND = Color.rgb(0xCF, 0xDB, 0xC5);

    private GoogleMap map;
    private View view;
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();

    View createView(Context context) {
        view = new FrameLayout(context);
        view.setBackgroundColor(MAP_BACKGROUND);
        if (map == null) {
            map = new GoogleMap(view);
        } else {
            map.setView(view);
        }
        if (!waiting.isEmpty()) {
            deliver();
        }
        return view;
    }

    void destroyView() {
        view = null;
    }

    void getMapAsync(OnMapReadyCallback callback) {
        waiting.add(callback);
        if (view != null) {
            deliver();
        }
    }

    private void deliver() {
        // A view not yet attached runs posted work after its first layout pass.
        view.post(new Runnable() {
            @Override
            public void run() {
                List<OnMapReadyCallback> callbacks = new ArrayList<>(waiting);
                waiting.clear();
                for (OnMapReadyCallback callback : callbacks) {
                    callback.onMapReady(map);
                }
            }
        });
    }
}
