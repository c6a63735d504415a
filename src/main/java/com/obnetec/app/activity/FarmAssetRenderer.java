/*
 * Keeps Google Map shapes in step with farm domain objects: each Task gets a visible marker, each
 * Pasture a polygon plus a hidden marker, and each Landmark a polygon. These are held in
 * bidirectional maps so that a tapped marker or polygon can be resolved back to its object. The
 * render methods remove any shape already drawn for an object before adding a new one. Selection
 * methods restyle one pasture polygon or task marker at a time and keep what is needed to restore
 * it, and the clear methods remove shapes from the map and drop that selection state.
 */
package com.obnetec.app.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obnetec.R;
import com.obnetec.api.Tuple;
import com.obnetec.api.model.Item;
import com.obnetec.api.util.PolyUtil;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.ui.map.LatLngInterpolator;
import com.obnetec.app.ui.map.MarkerAnimation;
import com.obnetec.app.ui.map.MarkerAnimationListener;
import com.obnetec.domain.model.foundation.Asset;
import com.obnetec.domain.model.map.ModelMarkers;
import com.obnetec.domain.model.place.Landmark;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.task.Task;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;

import timber.log.Timber;

public class FarmAssetRenderer {

    /**
     * Task markers, keyed both ways: getTask goes from a tapped marker to its task, and show, move
     * and hide go from a task to its marker. A DualHashBidiMap put also drops any earlier entry
     * that shares the same key or the same value.
     */
    private final BidiMap<Task, Marker> taskToMarkers = new DualHashBidiMap<>();
    /**
     * Landmark polygons; only render(ModelMarkers) fills this map and only
     * clearPaddocksAndLandmarks empties it.
     */
    private final BidiMap<Landmark, Polygon> landmarkPolygons = new DualHashBidiMap<>();
    /**
     * Pasture polygons. The key set is the candidate list for every point-in-pasture search, and
     * getKey maps a tapped polygon back to its pasture in markSelected.
     */
    private final BidiMap<Pasture, Polygon> pasturesPolygons = new DualHashBidiMap<>();
    /**
     * One hidden marker per pasture, made visible when the pasture is selected; its snippet
     * carries the pasture id for getPasture(Marker).
     */
    private final BidiMap<Pasture, Marker> pasturesMarkers = new DualHashBidiMap<>();

    /**
     * Task markers that currently show the selected icon. showMarkerInfoWindow(Task) empties it
     * before pushing the new selection, so it holds at most one marker.
     */
    private final Stack<Marker> changedMarkers = new Stack<>();
    /**
     * Saved look of the polygon restyled by highlightSourcePolygon. It is kept apart from
     * undoStack, so a highlight and a pasture selection are tracked independently.
     */
    private PolygonAttributes highlightedPolygonAttributes;
    /**
     * Original look of the selected pasture polygon. markSelected pushes only after any top entry
     * has been popped and restored, and returns early otherwise, so the stack holds at most one
     * entry.
     */
    private final Stack<PolygonAttributes> undoStack = new Stack<>();

    public FarmAssetRenderer(ObnetecApplication application) {
        this.application = application;
    }

    /**
     * Each task marker is removed from the map before the mapping is cleared, so no marker stays
     * drawn without being tracked; null values are skipped.
     */
    public void clearMarkers() {
        for (Marker m : taskToMarkers.values()) {
            if (m != null) {
                m.remove();
            }
        }
        taskToMarkers.clear();
        // Task selection history is dropped too, because it may point at markers just removed from
        // the map.
        changedMarkers.clear();
    }

    /**
     * Removes every landmark polygon, pasture polygon and pasture marker from the map, then
     * forgets them.
     */
    public void clearPaddocksAndLandmarks() {
        for (Polygon p : landmarkPolygons.values()) {
            p.remove();
        }
        landmarkPolygons.clear();
        for (Polygon p : pasturesPolygons.values()) {
            p.remove();
        }
        pasturesPolygons.clear();
        for (Marker m : pasturesMarkers.values()) {
            m.remove();
        }
        pasturesMarkers.clear();
        // The pasture selection history points at the polygons and markers just removed.
        undoStack.clear();
    }

