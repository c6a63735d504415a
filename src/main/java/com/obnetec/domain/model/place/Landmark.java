/*
 * A named map place with an optional center point and an optional outline of coordinates, plus
 * style colors, icon, a type string and audit and sync fields, persisted to the Landmark table,
 * parcelable and mapped to JSON. The outline has two forms kept in step by hand: latLngsStr, a
 * flat comma list of latitude and longitude values that is stored and serialized, and
 * latLngsArray, a parsed list built lazily by getLatLngs or eagerly by setLatLngs and the Parcel
 * constructor. equals and hashCode use only the uuid, while sorting goes by name ignoring case.
 * getLandmarksOfType loads state-0 landmarks of one type and tenant straight from the database.
 */
package com.obnetec.domain.model.place;

import android.os.Parcel;
import android.os.Parcelable;

import com.obnetec.api.geo.LandmarkType;
import com.obnetec.api.model.Item;
import com.obnetec.domain.persistence.CursorList;
import com.obnetec.domain.persistence.ManyQuery;
import com.obnetec.domain.persistence.Model;
import com.obnetec.domain.persistence.Query;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Key;
import com.obnetec.domain.persistence.annotations.Table;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "@class", use = JsonTypeInfo.Id.CLASS)
@Table("Landmark")
public class Landmark extends Model implements Parcelable, Item, Comparable<Landmark> {
    @Column("description")
    String description;

    /**
     * Key column and the sole identity used by equals and hashCode; marked required in JSON under
     * "uuid".
     */
    @Column("_id")
    @Key
    @JsonProperty(required = true, value = "uuid")
    String uuid;


    /**
     * Exposed to JSON as "title"; getTitle and setTitle read and write this same field.
     */
    @Column("name")
    @JsonProperty(value = "title", required = false)
    String name;

    @Column("landmarkType")
    String type;

    @Column("icon")
    @JsonProperty(value = "icon", required = false)
    String icon;

    @Column("tenantId")
    @JsonProperty(value = "tenantId", required = false)
    public String tenantId;

    @Column("state")
    @JsonProperty(value = "state", required = false)
    public int state;

    @Column("creationDate")
    @JsonProperty(value = "creationDate", required = false)
    public long creationDate;

    @Column("creator")
    @JsonProperty(value = "creator", required = false)
    public String creator;

    @Column("lastModifiedDate")
    @JsonProperty(value = "lastModifiedDate", required = false)
    public long lastModifiedDate;

    @Column("lastModifier")
    @JsonProperty(value = "lastModifier", required = false)
    public String lastModifier;

    @Column("lastSyncDate")
    public long lastSyncDate;

    @Column("lastSyncCounter")
    public long lastSyncCounter;

    /**
     * Center point; getLatitude and getLongitude report -1 for each coordinate while it is null.
     */
    @Column("center")
    LatLng center;
    @Column("styleUrl")
    @JsonProperty(value = "styleUrl", required = false)
    String styleUrl;

    @Column("fillColor")
    @JsonProperty(value = "fillColor", required = false)
    int fillColor;

    @Column("lineColor")
    @JsonProperty(value = "lineColor", required = false)
    int lineColor;

    /**
     * Stored form of the outline, "lat,lng,lat,lng,...", where the comma separates both
     * coordinates and points.
     */
    @Column("latlngs")
    @JsonProperty(value = "latLngsStr")
    String latLngsStr;

    /**
     * Parsed outline with no column of its own, derived from latLngsStr the first time getLatLngs
     * runs.
     */
    List<LatLng> latLngsArray;

