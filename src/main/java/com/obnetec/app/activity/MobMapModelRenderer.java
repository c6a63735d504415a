/*
 * Turns the model's grouped mob sets into Google Map markers, one per paddock-and-type set, each
 * with an icon bitmap drawn from an inflated layout. render works out positions and marker options
 * on an AsyncTask background thread, then swaps in the new markers on the UI thread in
 * onPostExecute. mobMarkers links each key to its marker in both directions, so a tapped marker
 * maps back to its key, and mobSets keeps the mobs behind each key for redrawing. selectMarker,
 * resetSelection and setVisibility change markers already on the map, using selection and
 * visibility fields that are also read whenever marker options are built.
 */
package com.obnetec.app.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.support.v4.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnetec.R;
import com.obnetec.api.capability.Locatable;
import com.obnetec.api.model.AssetType;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.domain.mob.NlisEarTag;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.place.MarkerLocation;
import com.obnetec.domain.model.place.Pasture;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mikepenz.obnetec_typeface_library.ObneTecIcons;
import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.view.IconicsImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;

import timber.log.Timber;

public class MobMapModelRenderer implements MapModelRenderer<Set<MobLivestockGroup>, MobMapModelRenderer.PaddockAnimalTypePairWithLocation> {
    private final ObnetecApplication application;
    /**
     * Two-way map: getMarker looks up by key and getAsset looks up by marker. Keys compare by
     * pasture id and type only, so a key built without a location still finds its entry.
     */
    private final BidiMap<PaddockAnimalTypePairWithLocation, Marker> mobMarkers = new DualHashBidiMap<>();
    private final Map<PaddockAnimalTypePairWithLocation, Set<MobLivestockGroup>> mobSets = new HashMap<>();
    /**
     * Key whose marker is drawn with the selected icon; null when nothing is selected.
     */
    private PaddockAnimalTypePairWithLocation selectedKey = null;
    private boolean cattleShowing = true;
    private boolean sheepShowing = true;
    private boolean bullsShowing = true;
    private boolean ramsShowing = true;
    private final DomainService domainService;

    /**
     * Slots for ear tag colour badges. The length of this array caps how many distinct tag colours
     * one icon shows, which is four.
     */
    private static int[] COLOR_TAG_VIEWS = new int[]{
        R.id.tagColor, R.id.tagColor2, R.id.tagColor3, R.id.tagColor4
    };

    public MobMapModelRenderer(ObnetecApplication application, DomainService domainService) {
        this.application = application;
        this.domainService = domainService;
    }

    @Override
    public void render(MapModel<?, Set<MobLivestockGroup>> model, final GoogleMap googleMap, final Context context, final Callback callback) {
        // Copy the list here to use on a other thread
        final Collection<Set<MobLivestockGroup>> modelList = model.getAll();
        // Filled on the background thread and read in onPostExecute, which AsyncTask runs only
        // after doInBackground returns.
        final Map<PaddockAnimalTypePairWithLocation, Set<MobLivestockGroup>> mobsLookup = new HashMap<>();

        new AsyncTask<Void, Void, List<Pair<PaddockAnimalTypePairWithLocation, MarkerOptions>>>() {
            @Override
            protected List<Pair<PaddockAnimalTypePairWithLocation, MarkerOptions>> doInBackground(Void... params) {
                List<Pair<PaddockAnimalTypePairWithLocation, MarkerOptions>> result = new ArrayList<>();

                for (Set<MobLivestockGroup> mobs : modelList) {
                    if (mobs.isEmpty()) {
                        Timber.w("Mobs list is empty!");
                        continue;
                    }

                    // Any mob of the set can stand for the whole set, since the key uses only its
                    // pasture id and asset type.
                    MobLivestockGroup mob = mobs.iterator().next();
                    PaddockAnimalTypePairWithLocation key = new PaddockAnimalTypePairWithLocation(mob);
                    double latitude, longitude;
                    // Position order: the saved marker location first, then the mob's own
                    // coordinates, then the paddock centre.
                    MarkerLocation location = domainService.getMarkerLocation(key.getPaddockId(), key.getType());

                    if (location != null) {
                        latitude = location.latitude;
                        longitude = location.longitude;
                    } else {
                        // If there is no saved location, default to the mob location
                        latitude = mob.latitude;
                        longitude = mob.longitude;
                    }

                    // If either are 0, display in paddock centre
                    if (latitude == 0 || longitude == 0) {
                        // If the mob has no pasture, the coordinate pair is kept as is. For
                        // example, (-33.8, 0) is used unchanged.
                        Pasture paddock = mob.getPasture();
                        if (paddock != null) {
                            latitude = paddock.latitude;
                            longitude = paddock.longitude;
                        }
                    }

                    key.setLatitude(latitude);
                    key.setLongitude(longitude);

                    mobsLookup.put(key, mobs);

                    // The marker for the current selection is built with the selected icon, so
                    // re-rendering keeps the highlight.
                    MarkerOptions markerOptions = createMarkerOptions(key, mob.getTitle(), mobs, key.equals(selectedKey));
                    result.add(new Pair<>(key, markerOptions));
                }
                return result;
            }

            @Override
            protected void onPostExecute(List<Pair<PaddockAnimalTypePairWithLocation, MarkerOptions>> result) {
                // clearMarkers also resets selectedKey, so the selection is kept here and set
                // again on the new key that carries the rendered location.
                PaddockAnimalTypePairWithLocation previousSelection = selectedKey;
                clearMarkers();
                mobSets.clear();

                for (Pair<PaddockAnimalTypePairWithLocation, MarkerOptions> pair : result) {
                    // Drops any marker already stored under an equal key, so each key keeps a
                    // single marker on the map.
                    Marker marker = mobMarkers.remove(pair.first);
                    if (marker != null) {
                        marker.remove();
                    }
                    // flat(true) lays the marker flat against the map surface instead of facing
                    // the camera.
                    marker = googleMap.addMarker(pair.second.flat(true));
                    mobMarkers.put(pair.first, marker);
                    // mobSets is rebuilt to match the new keys, which resetSelection and
                    // selectMarker use to redraw icons later.
                    mobSets.put(pair.first, mobsLookup.get(pair.first));
                    if (pair.first.equals(previousSelection)) {
                        selectedKey = pair.first;
                    }
                }

                if (callback != null) {
                    callback.onRenderComplete();
                }
            }
        }.execute();
    }