    /**
     * Adds shapes from precomputed options in two passes, markers first, then polygons. For a
     * Pasture or Task that is already drawn, the old shape is removed first, so rendering again
     * replaces it rather than adding a duplicate. Null options and item types without a branch are
     * skipped.
     */
    public void render(ModelMarkers<? extends Item> models, GoogleMap googleMap) {

        Map<? extends Item, MarkerOptions> markerOptions = models.getModelsToMarkerOptions();
        Map<? extends Item, PolygonOptions> polygonOptions = models.getModelsToPolygonOptions();

        for (Item item : markerOptions.keySet()) {
            MarkerOptions mo = markerOptions.get(item);
            if (mo != null) {
                if (item instanceof Pasture) {
                    if (pasturesMarkers.containsKey(item)) {
                        Marker marker = pasturesMarkers.remove(item);
                        if (marker != null) {
                            marker.remove();
                        }
                    }
                    // flat(true) sets the flag on mo itself before the marker is added, so the
                    // marker lies flat against the map and turns with it.
                    Marker m = googleMap.addMarker(mo.flat(true));
                    pasturesMarkers.put((Pasture) item, m);
                } else if (item instanceof Task) {
                    if (taskToMarkers.containsKey(item)) {
                        Marker marker = taskToMarkers.remove(item);
                        if (marker != null) {
                            marker.remove();
                        }
                    }
                    Marker m = googleMap.addMarker(mo.flat(true));
                    taskToMarkers.put((Task) item, m);
                }
            }
        }

        // Pastures and landmarks get polygons. Both branches add the new polygon; the branch for
        // an already known item first removes the old one from the map.
        for (Item item : polygonOptions.keySet()) {
            PolygonOptions mo = polygonOptions.get(item);
            if (mo != null) {
                if (item instanceof Pasture) {
                    if (pasturesPolygons.containsKey(item)) {
                        Polygon p = pasturesPolygons.remove(item);
                        if (p != null) {
                            p.remove();
                        }
                        Polygon polygon = googleMap.addPolygon(mo);
                        pasturesPolygons.put((Pasture) item, polygon);
                    } else {
                        Polygon polygon = googleMap.addPolygon(mo);
                        pasturesPolygons.put((Pasture) item, polygon);
                    }
                } else if (item instanceof Landmark) {
                    if (landmarkPolygons.containsKey(item)) {
                        Polygon p = landmarkPolygons.remove(item);
                        if (p != null) {
                            p.remove();
                        }
                        Polygon polygon = googleMap.addPolygon(mo);
                        landmarkPolygons.put((Landmark) item, polygon);
                    } else {
                        Polygon polygon = googleMap.addPolygon(mo);
                        landmarkPolygons.put((Landmark) item, polygon);
                    }
                }
            }
        }
    }

    /**
     * Redraws one pasture from its own render() options, replacing its existing polygon, and adds
     * a new hidden marker for it.
     */
    public void renderPaddockFromEvent(Pasture pasture, GoogleMap googleMap) {
        if (pasturesPolygons.containsKey(pasture)) {
            Polygon p = pasturesPolygons.remove(pasture);
            if (p != null) {
                p.remove();
            }
        }

        Polygon paddockPolygon = googleMap.addPolygon(pasture.render());
        pasturesPolygons.put(pasture, paddockPolygon);

        // Hidden marker for the pasture, shown when the pasture is selected
        Bitmap b = application.getBitmap(Pasture.class.getName());
        if (b == null) {
            b = BitmapFactory.decodeResource(application.getResources(), R.drawable.ic_marker_paddock);
            application.addBitmapToMemoryCache(Pasture.class.getName(), b);
        }
        // The 0.5/0.5 anchor centres the icon on the pasture's point. The snippet has the form
        // "id:title", which getPasture(Marker) splits on ':'; for example "p1:North" yields "p1".
        MarkerOptions m = new MarkerOptions()
                .visible(false)
                .anchor(0.5f, 0.5f)
                .position(new LatLng(pasture.latitude, pasture.longitude))
                .icon(BitmapDescriptorFactory.fromBitmap(b))
                .snippet(pasture.getUuid() + ":" + pasture.getTitle());
        Marker marker = googleMap.addMarker(m);
        pasturesMarkers.put(pasture, marker);
    }

