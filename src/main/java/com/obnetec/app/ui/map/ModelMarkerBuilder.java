/*
 * Turns domain items into Google Maps drawing options. create dispatches on the model's runtime
 * type and returns the model together with optional marker and polygon options, while
 * renderLandmark picks an icon, an outline, both or neither for each landmark type. Pasture and
 * task marker bitmaps are kept in the application's memory cache under their class name, and
 * landmark icon descriptors in a static map keyed by type, so each image is built once and reused.
 * The caller adds the returned options to a map, and either option may be null when the model has
 * nothing of that kind to draw.
 */
package com.obnetec.app.ui.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.obnetec.R;
import com.obnetec.api.Triplet;
import com.obnetec.api.Tuple;
import com.obnetec.api.geo.LandmarkType;
import com.obnetec.api.model.Item;
import com.obnetec.api.util.ColorUtil;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.ui.fragment.list.TaskList;
import com.obnetec.app.ui.view.ObnetecColors;
import com.obnetec.domain.model.place.Landmark;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.task.Task;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelMarkerBuilder {
    /**
     * Supplies the resources that bitmaps are decoded from and the shared bitmap cache that create
     * reads and fills.
     */
    ObnetecApplication application;

    public ModelMarkerBuilder(ObnetecApplication application) {
        this.application = application;
    }

    /**
     * Returns a triplet of the given model, its marker options and its polygon options; a model
     * that is not a pasture, landmark or task comes back with both options null.
     */
    public <T extends Item> Triplet<T, MarkerOptions, PolygonOptions> create(T model) {
        PolygonOptions markerPolygon = null;
        MarkerOptions markerOptions = null;
        if (model instanceof Pasture) {
            Pasture paddock = (Pasture) model;
            markerPolygon = paddock.render();
            // The cache is checked first and the drawable is decoded only on a miss, then stored
            // under the same key so every later pasture reuses one bitmap.
            Bitmap bitmap = application.getBitmap(Pasture.class.getName());
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(this.application.getResources(), R.drawable.ic_marker_paddock);
                application.addBitmapToMemoryCache(Pasture.class.getName(), bitmap);
            }
            // The pasture marker starts hidden and is anchored at its bottom centre so the pin tip
            // sits on the point; the snippet joins uuid and title with a colon, e.g. uuid abc and
            // title North give "abc:North".
            markerOptions = new MarkerOptions().visible(false).anchor(0.5f, 1f)
                    .position(new LatLng(paddock.latitude, paddock.longitude))
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    .snippet(paddock.getUuid() + ":" + paddock.getTitle());
        } else if (model instanceof Landmark) {
            Tuple<MarkerOptions, PolygonOptions> tuple = renderLandmark((Landmark) model);
            markerOptions = tuple.k;
            markerPolygon = tuple.v;
        } else if (model instanceof Task) {
            // Task list header rows are tasks too, but they return at once with no marker or
            // polygon.
            if (model instanceof TaskList.TaskHeader) {
                return new Triplet<>(model, markerOptions, markerPolygon);
            } else {
                Task task = (Task) model;
                Bitmap bitmap = application.getBitmap(Task.class.getName());
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(this.application.getResources(), R.drawable.marker_tool);
                    application.addBitmapToMemoryCache(Task.class.getName(), bitmap);
                }
                // A marker is built only when both coordinates are non-zero, so a task whose
                // latitude or longitude is exactly 0 comes back with null marker options.
                if (task.getLatitude() != 0 && task.getLongitude() != 0) {
                    // Unlike pasture markers, task markers are visible, draggable and centred on
                    // their point.
                    markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                            .title(task.getTitle()).draggable(true).visible(true)
                            .anchor(0.5f, 0.5f).position(new LatLng(task.getLatitude(), task.getLongitude()));
                }
            }
        }
        Triplet<T, MarkerOptions, PolygonOptions> triplet = new Triplet<>(model, markerOptions, markerPolygon);
        return triplet;
    }

    /**
     * Shared by every builder instance, this map holds one icon descriptor per landmark type and
     * is filled lazily the first time that type is rendered.
     */
    private static Map<LandmarkType, BitmapDescriptor> bitmapDescriptorMap = new HashMap<>();

    /**
     * Fills k with marker options and v with polygon options depending on the type. House,
     * woolshed, building and water tank get only an icon. Lakes and gates get an icon and an
     * outline. Vegetation, laneways and red gums get only an outline. Dams and any unlisted type
     * set neither.
     */
    public Tuple<MarkerOptions, PolygonOptions> renderLandmark(Landmark landmark) {
        MarkerOptions m;
        BitmapDescriptor b;
        PolygonOptions p;
        Tuple<MarkerOptions, PolygonOptions> tuple = new Tuple<>();
        switch (landmark.getTypeEnum()) {
            case HOUSE:
                b = bitmapDescriptorMap.get(landmark.getTypeEnum());
                if (b == null) {
                    b = BitmapDescriptorFactory.fromResource(R.drawable.ic_mapmarker_house);
                    bitmapDescriptorMap.put(landmark.getTypeEnum(), b);
                }
                m = new MarkerOptions().draggable(false).icon(b).title(landmark.getName()).position(landmark.getCenter()).anchor(0.5f, 0.5f);
                tuple.k = m;
                break;
            case WOOLSHED:
                b = bitmapDescriptorMap.get(landmark.getTypeEnum());
                if (b == null) {
                    b = BitmapDescriptorFactory.fromResource(R.drawable.ic_mapmarker_industrial);
                    bitmapDescriptorMap.put(landmark.getTypeEnum(), b);
                }
                m = new MarkerOptions().draggable(false).icon(b).title(landmark.getName()).position(landmark.getCenter()).anchor(0.5f, 0.5f);
                tuple.k = m;
                break;
            case LAKES:
                b = bitmapDescriptorMap.get(landmark.getTypeEnum());
                if (b == null) {
                    b = BitmapDescriptorFactory.fromResource(R.drawable.ic_mapmarker_dam);
                    bitmapDescriptorMap.put(landmark.getTypeEnum(), b);
                }
                m = new MarkerOptions().draggable(false).icon(b).title(landmark.getName()).position(landmark.getCenter()).anchor(0.5f, 0.5f);
                tuple.k = m;
                List<LatLng> path = landmark.getLatLngs();
                // The outline is drawn only when the landmark has at least one point; the list is
                // copied into an array because PolygonOptions.add takes varargs.
                if (path != null && path.size() > 0) {
                    LatLng[] polygon = new LatLng[path.size()];
                    for (int i = 0; i < path.size(); i++) {
                        polygon[i] = path.get(i);
                    }
                    // Lakes stroke with the colour parsed by getColor and fill with the same
                    // colour at half opacity.
                    int color = getColor(landmark);
                    p = new PolygonOptions()
                            .add(polygon)
                            .fillColor(getTintedColor(color))
                            .strokeColor(color)
                            .strokeWidth(2f)
                            .zIndex(10f);

                    tuple.v = p;
                }
                break;
            case GATES:
                b = bitmapDescriptorMap.get(landmark.getTypeEnum());
                if (b == null) {
                    b = BitmapDescriptorFactory.fromResource(R.drawable.ic_mapmarker_cross_s);
                    bitmapDescriptorMap.put(landmark.getTypeEnum(), b);
                }
                m = new MarkerOptions().draggable(false).icon(b).title(landmark.getName()).position(landmark.getCenter()).anchor(0.5f, 0.5f);
                tuple.k = m;
                path = landmark.getLatLngs();
                if (path != null && path.size() > 0) {
                    LatLng[] polygon = new LatLng[path.size()];
                    for (int i = 0; i < path.size(); i++) {
                        polygon[i] = path.get(i);
                    }
                    // Gates ignore the style colour and use the fixed brown and translucent brown
                    // pair from ObnetecColors.
                    int color = ObnetecColors.BROWN;
                    p = new PolygonOptions()
                            .add(polygon)
                            .fillColor(ObnetecColors.BROWN_TRANS)
                            .strokeColor(color)
                            .strokeWidth(2f)
                            .zIndex(10f);

                    tuple.v = p;
                }
                break;
            case BUILDING:
                b = bitmapDescriptorMap.get(landmark.getTypeEnum());
                if (b == null) {
                    b = BitmapDescriptorFactory.fromResource(R.drawable.ic_mapmarker_commercial);
                    bitmapDescriptorMap.put(landmark.getTypeEnum(), b);
                }
                m = new MarkerOptions().draggable(false).icon(b).title(landmark.getName()).position(landmark.getCenter()).anchor(0.5f, 0.5f);
                tuple.k = m;
                break;
            case VEGETATION:
                path = landmark.getLatLngs();
                if (path != null && path.size() > 0) {
                    LatLng[] polygon = new LatLng[path.size()];
                    for (int i = 0; i < path.size(); i++) {
                        polygon[i] = path.get(i);
                    }
                    int color = getColor(landmark);
                    p = new PolygonOptions().add(polygon)
                            .fillColor(getTintedColor(color))
                            .strokeColor(color)
                            .strokeWidth(2f)
                            .zIndex(10f);
                    tuple.v = p;
                }
                break;
            case DAM:
                break;
            case LANEWAYS:
                path = landmark.getLatLngs();
                if (path != null && path.size() > 0) {
                    LatLng[] polygon = new LatLng[path.size()];
                    for (int i = 0; i < path.size(); i++) {
                        polygon[i] = path.get(i);
                    }
                    int color = getColor(landmark);
                    p = new PolygonOptions().add(polygon)
                            .fillColor(getTintedColor(color))
                            .strokeColor(color)
                            .strokeWidth(2f)
                            .zIndex(10f);
                    tuple.v = p;
                }
                break;
            case WATERTANK:
                b = bitmapDescriptorMap.get(landmark.getTypeEnum());
                if (b == null) {
                    b = BitmapDescriptorFactory.fromResource(R.drawable.ic_mapmarker_water);
                    bitmapDescriptorMap.put(landmark.getTypeEnum(), b);
                }
                m = new MarkerOptions().draggable(false).icon(b).title(landmark.getName()).position(landmark.getCenter()).anchor(0.5f, 0.5f);
                tuple.k = m;
                break;
            case REDGUMS:
                path = landmark.getLatLngs();
                if (path != null && path.size() > 0) {
                    LatLng[] polygon = new LatLng[path.size()];
                    for (int i = 0; i < path.size(); i++) {
                        polygon[i] = path.get(i);
                    }
                    int color = getColor(landmark);
                    p = new PolygonOptions().add(polygon)
                            .fillColor(getTintedColor(color))
                            .strokeColor(color)
                            .strokeWidth(2f)
                            .zIndex(10f);
                    tuple.v = p;
                }
                break;
        }

        return tuple;
    }

    /**
     * Takes the colour from the style URL when one is set, otherwise falls back to a fixed colour
     * for laneways, vegetation and dams; any other type gets 0.
     */
    private static int getColor(Landmark landmark) {
        int color = 0;
        if (landmark.getStyleUrl() != null) {
            // The hex color follows the first dash of the style URL
            String[] styleUrlParts = landmark.getStyleUrl().split("-");
            // Example: "line-1267FF" splits into "line" and "1267FF" and parses as opaque #1267FF.
            // A URL without a dash throws ArrayIndexOutOfBoundsException, and non-hex text makes
            // Color.parseColor throw IllegalArgumentException.
            color = Color.parseColor("#" + styleUrlParts[1]);
        } else {
            switch (landmark.getTypeEnum()) {
                case LANEWAYS:
                    color = Color.parseColor("#F4EB37");
                    break;
                case VEGETATION:
                    color = Color.parseColor("#009D57");
                    break;
                case DAM:
                    color = Color.parseColor("#B3BABD");
                    break;
            }
        }
        return color;
    }

    // Same color with its alpha set to half opacity
    private static int getTintedColor(int color) {
        // Parts 1 to 3 carry the red, green and blue channels into the result, and part 0 is
        // replaced by 127 out of 255.
        int[] colorParts = ColorUtil.decompressAlphaRGB(color);
        return ColorUtil.compressAlphaRGB(127, colorParts[1], colorParts[2], colorParts[3]);
    }

}
