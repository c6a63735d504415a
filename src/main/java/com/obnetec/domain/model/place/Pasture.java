/*
 * Models a pasture as a persisted, parcelable map asset. Its boundary is stored as one
 * comma-separated "lat,lng,lat,lng" string column. That string is parsed on demand into a cached
 * point list, and the list into a cached bounding box. Display hints sit in the inherited metadata
 * JSON, and `render` turns the points and colour into a map polygon whose look depends on whether
 * the withholding date is still ahead. `writeToParcel` and the private Parcel constructor must
 * read and write fields in exactly the same order.
 */
package com.obnetec.domain.model.place;

import android.os.Parcel;
import android.os.Parcelable;

import com.obnetec.api.model.AssetType;
import com.obnetec.api.util.ColorUtil;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.animals.TypeAndSubTypes;
import com.obnetec.domain.model.foundation.Asset;
import com.obnetec.domain.model.place.facet.LabelPoint;
import com.obnetec.domain.persistence.CursorList;
import com.obnetec.domain.persistence.ManyQuery;
import com.obnetec.domain.persistence.Query;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Table;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

@Table("Pasture")
@JsonTypeInfo(use= JsonTypeInfo.Id.CLASS,include=JsonTypeInfo.As.PROPERTY,property="@class")
public class Pasture extends Asset implements Parcelable, Comparable<Pasture> {

    /**
     * Keys inside the inherited metadata JSON for the label position and the custom-image flag.
     */
    private static final String META_LABEL_POINT = "labelPoint";
    private static final String META_CUSTOM_IMAGE = "customImage";

    /**
     * Placeholder pasture titled "No pastures" under tenant "SYSTEM"; its uuid is random, so it
     * differs on each process start.
     */
    public static Pasture NULL_PASTURE;
    static {
        NULL_PASTURE = new Pasture();
        NULL_PASTURE.setUuid(UUID.randomUUID().toString());
        NULL_PASTURE.setTitle("No pastures");
        NULL_PASTURE.setTenantId("SYSTEM");
    }

    /**
     * Zero-size box at (0,0), returned by getBounds when the pasture has no boundary points.
     */
    public static LatLngBounds NULL_BOUNDS;
    static {
        NULL_BOUNDS = new LatLngBounds.Builder().include(new LatLng(0,0)).build();
    }

    /**
     * Parsed form of latLngStr, kept out of JSON; latLngStr is the persisted copy.
     */
    @JsonIgnore
    private List<LatLng> latLngs;

    private LatLngBounds bounds;

    @Column("areaSize")
    double landSize;

    @Column("cropType")
    String cropType;

    /**
     * Boxed so that null can mean "not set"; getArableLandSize then falls back to landSize.
     */
    @Column("arableAreaSize")
    Double arableLandSize;

    @Column("pastureState")
    String pastureState;

    @Column("renderingColor")
    int color;

    /**
     * Epoch milliseconds; isInWitholdingState compares it with the current time.
     */
    @Column("witholdingDate")
    long witholdingDate;

    public long getWitholdingDate() {
        return witholdingDate;
    }

    public void setWitholdingDate(long witholdingDate) {
        this.witholdingDate = witholdingDate;
    }

    @Override
    public AssetType getAssetType() {
        return AssetType.PASTURE;
    }

    /**
     * Plain 0xRRGGBB values with no alpha byte.
     */
    interface Colors {
        int CROPPING = 0x5A8700;
        int HAY = 0xEEDB0C;
        int WHITE = 0xFFFFFF;
        int RED = 0xFF3333;
    };

    public int getColor() {
        return color;
    }


    @Column("waterTroughs")
    int waterTroughs;

    @Column("stockingRate")
    int stockingRate;

    public double getLandSize() {
        return landSize;
    }

    public void setLandSize(double landSize) {
        this.landSize = landSize;
    }

    /**
     * With arableLandSize null and landSize 12.5 this returns 12.5.
     */
    public double getArableLandSize() {
        return arableLandSize == null ? getLandSize() : arableLandSize;
    }