    /**
     * For a Pasture, does the same as renderPaddockFromEvent and also removes the previous hidden
     * marker; draggable is not used. For a Task, builds a visible, centred marker from the task's
     * title and coordinates, replacing any marker already drawn. Other types are ignored.
     */
    public void render(Item model, GoogleMap googleMap, boolean draggable) {
        if (model instanceof Pasture) {
            Pasture pasture = (Pasture) model;
            if (pasturesPolygons.containsKey(pasture)) {
                Polygon polygon = pasturesPolygons.remove(pasture);
                if (polygon != null) {
                    polygon.remove();
                }
            }

            Polygon pasturePolygon = googleMap.addPolygon(pasture.render());
            pasturesPolygons.put(pasture, pasturePolygon);

            if (pasturesMarkers.containsKey(pasture)) {
                Marker marker = pasturesMarkers.remove(pasture);
                marker.remove();
            }

            // Hidden marker for the pasture, shown when the pasture is selected
            Bitmap b = application.getBitmap(Pasture.class.getName());
            if (b == null) {
                b = BitmapFactory.decodeResource(application.getResources(), R.drawable.ic_marker_paddock);
                application.addBitmapToMemoryCache(Pasture.class.getName(), b);
            }
            MarkerOptions marker = new MarkerOptions()
                    .visible(false)
                    .anchor(0.5f, 0.5f)
                    .position(new LatLng(pasture.latitude, pasture.longitude))
                    .icon(BitmapDescriptorFactory.fromBitmap(b))
                    .snippet(pasture.getUuid() + ":" + pasture.getTitle());
            Marker polygonMarker = googleMap.addMarker(marker);
            pasturesMarkers.put(pasture, polygonMarker);

        } else if (model instanceof Task) {

            Task task = (Task) model;
            Bitmap b;
            b = application.getBitmap(Task.class.getName());
            if (b == null) {
                b = BitmapFactory.decodeResource(application.getResources(), R.drawable.marker_tool);
                application.addBitmapToMemoryCache(Task.class.getName(), b);
            }
            MarkerOptions m = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(b))
                    .title(task.getTitle())
                    .draggable(draggable)
                    .visible(true)
                    .anchor(0.5f, 0.5f)
                    .position(new LatLng(task.getLatitude(), task.getLongitude()));

            // remove returns the previous marker, or null the first time a task is drawn, in which
            // case there is nothing to take off the map.
            Marker oldMarker = taskToMarkers.remove(task);
            if (oldMarker != null) {
                oldMarker.remove();
            }
            Marker marker = googleMap.addMarker(m.position(new LatLng(task.getLatitude(), task.getLongitude())));
            taskToMarkers.put(task, marker);
        }
    }

    /**
     * Null-guarded shorthand that always renders with draggable set to true.
     */
    public void render(Item model, GoogleMap googleMap) {
        if (model != null) {
            render(model, googleMap, true);
        }
    }

    /**
     * Only task markers are animated. The marker glides from where it is drawn to the item's
     * current coordinates using linear interpolation, and the listener is handed to
     * MarkerAnimation. Tasks that are not drawn and other items are left alone.
     */
    public void move(Item item, MarkerAnimationListener completeListener) {
        Marker m = null;
        if (item instanceof Task) {
            m = taskToMarkers.get(item);
        }
        if (m != null) {
            MarkerAnimation.animateMarkerToICS(m, new LatLng(item.getLatitude(), item.getLongitude()), new LatLngInterpolator.LinearFixed(), completeListener);
        }
    }

    /**
     * The marker is hidden but kept in taskToMarkers, so it can still be found by task or by
     * marker.
     */
    public void hide(Item item) {
        Marker m = null;
        if (item instanceof Task) {
            m = taskToMarkers.get(item);
        }
        if (m != null) {
            m.setVisible(false);
        }
    }

    /**
     * Reverse lookup; returns null when the marker is not a task marker.
     */
    public Task getTask(Marker marker) {
        return taskToMarkers.getKey(marker);
    }

    /**
     * Tries the task markers first, then resolves the marker as a pasture through its snippet or
     * its position.
     */
    public Item getAsset(Marker marker) {
        Item i = getTask(marker);
        if (i == null) {
            i = getPasture(marker);
            i = i != null ? i : null;
        }
        return i;
    }

    /**
     * Only tasks are looked up here; any other asset gives null.
     */
    public Marker getAssetMarker(Asset asset) {
        Marker m = null;
        if (asset instanceof Task) {
            m = taskToMarkers.get(asset);
        }
        return m;
    }

    /**
     * Polygon half of getPastureAndPolygon; null when the point lies in no drawn pasture.
     */
    public Polygon getPolygon(LatLng latLng) {
        Tuple<Polygon, Pasture> tuple = getPastureAndPolygon(latLng);
        return tuple != null ? tuple.k : null;
    }

    /**
     * Copies the drawn pastures into a list, sorts them by getTotalPaddockArea in ascending order,
     * and returns the first that contains the point. With nested pastures the smallest one wins:
     * if pastures of area 10 and 2 both contain the tap, the one with area 2 is returned. The sort
     * is done on every call.
     */
    public Tuple<Polygon, Pasture> getPastureAndPolygon(LatLng latLng) {
        Tuple<Polygon, Pasture> result = null;
        List<Pasture> pastures = new LinkedList<>(pasturesPolygons.keySet());
        Collections.sort(pastures, new Comparator<Pasture>() {
            @Override
            public int compare(Pasture lhs, Pasture rhs) {
                return Double.valueOf(lhs.getTotalPaddockArea()).compareTo(rhs.getTotalPaddockArea());
            }
        });
        for (Pasture p : pastures) {
            if (p != null && pointInPasture(latLng, p)) {
                result = new Tuple<>(pasturesPolygons.get(p), p);
                break;
            }
        }
        return result;
    }

    /**
     * Same smallest-area-first search as getPastureAndPolygon, returning only the pasture.
     */
    public Pasture getPasture(LatLng latLng) {
        Pasture pasture = null;
        List<Pasture> pastures = new LinkedList<>(pasturesPolygons.keySet());
        Collections.sort(pastures, new Comparator<Pasture>() {
            @Override
            public int compare(Pasture lhs, Pasture rhs) {
                return Double.valueOf(lhs.getTotalPaddockArea()).compareTo(rhs.getTotalPaddockArea());
            }
        });
        for (Pasture p : pastures) {
            if (p != null && pointInPasture(latLng, p)) {
                pasture = p;
                break;
            }
        }
        return pasture;
    }

    /**
     * Tests against the pasture's own coordinate list, not the points of the drawn polygon.
     */
    private boolean pointInPasture(LatLng point, Pasture pasture) {
        List<LatLng> pastureLatLngs = pasture.getLatLngs();
        return PolyUtil.pointInRegion(point.latitude, point.longitude, pastureLatLngs.toArray(new LatLng[pastureLatLngs.size()]));
    }

    /**
     * Unlike getPasture(LatLng), candidates are not sorted by area, so with overlapping pastures
     * the result follows the hash map's iteration order.
     */
    public Pasture getPastureForMarker(Marker marker) {
        Pasture pasture = null;
        List<Pasture> pastures = new LinkedList<>(pasturesPolygons.keySet());
        for (Pasture p : pastures) {
            if (p != null && pointInPasture(marker.getPosition(), p)) {
                pasture = p;
                break;
            }
        }
        return pasture;
    }

    /**
     * With a snippet, the text before the first ':' is passed to Domain.getPasture, so the pasture
     * comes from Domain rather than from this renderer's maps. Without a snippet, the pasture is
     * found from the marker's position.
     */
    public Pasture getPasture(Marker marker) {
        if (marker.getSnippet() != null) {
            String[] meta = marker.getSnippet().split(":");
            if (meta.length > 0) {
                return Domain.getPasture(meta[0]);
            } else {
                Tuple<Polygon, Pasture> tuple = getPastureAndPolygon(marker.getPosition());
                if (tuple != null) {
                    return tuple.v;
                }
            }
        } else {
            Tuple<Polygon, Pasture> tuple = getPastureAndPolygon(marker.getPosition());
            if (tuple != null) {
                return tuple.v;
            }
        }
        return null;
    }

    /**
     * Null when the pasture has no drawn polygon.
     */
    public Polygon getPolygon(Pasture pasture) {
        return pasturesPolygons.get(pasture);
    }

    /**
     * Removes a task's marker, or a pasture's polygon and hidden marker, from both the map and the
     * tracking maps; landmarks and other types are untouched.
     */
    public void remove(Item item) {
        Marker m = null;
        if (item instanceof Task) {
            m = taskToMarkers.remove(item);
        } else if (item instanceof Pasture) {
            Polygon p = pasturesPolygons.remove(item);
            if (p != null) {
                p.remove();
            }
            m = pasturesMarkers.remove(item);
        }
        if (m != null) {
            m.remove();
        }
    }

    /**
     * Supplies resources and the shared bitmap memory cache used for marker icons.
     */
    private final ObnetecApplication application;

    /**
     * Takes the existing marker off the map and forgets it, then draws the task again as a
     * draggable marker.
     */
    public void update(Task task, GoogleMap googleMap) {
        Marker m = taskToMarkers.remove(task);
        if (m != null) {
            m.remove();
        }
        render(task, googleMap, true);
    }

    /**
     * Marker of the current selection, either a task marker or a pasture marker.
     * showMarkerInfoWindow and markSelected set it, and the info-window methods read it.
     */
    private Marker selectedMarker;

    /**
     * Gives the task's marker the inverted icon and opens its info window, after putting the
     * normal icon back on the previously selected marker. If the task is not drawn, selectedMarker
     * becomes null and the earlier marker keeps its selected icon.
     */
    public void showMarkerInfoWindow(Task task) {
        Bitmap bitmap = application.getBitmap(Task.class.getName());
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(application.getResources(), R.drawable.marker_task_tool);
            application.addBitmapToMemoryCache(Task.class.getName(), bitmap);
        }
        BitmapDescriptor marker = BitmapDescriptorFactory.fromBitmap(bitmap);

        // The selected icon is cached under the class-name key with an "INV" suffix, so it is kept
        // apart from the normal icon.
        Bitmap sel = application.getBitmap(Task.class.getName() + "INV");
        if (sel == null) {
            sel = BitmapFactory.decodeResource(application.getResources(), R.drawable.marker_task_tool_inv);
            application.addBitmapToMemoryCache(Task.class.getName() + "INV", sel);
        }
        BitmapDescriptor markerSelected = BitmapDescriptorFactory.fromBitmap(sel);

        selectedMarker = taskToMarkers.get(task);
        if (selectedMarker != null) {
            try {
                // Every earlier marker is reset to the normal icon. Errors are logged per marker,
                // so one failure does not stop the rest.
                while (!changedMarkers.isEmpty()) {
                    Marker changedMarker = changedMarkers.pop();
                    try {
                        changedMarker.setIcon(marker);
                    } catch (Exception e) {
                        Timber.e(e, e.getMessage());
                    }
                }
            } catch (Exception e) {
                Timber.e(e, e.getMessage());
            }
            try {
                selectedMarker.setIcon(markerSelected);
                selectedMarker.showInfoWindow();
                // The marker is pushed only after its icon and info window were set without error,
                // so a failed update is not tracked for a later reset.
                changedMarkers.push(selectedMarker);
            } catch (Exception e) {
                Timber.e(e, e.getMessage());
            }
        }
    }

    /**
     * Replaces the tracked marker for a task with the given one; other item types are ignored.
     */
    public void updateMarker(Item item, Marker marker) {
        if (item instanceof Task) {
            taskToMarkers.put((Task) item, marker);
        }
    }

    /**
     * A class used to store all the attributes of a polygon
     * that is being managed by the class.
     *
     * This purpose of this is to allow the restoration of the
     * display back to the original attributes for the polygon
     * when the polygon becomes unselected.
     *
     */
    public static class PolygonAttributes {
        public Polygon polygon;
        public int fillColor;
        public int strokeColor;
        public float strokeWidth;
        public float zIndex;
        public Marker marker;

        /**
         * Snapshot factory that copies fill, stroke colour, stroke width and z-index, and holds
         * the polygon; marker is left null.
         */
        public static PolygonAttributes clone(Polygon sourcePolygon) {
            PolygonAttributes newAttributes = new PolygonAttributes();
            newAttributes.fillColor = sourcePolygon.getFillColor();
            newAttributes.strokeColor = sourcePolygon.getStrokeColor();
            newAttributes.strokeWidth = sourcePolygon.getStrokeWidth();
            newAttributes.zIndex = sourcePolygon.getZIndex();
            newAttributes.polygon = sourcePolygon;

            return newAttributes;
        }
    }

    /**
     * Mark the selected polygon by changing the display
     * attributes and show the marker of the given pasture.
     *
     * If another polygon had been selected previously,
     * restore it back to the display attributes it had
     * before the selection.
     *
     * @param polygon The polygon to mark as selected.
     * @param pasture The pasture whose marker is shown.
     * @param strokeColor The new stroke colour for the polygon.
     * @param fillColor The new fill colour for the polygon.
     */
    public void markSelected(Polygon polygon, Pasture pasture, int strokeColor, int fillColor) {
        // If there is a polygon that's already been marked
        // probably in a previous user interaction then
        // return it back to its original state.
        if ( ! undoStack.isEmpty()) {
            // Peek before pop: choosing the selected polygon again returns here with its saved
            // original look intact. Without this check the highlighted style would be saved as the
            // original, and unselecting could no longer restore the real colours.
            PolygonAttributes prev = undoStack.peek();
            if (prev.polygon.equals(polygon)) {
                return;
            }

            undoStack.pop();
            prev.polygon.setFillColor(prev.fillColor);
            prev.polygon.setStrokeColor(prev.strokeColor);
            prev.polygon.setStrokeWidth(prev.strokeWidth);
            prev.polygon.setZIndex(prev.zIndex);
            prev.marker.setVisible(false);
        }

        // The pasture's hidden marker becomes the selected marker and is shown with its info
        // window.
        selectedMarker = pasturesMarkers.get(pasture);
        selectedMarker.setVisible(true);
        selectedMarker.showInfoWindow();

        // Remember the original state for the future
        // when this will need to be restored to the
        // original.
        PolygonAttributes previous = new PolygonAttributes();
        // The snapshot is taken before restyling, so it records the look from before the
        // selection.
        previous.fillColor = polygon.getFillColor();
        previous.strokeColor = polygon.getStrokeColor();
        previous.strokeWidth = polygon.getStrokeWidth();
        previous.zIndex = polygon.getZIndex();
        previous.polygon = polygon;
        previous.marker = selectedMarker;

        undoStack.push(previous);

        // Now change the marked polygon to the colours
        // passed in to this method.
        polygon.setZIndex(1000);
        polygon.setStrokeWidth(4);
        polygon.setStrokeColor(strokeColor);
        polygon.setFillColor(fillColor);
    }

    /**
     * Selects with the info window opened and the pasture marker made visible.
     */
    public void markSelected(Polygon polygon, int strokeColor, int fillColor) {
        markSelected(polygon, true, strokeColor, fillColor, true);
    }

    /**
     * The info window is always opened; showMarker decides whether the pasture marker is visible.
     */
    public void markSelected(Polygon polygon, int strokeColor, int fillColor, boolean showMarker) {
        markSelected(polygon, true, strokeColor, fillColor, showMarker);
    }

    /**
     * Mark the selected polygon by changing the display
     * attributes.
     *
     * If another polygon had been selected previously,
     * restore it back to the display attributes it had
     * before the selection.
     *
     * @param polygon The polygon to mark as selected.
     * @param showInfoWindow Whether to show the info window of the pasture marker.
     * @param strokeColor The new stroke colour for the polygon.
     * @param fillColor The new fill colour for the polygon.
     * @param showMarker Whether the pasture marker is visible.
     */
    public void markSelected(Polygon polygon, boolean showInfoWindow, int strokeColor, int fillColor, boolean showMarker) {
        // If there is a polygon that's already been marked
        // probably in a previous user interaction then
        // return it back to its original state.
        if ( ! undoStack.isEmpty()) {
            PolygonAttributes prev = undoStack.peek();
            if (prev.polygon.equals(polygon)) {
                return;
            }

            undoStack.pop();
            prev.polygon.setFillColor(prev.fillColor);
            prev.polygon.setStrokeColor(prev.strokeColor);
            prev.polygon.setStrokeWidth(prev.strokeWidth);
            prev.polygon.setZIndex(prev.zIndex);
            if (prev.marker != null) {
                prev.marker.setVisible(false);
            }
        }

        // The pasture is found from the polygon itself by reverse lookup, so the caller need not
        // pass it.
        Pasture pasture = pasturesPolygons.getKey(polygon);
        selectedMarker = pasturesMarkers.get(pasture);
        // With showMarker false, the marker stays hidden but still becomes selectedMarker, so the
        // info-window methods act on it.
        selectedMarker.setVisible(showMarker);
        if (showInfoWindow) {
            selectedMarker.showInfoWindow();
        }

        // Remember the original state for the future
        // when this will need to be restored to the
        // original.
        PolygonAttributes previous = new PolygonAttributes();
        previous.fillColor = polygon.getFillColor();
        previous.strokeColor = polygon.getStrokeColor();
        previous.strokeWidth = polygon.getStrokeWidth();
        previous.zIndex = polygon.getZIndex();
        previous.polygon = polygon;
        previous.marker = selectedMarker;

        undoStack.push(previous);

        // Now change the marked polygon to the colours
        // passed in to this method.
        polygon.setZIndex(1000);
        polygon.setStrokeWidth(4);
        polygon.setStrokeColor(strokeColor);
        polygon.setFillColor(fillColor);
    }

    /**
     * Any previous highlight is restored first, so the snapshot taken next records this polygon's
     * own look and not a leftover highlighted style.
     */
    public void highlightSourcePolygon(Polygon polygon, int strokeColor, int fillColor) {
        Timber.d("Highlighting polygon %s", polygon);
        clearHighlightedPolygon();
        highlightedPolygonAttributes = PolygonAttributes.clone(polygon);
        polygon.setZIndex(1000);
        polygon.setStrokeWidth(4);
        polygon.setStrokeColor(strokeColor);
        polygon.setFillColor(fillColor);
    }

    public void clearHighlightedPolygon() {
        // Restores the stroke colour, fill colour and z-index from the snapshot and forgets it;
        // with no highlight only the log line runs.
        Timber.d("Clearing polygon %s", highlightedPolygonAttributes != null ? highlightedPolygonAttributes.polygon : null);
        if (highlightedPolygonAttributes != null) {
            highlightedPolygonAttributes.polygon.setStrokeColor(highlightedPolygonAttributes.strokeColor);
            highlightedPolygonAttributes.polygon.setFillColor(highlightedPolygonAttributes.fillColor);
            highlightedPolygonAttributes.polygon.setZIndex(highlightedPolygonAttributes.zIndex);
            highlightedPolygonAttributes = null;
        }
    }

    /**
     * Mark the given polygon as unselected and
     * also return to the original polygon attributes
     * for the selected polygon
     *
     * @param polygon The polygon that was selected and
     *                now will be unselected.
     */
    public void unmarkSelected(Polygon polygon) {
        // Restores the polygon saved in the top entry and hides its pasture marker.
        if (polygon != null) {
            // The argument only has to be non-null: whichever entry is on top of undoStack is the
            // one restored.
            if (!undoStack.isEmpty()) {
                PolygonAttributes prev = undoStack.pop();
                prev.polygon.setFillColor(prev.fillColor);
                prev.polygon.setStrokeColor(prev.strokeColor);
                prev.polygon.setStrokeWidth(prev.strokeWidth);
                prev.polygon.setZIndex(prev.zIndex);
                if (prev.marker != null) {
                    prev.marker.setVisible(false);
                }
            }
        }
    }

    /**
     * Restores the top selection entry and hides its marker, as unmarkSelected does, without
     * needing a polygon.
     */
    public void resetPastureSelections() {
        if (!undoStack.isEmpty()) {
            PolygonAttributes prev = undoStack.pop();
            prev.polygon.setFillColor(prev.fillColor);
            prev.polygon.setStrokeColor(prev.strokeColor);
            prev.polygon.setStrokeWidth(prev.strokeWidth);
            prev.polygon.setZIndex(prev.zIndex);
            prev.marker.setVisible(false);
        }
    }

    /**
     * Selects the pasture's polygon with darker_blue as both stroke and fill colour; nothing
     * happens if the pasture has no drawn polygon.
     */
    public void showMarkerInfoWindow(Pasture pasture) {
        Polygon polygon = getPolygon(pasture);
        if (polygon != null) {
            markSelected(polygon, pasture,
                    application.getResources().getColor(R.color.darker_blue),
                    application.getResources().getColor(R.color.darker_blue));
        }
    }

    /**
     * Returns true only when the selected marker's info window was open and has now been hidden.
     */
    public boolean hideInfoWindow() {
        boolean shown = false;
        if (selectedMarker != null && selectedMarker.isInfoWindowShown()) {
            selectedMarker.hideInfoWindow();
            shown = true;
        }
        return shown;
    }

    public boolean infoWindowShown() {
        return selectedMarker != null && selectedMarker.isInfoWindowShown();
    }

    public Marker getSelectedMarker() {
        return selectedMarker;
    }
}
