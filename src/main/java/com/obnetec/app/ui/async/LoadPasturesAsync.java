package com.obnetec.app.ui.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.TypedValue;

import com.obnetec.api.Triplet;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.activity.FarmAssetRenderer;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.ui.map.ModelMarkerBuilder;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.map.ModelMarkers;
import com.obnetec.domain.model.place.Pasture;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Draws paddocks on a map: their shapes (through the renderer) and/or their names as labels at
 * each paddock's label point. The shapes and label images are made off the UI thread and put on the
 * map on it, then the callback (if any) is told. Each instance runs once; a null paddock list means
 * all the farm's paddocks.
 */
public class LoadPasturesAsync extends AsyncTask<Void, Void, LoadPasturesAsync.Result> {

    public interface LoadPastureAsyncCallback {
        void onComplete(LoadPasturesAsync loadPasturesAsync);
    }

    /**
     * The name labels on the map, by paddock uuid, so a reload replaces a label rather than adding a
     * second one, and sign-out can take them all away.
     */
    private static final Map<String, Marker> nameMarkers = new HashMap<>();

    @Inject
    ModelMarkerBuilder modelMarkerBuilder;
    @Inject
    User user;

    private final GoogleMap googleMap;
    private final Context context;
    private final FarmAssetRenderer renderer;
    private final LoadPastureAsyncCallback callback;
    private final List<Pasture> pastures;
    private boolean withShapes;
    private boolean withNames;

    public LoadPasturesAsync(GoogleMap googleMap, Context context, FarmAssetRenderer renderer,
                             LoadPastureAsyncCallback callback, List<Pasture> pastures) {
        this.googleMap = googleMap;
        this.context = context;
        this.renderer = renderer;
        this.callback = callback;
        this.pastures = pastures;
        ObnetecApplication.get(context).inject(this);
    }

    /** Removes every name label from the map. */
    public static void clear() {
        synchronized (nameMarkers) {
            for (Marker marker : nameMarkers.values()) {
                marker.remove();
            }
            nameMarkers.clear();
        }
    }

    /** Removes the paddock's name label from the map, if it has one. */
    public static void remove(String uuid) {
        synchronized (nameMarkers) {
            final Marker marker = nameMarkers.remove(uuid);
            if (marker != null) {
                marker.remove();
            }
        }
    }

    /** Draws the shapes and the names. */
    public LoadPasturesAsync loadPastures() {
        return load(true, true);
    }

    public LoadPasturesAsync loadPasturesWithoutNames() {
        return load(true, false);
    }

    public LoadPasturesAsync loadPastureNamesOnly() {
        return load(false, true);
    }

    private LoadPasturesAsync load(boolean shapes, boolean names) {
        this.withShapes = shapes;
        this.withNames = names;
        execute();
        return this;
    }

    @Override
    protected Result doInBackground(Void... params) {
        final List<Pasture> toDraw = pastures != null ? pastures : Domain.get(Pasture.class, user.getFarmName());
        final Result result = new Result();
        for (Pasture pasture : toDraw) {
            if (isCancelled()) {
                return null;
            }
            if (withShapes) {
                final Triplet<Pasture, MarkerOptions, PolygonOptions> triplet = modelMarkerBuilder.create(pasture);
                result.shapes.addMarker(triplet.a, triplet.b);
                result.shapes.addPolygon(triplet.a, triplet.c);
            }
            if (withNames && pasture.getTitle() != null && !pasture.getTitle().isEmpty()) {
                result.labels.put(pasture, nameLabel(pasture.getTitle()));
            }
        }
        result.shapes.setItem(new ArrayList<>(toDraw));
        return result;
    }

    @Override
    protected void onPostExecute(Result result) {
        if (result == null) {
            return;
        }
        if (withShapes) {
            renderer.render(result.shapes, googleMap);
        }
        synchronized (nameMarkers) {
            for (Map.Entry<Pasture, Bitmap> label : result.labels.entrySet()) {
                final Pasture pasture = label.getKey();
                final Marker old = nameMarkers.remove(pasture.getUuid());
                if (old != null) {
                    old.remove();
                }
                final LatLng point = pasture.getLabelPoint();
                final Marker marker = googleMap.addMarker(new MarkerOptions()
                        .position(point)
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromBitmap(label.getValue())));
                nameMarkers.put(pasture.getUuid(), marker);
            }
        }
        if (callback != null) {
            callback.onComplete(this);
        }
    }

    /** White text with a dark outline, so it reads on the satellite image. */
    private Bitmap nameLabel(String title) {
        final float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics());
        final Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        stroke.setTextSize(textSize);
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setStrokeWidth(textSize / 5);
        stroke.setColor(Color.argb(200, 0, 0, 0));
        final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setTextSize(textSize);
        fill.setColor(Color.WHITE);

        final Rect bounds = new Rect();
        fill.getTextBounds(title, 0, title.length(), bounds);
        final int pad = (int) Math.ceil(stroke.getStrokeWidth());
        final int width = Math.max(1, (int) Math.ceil(fill.measureText(title)) + 2 * pad);
        final int height = Math.max(1, bounds.height() + 2 * pad);
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final float baseline = pad - bounds.top;
        canvas.drawText(title, pad, baseline, stroke);
        canvas.drawText(title, pad, baseline, fill);
        return bitmap;
    }

    static class Result {
        final ModelMarkers<Pasture> shapes = new ModelMarkers<>();
        final Map<Pasture, Bitmap> labels = new HashMap<>();
    }
}