    public void setArableLandSize(double arableLandSize) {
        this.arableLandSize = arableLandSize;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Same value as getLandSize, under a second name.
     */
    public double getTotalPaddockArea() {
        return landSize;
    }

    @Override
    public int compareTo(Pasture another) {
        return this.getTitle().compareTo(another.getTitle());
    }

    public void setTotalPaddockArea(double landSize) {
        this.landSize = landSize;
    }

    public int getWaterTroughs() {
        return waterTroughs;
    }

    public void setWaterTroughs(int waterTroughs) {
        this.waterTroughs = waterTroughs;
    }

    public int getStockingRate() {
        return stockingRate;
    }

    public void setStockingRate(int stockingRate) {
        this.stockingRate = stockingRate;
    }

    public String getCropType() {
        return cropType;
    }

    public void setCropType(String cropType) {
        this.cropType = cropType;
    }

    @Column("latLngs")
    String latLngStr;

    /**
     * Parses the string two tokens at a time; an odd trailing token is ignored. For example,
     * "1.5,2.5,3.5" yields one point (1.5,2.5). The list is built once and then reused, and
     * setLatLngStr does not clear it.
     */
    public synchronized List<LatLng> getLatLngs() {
        if(latLngs == null) {
            latLngs = new ArrayList<LatLng>();
            if(latLngStr != null) {
                String[] ll = latLngStr.split(",");
                for(int i = 0; i < ll.length - 1; i+=2) {
                    latLngs.add(new LatLng(Double.valueOf(ll[i]), Double.valueOf(ll[i+1])));
                }
            }
        }
        return latLngs;
    }

    public String getLatLngStr() {
        return latLngStr;
    }

    public void setLatLngStr(String latLngStr) {
        this.latLngStr = latLngStr;
    }

    /**
     * Keeps the given list itself as the cache and rebuilds latLngStr from it. For example,
     * [(1.5,2.5),(3.5,4.5)] becomes "1.5,2.5,3.5,4.5", and an empty list gives "". The cached
     * bounds are not reset here.
     */
    public void setLatLngs(List<LatLng> latLngs) {
        this.latLngs = latLngs;
        int last = latLngs.size() - 1;
        StringBuilder b = new StringBuilder();
        for(int i = 0; i < latLngs.size(); i++) {
            b.append(latLngs.get(i).latitude).append(',').append(latLngs.get(i).longitude);
            if (i != last) {
                b.append(",");
            }
        }
        latLngStr = b.toString();
    }

    public String getVegetation() {
        return vegetation;
    }

    public void setVegetation(String vegetation) {
        this.vegetation = vegetation;
    }

    @Column("vegetation")
    String vegetation;

    @JsonIgnore
    public synchronized LatLngBounds getBounds() {
        if (bounds == null) {
            boolean boundsAdded = false;
            LatLngBounds.Builder builder = LatLngBounds.builder();
            List<LatLng> latLngs = getLatLngs();
            for(int i = 0, size = latLngs.size(); i < size; i++) {
                builder.include(latLngs.get(i));
                boundsAdded = true;
            }
            if (!boundsAdded) {
                return NULL_BOUNDS;
            }
            bounds = builder.build();
        }
        return bounds;

    }

    @JsonIgnore
    public void setBounds(LatLngBounds bounds) {
        this.bounds = bounds;
    }

    /**
     * Prefers a label point stored in metadata, but only when both its coordinates are non-zero.
     * Otherwise, or if the JSON cannot be read, it uses the asset's own latitude and longitude.
     */
    @JsonIgnore
    public LatLng getLabelPoint() {

        try {
            JSONObject labelPointMeta = getMetadataAsJson().optJSONObject(META_LABEL_POINT);
            if (labelPointMeta != null) {
                LabelPoint labelPoint = new LabelPoint();
                labelPoint.fromJSON(labelPointMeta);

                if (labelPoint.getLatitude() != 0.0 && labelPoint.getLongitude() != 0.0) {
                    return new LatLng(labelPoint.getLatitude(), labelPoint.getLongitude());
                }
            }
        } catch (JSONException je) {
            Timber.e(je, je.getMessage());
        }

        return new LatLng(getLatitude(), getLongitude());
    }

    public String getPastureState() {
        return pastureState;
    }

    public void setPastureState(String pastureState) {
        this.pastureState = pastureState;
    }

    /**
     * True only while the withholding date lies strictly in the future; the default 0 is always
     * false.
     */
    public boolean isInWitholdingState(){
        return witholdingDate > new DateTime().getMillis();
    }

    @Override
    @JsonIgnore
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.landSize);
        dest.writeString(this.vegetation);
        dest.writeParcelable(this.bounds, flags);
        dest.writeString(this.latLngStr);
        dest.writeInt(this.color);
        dest.writeString(this.pastureState);

        dest.writeString(this.uuid);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeLong(this.creationDate);
        dest.writeLong(this.lastModifiedDate);
        dest.writeLong(this.lastSyncDate);
        dest.writeLong(this.lastSyncCounter);
        dest.writeString(this.creator);
        dest.writeString(this.lastModifier);
        dest.writeInt(this.state);