    /**
     * Icons are baked into bitmaps, so a change of selection is shown by removing the old marker
     * and adding a new one. The new marker takes its position from the key's location.
     */
    private void updateMarker(PaddockAnimalTypePairWithLocation key, String title, Set<MobLivestockGroup> mobs, GoogleMap googleMap) {
        MarkerOptions markerOptions = createMarkerOptions(key, title, mobs, key.equals(selectedKey));

        Marker marker = mobMarkers.remove(key);

        if (marker != null) {
            marker.remove();
        }

        marker = googleMap.addMarker(markerOptions.flat(true));

        mobMarkers.put(key, marker);
    }

    @Override
    public Marker getMarker(Set<MobLivestockGroup> mobs) {
        if (mobs.isEmpty()) {
            throw new IllegalArgumentException("Mobs list must not be empty");
        }
        // A key built from any mob of the set matches the stored key, because location is not part
        // of equality.
        return mobMarkers.get(new PaddockAnimalTypePairWithLocation(mobs.iterator().next()));
    }

    @Override
    public PaddockAnimalTypePairWithLocation getAsset(Marker marker) {
        return mobMarkers.getKey(marker);
    }

    /**
     * The anchor (0.48, 0.96) places the point just left of centre and near the bottom edge of the
     * icon at the position. Markers are draggable.
     */
    private MarkerOptions createMarkerOptions(PaddockAnimalTypePairWithLocation key, String title, Set<MobLivestockGroup> mobs, boolean selected) {
        if (mobs.isEmpty()) {
            throw new IllegalArgumentException("Mobs list must not be empty.");
        }

        // Visibility flags are also applied when options are built, so markers created after
        // setVisibility follow it.
        boolean shown = isTypeVisible(key.getType());

        Bitmap icon = createIcon(application, mobs, selected);

        return new MarkerOptions()
            .icon(BitmapDescriptorFactory.fromBitmap(icon))
            .title(title)
            .draggable(true)
            .visible(shown)
            .anchor(0.48f, 0.96f)
            .position(new LatLng(key.getLatitude(), key.getLongitude()));
    }

    @Override
    public void clearMarkers() {
        for (Marker m : mobMarkers.values()) {
            if (m != null) {
                m.remove();
            }
        }
        mobMarkers.clear();
        // mobSets is not cleared here; render clears it separately before refilling it.
        selectedKey = null;
    }