    public long getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(long lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    public long getLastSyncCounter() {
        return lastSyncCounter;
    }

    public void setLastSyncCounter(long lastSyncCounter) {
        this.lastSyncCounter = lastSyncCounter;
    }

    public List<LatLng> getLatLngsArray() {
        return latLngsArray;
    }

    public void setLatLngsArray(List<LatLng> latLngsArray) {
        this.latLngsArray = latLngsArray;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    public LatLng getCenter() {
        return center;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public String getStyleUrl() {
        return styleUrl;
    }

    public void setStyleUrl(String styleUrl) {
        this.styleUrl = styleUrl;
    }

    @Override
    public int compareTo(Landmark another) {
        // Name and the other's title are the same field; both must be non-null, since
        // compareToIgnoreCase throws NullPointerException on either side.
        return getName().compareToIgnoreCase(another.getTitle());
    }

    public List<LatLng> getLatLngs() {
        // Parses only when no list is cached yet and a string exists; otherwise returns the cached
        // list, or null when both are null.
        if (latLngsArray == null && latLngsStr != null) {
            latLngsArray = new ArrayList<LatLng>();
            String[] ll = latLngsStr.split(",");
            // Steps two tokens at a time: "-33.5,151.2,-33.6,151.3" gives 4 tokens and two points,
            // an odd trailing token is skipped by the length - 1 bound, and a non-numeric token
            // throws NumberFormatException.
            for (int i = 0; i < ll.length - 1; i += 2) {
                latLngsArray.add(new LatLng(Double.valueOf(ll[i]), Double.valueOf(ll[i + 1])));
            }
        }
        return latLngsArray;
    }

    public void setLatLngs(List<LatLng> latLngs) {

        // latLngs must not be null; each point adds "lat,lng" and a comma goes between points, so
        // two points give "1.0,2.0,3.0,4.0".
        StringBuilder b = new StringBuilder();
        int last = latLngs.size() - 1;
        for (int i = 0; i < latLngs.size(); i++) {
            b.append(latLngs.get(i).latitude).append(',').append(latLngs.get(i).longitude);
            if (i != last) {
                b.append(",");
            }
        }
        this.latLngsStr = b.toString();

        // The caller's list becomes the cache, so both forms agree right after this call.
        latLngsArray = latLngs;

    }

    @Override
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @JsonIgnore
    @Override
    public String getTitle() {
        return name;
    }

    @JsonIgnore
    @Override
    public Item setTitle(String title) {
        name = title;
        return this;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getLineColor() {
        return lineColor;
    }

    @JsonProperty
    public String getLatLngsStr() {
        // Builds the string from the cached list when only the list is set, as after
        // setLatLngsArray; stays null when both are null.
        if (latLngsStr == null) {
            if (getLatLngs() != null) {
                setLatLngs(getLatLngs());
            }
        }
        return latLngsStr;
    }

    @JsonProperty
    public void setLatLngsStr(String latLngsStr) {
        this.latLngsStr = latLngsStr;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    @Override
    public long getLastModifiedDate() {
        return lastModifiedDate;
    }

    @Override
    public void setLastModifiedDate(long lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public LandmarkType getTypeEnum() {
        LandmarkType landmarkType;
        try {
            // valueOf throws IllegalArgumentException for an unknown name and NullPointerException
            // for a null type, and both fall back to UNKNOWN.
            landmarkType = LandmarkType.valueOf(type);
        } catch (IllegalArgumentException | NullPointerException e) {
            landmarkType = LandmarkType.UNKNOWN;
        }

        return landmarkType;
    }

    public void setTypeEnum(LandmarkType type) {
        // Stores the constant's name so getTypeEnum can read it back; a null type throws
        // NullPointerException.
        this.type = type.name();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only identity, display and geometry fields are parcelled; state, tenant, audit and sync
        // fields come back as defaults.
        dest.writeString(uuid);
        dest.writeString(name);
        dest.writeString(description);
        // center may be null; writeParcelable records the null and readParcelable returns it as
        // null.
        dest.writeParcelable(center, flags);
        dest.writeString(latLngsStr);
        dest.writeString(type);
        dest.writeInt(fillColor);
        dest.writeInt(lineColor);
        dest.writeString(icon);
    }

    public Landmark() {
    }

    /**
     * Reads in the write order: uuid, name, description, center, latLngsStr, type, fillColor,
     * lineColor, icon.
     */
    private Landmark(Parcel in) {
        uuid = in.readString();
        name = in.readString();
        description = in.readString();
        center = in.readParcelable(LatLng.class.getClassLoader());
        latLngsStr = in.readString();
        type = in.readString();
        // Rebuilds the parsed list at once with the same pair parsing as getLatLngs; it reads
        // nothing from the parcel, so its place between type and fillColor is harmless.
        if (latLngsStr != null) {
            latLngsArray = new ArrayList<LatLng>();
            String[] ll = latLngsStr.split(",");
            for (int i = 0; i < ll.length - 1; i += 2) {
                latLngsArray.add(new LatLng(Double.valueOf(ll[i]), Double.valueOf(ll[i + 1])));
            }
        }
        fillColor = in.readInt();
        lineColor = in.readInt();
        icon = in.readString();
    }

    public static final Parcelable.Creator<Landmark> CREATOR = new Parcelable.Creator<Landmark>() {
        public Landmark createFromParcel(Parcel source) {
            return new Landmark(source);
        }

        public Landmark[] newArray(int size) {
            return new Landmark[size];
        }
    };


    @Override
    @JsonProperty
    public double getLatitude() {
        // -1 stands for a missing center in both coordinates.
        return this.center != null ? this.center.latitude : -1d;
    }

    @Override
    @JsonProperty
    public double getLongitude() {
        return this.center != null ? this.center.longitude : -1d;
    }

    @Override
    @JsonProperty
    public void setLatitude(double latitude) {
        // LatLng fields are final, so a new LatLng replaces center; with no center yet, the other
        // coordinate starts at 0.
        if (center != null) {
            center = new LatLng(latitude, center.longitude);
        } else {
            center = new LatLng(latitude, 0);
        }
    }

    @Override
    @JsonProperty
    public void setLongitude(double longitude) {
        if (center != null) {
            center = new LatLng(this.center.latitude, longitude);
        } else {
            center = new LatLng(0, longitude);
        }
    }



    @Override
    public long getCreated() {
        return creationDate;
    }

    @Override
    public void setCreated(long date) {
        this.creationDate = date;
    }

    @Override
    public String getLastModifier() {
        return lastModifier;
    }

    @Override
    public void setLastModifier(String user) {
        this.lastModifier = user;
    }

    @Override
    public String getCreator() {
        return creator;
    }

    @Override
    public void setCreator(String creator) {
        this.creator = creator;
    }

    @Override
    public int getItemState() {
        return state;
    }

    @Override
    public void setItemState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // Returns the name, so null when none is set.
        return getTitle();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets subclasses compare equal by uuid as well.
        if (o == null || !(o instanceof Landmark)) return false;

        Landmark asset = (Landmark) o;

        // Equality rests on uuid alone; a null uuid on this object throws NullPointerException.
        if (!getUuid().equals(asset.uuid)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes only the uuid to match equals; a null uuid throws here too.
        return getUuid().hashCode();
    }

    public static List<Landmark> getLandmarksOfType(LandmarkType type, String tenantId) {
        // quotes are doubled so the tenant id stays inside its SQL string literal
        String safeTenantId = tenantId == null ? null : tenantId.replace("'", "''");
        // Only state-0 rows match, and the type goes in by its enum name; a null tenant id becomes
        // the text null in the query.
        String query = String.format("SELECT * FROM Landmark WHERE landmarkType = '%s' AND tenantId = '%s' AND state = 0 ", type.name(), safeTenantId);

        ManyQuery<Landmark> manyQuery = Query.many(Landmark.class, query);
        CursorList<Landmark> m = manyQuery.get();
        // The list is taken from the cursor before the cursor is closed.
        List<Landmark> list = m.asList();

        m.close();
        return list;
    }

}