        dest.writeLong(this.witholdingDate);
        dest.writeString(this.cropType);
        dest.writeValue(this.arableLandSize);
        dest.writeInt(this.waterTroughs);
        dest.writeInt(this.stockingRate);
        dest.writeString(getTenantId());
        String meta = null;
        try {
            meta = getMetadataAsJson().toString();
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
        }
        dest.writeString(meta);
    }

    public Pasture() { }

    /**
     * Reads in the same order as writeToParcel. Metadata is applied only when a string was
     * written; a parse failure is logged and the metadata is left as it was.
     */
    private Pasture(Parcel in) {
        this.landSize = in.readDouble();
        this.vegetation = in.readString();
        this.bounds = in.readParcelable(LatLngBounds.class.getClassLoader());
        this.latLngStr = in.readString();
        this.color = in.readInt();
        this.pastureState = in.readString();

        this.uuid = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.creationDate = in.readLong();
        this.lastModifiedDate = in.readLong();
        this.lastSyncDate = in.readLong();
        this.lastSyncCounter = in.readLong();
        this.creator = in.readString();
        this.lastModifier = in.readString();
        this.state = in.readInt();

        this.witholdingDate = in.readLong();
        this.cropType = in.readString();
        this.arableLandSize = (Double) in.readValue(Double.class.getClassLoader());
        this.waterTroughs = in.readInt();
        this.stockingRate = in.readInt();
        setTenantId(in.readString());
        String meta = in.readString();
        if (meta != null) {
            try {
                setMetadataJson(new JSONObject(meta));
            } catch (JSONException e) {
                Timber.e(e, e.getMessage());
            }
        }
    }

    /**
     * Factory that Android's Parcelable mechanism uses to rebuild instances through the private
     * constructor.
     */
    public static final Parcelable.Creator<Pasture> CREATOR = new Parcelable.Creator<Pasture>() {
        @Override
        public Pasture createFromParcel(Parcel source) {
            return new Pasture(source);
        }

        @Override
        public Pasture[] newArray(int size) {
            return new Pasture[size];
        }
    };

    @Override
    public String toString() {
        return getTitle();
    }

    /**
     * Runs the generated query and copies the rows into a list before closing the cursor, so the
     * returned list remains usable after the close.
     */
    public List<MobLivestockGroup> getMobLiveStockGroupsMatching(TypeAndSubTypes candidateTypes) {
        String query = getMobsByTypeAndSubtypesQuery(candidateTypes);
        ManyQuery<MobLivestockGroup> manyQuery = Query.many(MobLivestockGroup.class, query);
        CursorList<MobLivestockGroup> m = manyQuery.get();
        List<MobLivestockGroup> mobLivestockGroupAsList = m.asList();
        m.close();
        return mobLivestockGroupAsList;
    }

    /**
     * Builds raw SQL by string concatenation, matching this pasture's uuid, state 0, the candidate
     * asset type, and any one of the subtypes. For subtypes A and B, the tail is (subtype = "A" OR
     * subtype = "B").
     */
    String getMobsByTypeAndSubtypesQuery(TypeAndSubTypes candidateTypes) {
        StringBuilder sb = new StringBuilder();

        sb.append("select * from MobLivestockGroup where pastureId = \"");
        sb.append(getUuid());
        sb.append("\" AND state = 0 AND assetType = \"");
        sb.append(candidateTypes.getAssetType().name());
        sb.append("\" AND (");

        for (int i = 0; i < candidateTypes.getSubtypes().size(); i++) {
            sb.append("subtype = \"" + candidateTypes.getSubtypes().get(i).name() + "\"");
            if (i < candidateTypes.getSubtypes().size() - 1) {
                sb.append(" OR ");
            }
        }

        sb.append(")");

        return sb.toString();
    }

    /**
     * Pastures under withholding are filled with RED at alpha 210 and a 5-pixel stroke. Others use
     * their own colour at alpha 110 with a 2-pixel stroke. The stroke always uses the stored
     * colour unchanged.
     */
    @JsonIgnore
    public PolygonOptions render() {
        PolygonOptions options;

        if(isInWitholdingState()){
            // decompressRGB yields three components, so indices 0 to 2 here are red, green and
            // blue.
            int[] paddockColors = ColorUtil.decompressRGB(Colors.RED);
            int tinted = ColorUtil.compressAlphaRGB(210, paddockColors[0], paddockColors[1], paddockColors[2]);
            options = new PolygonOptions().add(getLatLngs().toArray(new LatLng[getLatLngs().size()]))
                    .fillColor(tinted)
                    .strokeColor(getColor())
                    .strokeWidth(5)
                    .zIndex(10f);
        } else {
            // decompressAlphaRGB yields alpha first, so the colour channels are at indices 1 to 3.
            int[] paddockColors = ColorUtil.decompressAlphaRGB(getColor());
            int tinted = ColorUtil.compressAlphaRGB(110, paddockColors[1], paddockColors[2], paddockColors[3]);
            options = new PolygonOptions().add(getLatLngs().toArray(new LatLng[getLatLngs().size()]))
                    .fillColor(tinted)
                    .strokeColor(getColor())
                    .strokeWidth(2)
                    .zIndex(10f);
        }

        return options;
    }

    @JsonIgnore
    public boolean hasCustomImage() {

        boolean hasCustomImage = false;

        try {
            // getBoolean throws when the key is absent, which leaves the result false.
            hasCustomImage = getMetadataAsJson().getBoolean(META_CUSTOM_IMAGE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return hasCustomImage;
    }

    @JsonIgnore
    public void setHasCustomImage(boolean hasCustomImage) {


        try {
            // Reads the metadata, sets the flag and stores the whole object back, so other
            // metadata keys are kept.
            JSONObject meta = getMetadataAsJson();
            meta.put(META_CUSTOM_IMAGE, hasCustomImage);
            setMetadataJson(meta);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