    public void setVisibility(boolean cowsVisible, boolean sheepVisible, boolean bullVisible, boolean ramVisible) {
        this.cattleShowing = cowsVisible;
        this.sheepShowing = sheepVisible;
        this.bullsShowing = bullVisible;
        this.ramsShowing = ramVisible;

        // Only toggles visibility on existing markers; their icons and positions stay as they are.
        for (MobMapModel.PaddockAnimalTypePair key : mobMarkers.keySet()) {
            Marker marker = mobMarkers.get(key);
            marker.setVisible(isTypeVisible(key.getType()));
        }
    }

    private boolean isTypeVisible(AssetType type) {
        boolean shown;
        switch (type) {
            case CATTLE:
                shown = cattleShowing;
                break;
            case SHEEP:
                shown = sheepShowing;
                break;
            case RAM:
                shown = ramsShowing;
                break;
            case BULL:
                shown = bullsShowing;
                break;
            // Types other than the four listed are always shown.
            default:
                shown = true;
        }
        return shown;
    }

    public void selectMarker(String paddockId, AssetType type, GoogleMap googleMap) {
        // Redraws the previous selection unselected first, so only the newly chosen key is
        // highlighted.
        resetSelection(googleMap);

        PaddockAnimalTypePairWithLocation key = new PaddockAnimalTypePairWithLocation(paddockId, type);

        Marker marker = mobMarkers.get(key);

        if (marker != null) {
            selectedKey = key;
            // The new key carries no location, so the marker's current position is copied onto it.
            // Otherwise updateMarker would place the marker at (0, 0), the default double values.
            selectedKey.setLongitude(marker.getPosition().longitude);
            selectedKey.setLatitude(marker.getPosition().latitude);
            updateMarker(selectedKey, marker.getTitle(), mobSets.get(key), googleMap);
        }
    }

    public void resetSelection(GoogleMap googleMap) {
        if (selectedKey != null) {
            Marker marker = mobMarkers.get(selectedKey);
            PaddockAnimalTypePairWithLocation key = selectedKey;
            // Cleared before updateMarker, so that key.equals(selectedKey) is false and the
            // unselected icon is drawn.
            selectedKey = null;

            if (marker != null) {
                Set<MobLivestockGroup> mobs = mobSets.get(key);
                // Without its mob set no icon can be built, since createIcon rejects an empty set.
                if (mobs != null && !mobs.isEmpty()) {
                    updateMarker(key, marker.getTitle(), mobs, googleMap);
                }
            }
        }
    }

   /**
    * Inflates the marker layout, fills it from the combined values of all mobs in the set, and
    * draws it into a bitmap for the marker icon.
    */
   private static Bitmap createIcon(Context context, Collection<MobLivestockGroup> mobs, boolean selected) {
        if (mobs.isEmpty()) {
            throw new IllegalArgumentException("MobLivestock group list cannot be empty!");
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService
            (Context.LAYOUT_INFLATER_SERVICE);

        boolean altMarker = false;
        AssetType type = null;

        // Aggregate
        boolean showWitholdingStatus = false;
        boolean showEsiStatus = false;
        int totalPopulation = 0;
        // Sorted set of ear tag colours
        SortedSet<NlisEarTag> colorTags = new TreeSet<>();

        // Get current date once
        long now = new Date().getTime();

        for (MobLivestockGroup mob : mobs) {
            // type ends up as the last mob's type. The icon choice relies on the set's mobs
            // sharing one type, as sets keyed by paddock and type do.
            type = mob.getAssetType();
            // Each flag turns true once any mob's value is later than now, and stays true for the
            // rest of the loop.
            showWitholdingStatus |= mob.getWitholding() > now;
            showEsiStatus |= mob.getEsi() > now;
            // The shown total is the sum of mob sizes. For example, mobs of 120 and 80 show 200.
            totalPopulation += mob.getSize();

            // Always map integer color_tag to enum
            colorTags.add(NlisEarTag.tagByDbValue(mob.getColor()));
        }

        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.marker_livestock_with_total, null);

        // MOB TYPE
        IIcon mobIcon;

        switch (type) {
            case SHEEP:
                mobIcon = ObneTecIcons.Icon.awb_sheep;
                // Sheep and rams use the alternate marker drawables; cattle and bulls use the
                // standard ones.
                altMarker = true;
                break;
            case CATTLE:
                mobIcon = ObneTecIcons.Icon.awb_cattle;
                break;
            case BULL:
                mobIcon = ObneTecIcons.Icon.awb_bull;
                break;
            case RAM:
                mobIcon = ObneTecIcons.Icon.awb_ram;
                altMarker = true;
                break;
            default:
                mobIcon = ObneTecIcons.Icon.awb_cattle;
        }

        IconicsImageView mobImg = (IconicsImageView) layout.findViewById(R.id.mobMarkerImg);
        mobImg.setIcon(mobIcon);

        // MARKER
        ImageView marker = (ImageView) layout.findViewById(R.id.mobIcon);

        if (selected) {
            if (altMarker) {
                marker.setImageDrawable(context.getDrawable(R.drawable.marker_alt_selected));
                // On the selected alternate marker the animal icon is turned white.
                mobImg.setColor(Color.WHITE);
            } else {
                marker.setImageDrawable(context.getDrawable(R.drawable.marker_selected));
            }
        } else {
            if (altMarker) {
                marker.setImageDrawable(context.getDrawable(R.drawable.marker_alt));
            } else {
                marker.setImageDrawable(context.getDrawable(R.drawable.marker));
            }
        }

        //Withholding Status
        TextView withholdingStatus = (TextView) layout.findViewById(R.id.withholdingStatus);
        if (showWitholdingStatus) {
            withholdingStatus.setVisibility(View.VISIBLE);
        } else {
            withholdingStatus.setVisibility(View.GONE);
        }

        //ESI Status
        TextView esiStatus = (TextView) layout.findViewById(R.id.esiStatus);
        if (showEsiStatus) {
            esiStatus.setVisibility(View.VISIBLE);
        } else {
            esiStatus.setVisibility(View.GONE);
        }

        if (colorTags.size() > 0) {
            renderTagColors(context, layout, colorTags);
        }

        TextView size = (TextView) layout.findViewById(R.id.mobSize);
        size.setText(String.valueOf(totalPopulation));
        // 12 is in scaled pixels, the default unit of TextView.setTextSize.
        size.setTextSize(12);

        //generate the bitmap image
        layout.setDrawingCacheEnabled(true);
        // UNSPECIFIED lets the layout take its natural size. layout() then sets the width and
        // height that createBitmap needs to be non-zero.
        layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View
            .MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());

        Paint paint = new Paint();
        Bitmap bmp = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(),
            Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // The drawing cache holds the rendered layout; it is copied onto a new ARGB_8888 bitmap
        // that becomes the marker icon.
        canvas.drawBitmap(layout.getDrawingCache(), 0, 0, paint);

        return bmp;
    }

    /**
     * Fills one badge per distinct tag, in the set's sorted order, into the COLOR_TAG_VIEWS slots.
     * It stops after the last slot, so a fifth colour is not shown.
     */
    private static void renderTagColors(Context context, View iconView, SortedSet<NlisEarTag> colorTags) {
        Resources r = context.getResources();

        int i = 0;

        for (NlisEarTag colorTag : colorTags) {
            TextView tagColor = (TextView) iconView.findViewById(COLOR_TAG_VIEWS[i]);

            float width;
            switch (colorTag) {
                // No tag and an unset tag both show "N" with a 1 dp ring. Mixed shows "M" with a 1
                // dp ring. Real colours show no text and a 3 dp ring.
                case None:
                case NotSet:
                    tagColor.setText("N");
                    tagColor.setPadding(0, 0, 0, 0);
                    width = 1.0f;
                    break;

                case Mixed:
                    tagColor.setText("M");
                    width = 1.0f;
                    break;

                default:
                    tagColor.setText("");
                    width = 3.0f;
                    break;
            }

            // Converts the ring width from dp to pixels and rounds to the nearest pixel. For
            // example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
            int px = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width,
                r.getDisplayMetrics()) + 0.5f);
            tagColor.setTextColor(colorTag.getTextColour());

            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(colorTag.getPrimaryColour());
            shape.setStroke(px, colorTag.getSecondaryColour());
            tagColor.setBackground(shape);
            tagColor.setVisibility(View.VISIBLE);

            i++;
            if (i >= COLOR_TAG_VIEWS.length) {
                break;
            }
        }
    }

    /**
     * A key that also carries the marker position. equals and hashCode come from the parent, so
     * two keys with different locations still match.
     */
    static class PaddockAnimalTypePairWithLocation extends MobMapModel.PaddockAnimalTypePair implements Locatable {
        private double latitude;
        private double longitude;

        private PaddockAnimalTypePairWithLocation(MobLivestockGroup pMob) {
            super(pMob);
        }

        private PaddockAnimalTypePairWithLocation(String pPaddockId, AssetType pType) {
            super(pPaddockId, pType);
        }

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public double getLongitude() {
            return longitude;
        }

        @Override
        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        @Override
        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }
}
