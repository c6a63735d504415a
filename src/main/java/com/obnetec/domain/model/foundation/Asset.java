/*
 * Forms the common base for persisted assets. Each one is a keyed row with a title, a parent link,
 * audit timestamps and users, sync counters, an integer item state, coordinates, a tenant id and a
 * free-form JSON metadata string. Deletion and purging are soft: they change the state and
 * timestamps, and delete then saves through the given Transaction. Every metadata helper parses
 * the JSON text into a fresh JSONObject, edits it and writes the whole text back, reading null as
 * an empty object. Equality combines uuid with tenantId, so the same uuid under two tenants gives
 * two distinct assets.
 */
package com.obnetec.domain.model.foundation;

import com.obnetec.api.capability.Identifiable;
import com.obnetec.api.model.AssetType;
import com.obnetec.api.model.Item;
import com.obnetec.domain.model.User;
import com.obnetec.domain.persistence.Model;
import com.obnetec.domain.persistence.Transaction;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Key;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public abstract class Asset extends Model implements Item, Serializable {

    /**
     * These key names equal the title and description column names.
     */
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";

    public static final int CREATED = 0;
    public static final int UPDATED = 1;
    public static final int DELETED = 5;

    /**
     * Serialised as "uuid" by both Jackson and Gson while stored in the _id column, and Jackson
     * treats it as required.
     */
    @JsonProperty(required = true, value="uuid")
    @SerializedName("uuid")
    @Column("_id")
    @Key
    public String uuid;

    @Column("title")
    public String title;

    @Column("parentUuid")
    public String parentUuid;

    @Column("description")
    public String description;

    @Column("creationDate")
    public long creationDate;

    @Column("lastModifiedDate")
    @JsonProperty("lastModifiedDate")
    public long lastModifiedDate;

    @Column("soldOrRemovedDate")
    public long soldOrRemovedDate;

    @Column("lastSyncDate")
    public long lastSyncDate;

    @Column("lastSyncCounter")
    public long lastSyncCounter;

    @Column("creator")
    public String creator;

    @Column("lastModifier")
    public String lastModifier;

    @Column("state")
    public int state;

    @Column("latitude")
    public double latitude;

    @Column("longitude")
    public double longitude;

    @Column("tenantId")
    public String tenantId;

    /**
     * Raw JSON text. Every metadata getter reads null as an empty object.
     */
    @Column("meta")
    String meta;

    public Asset() {
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public Identifiable setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public long getSoldOrRemovedDate() {
        return soldOrRemovedDate;
    }

    public abstract AssetType getAssetType();

    public void setSoldOrRemovedDate(long soldOrRemovedDate) {
        this.soldOrRemovedDate = soldOrRemovedDate;
    }

    public String getParentUuid() {
        return parentUuid;
    }

    public void setParentUuid(String parentUuid) {
        this.parentUuid = parentUuid;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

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

    /**
     * Marks the asset first so that the saved row already carries the deleted state, timestamps
     * and modifier. Passing -1 makes the removal date the current time.
     */
    @Override
    public void delete(Transaction t, User user) {
        markAsDeleted(user, -1);
        save(t, user);
    }

    /**
     * An appDate of -1 means no date was supplied, so the removal date becomes now; any other
     * value, including 0, is used as given. For example, markAsDeleted(u, 1000) sets
     * soldOrRemovedDate to 1000 and lastModifiedDate to the current time. A null user leaves
     * lastModifier unchanged.
     */
    public void markAsDeleted(User user, long appDate) {
        setItemState(State.DELETED);
        // Takes one timestamp so that the removal and modification dates match when no appDate is
        // given.
        long now = new Date().getTime();
        if (appDate != -1) {
            setSoldOrRemovedDate(appDate);
        } else {
            setSoldOrRemovedDate(now);
        }
        setLastModifiedDate(now);
        if (user != null) {
            setLastModifier(user.getEmailAddress());
        }
    }

    /**
     * Works like markAsDeleted but sets the PURGED state and always uses the current time as the
     * removal date.
     */
    public void markAsPurged(User user) {
        setItemState(State.PURGED);
        long now = new Date().getTime();
        setSoldOrRemovedDate(now);
        setLastModifiedDate(now);
        if (user != null) {
            setLastModifier(user.getEmailAddress());
        }
    }

    @Override
    public long getCreated() {
        return creationDate;
    }

    @Override
    public void setCreated(long created) {
        creationDate = created;
    }

    @Override
    public long getLastModifiedDate() {
        return lastModifiedDate;
    }

    @Override
    public void setLastModifiedDate(long lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    @Override
    public String getLastModifier() {
        return lastModifier;
    }

    @Override
    public void setLastModifier(String lastModifier) {
        this.lastModifier = lastModifier;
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

    /**
     * Stores the State's int value, so getItemState returns that int rather than the enum.
     */
    @JsonIgnore
    public void setItemState(State state) {
        this.state = state.getStateValue();
    }

    @Override
    public void setItemState(int state) {
        this.state = state;
    }

    @JsonIgnore
    public String getMetadataAsString() {
        // Gives "{}" instead of null when no metadata is set.
        return (meta == null) ? "{}" : meta;
    }

    public String getMeta() {
        return getMetadataAsString();
    }

    public void setMeta(String metadata) {
        meta = metadata;
    }

    @JsonIgnore
    public JSONObject getMetadataAsJson() throws JSONException {
        // Parses meta anew on each call, so edits to the returned object leave this asset
        // unchanged until they are passed to setMetadataJson. Malformed text throws JSONException.
        return (meta == null) ? new JSONObject() : new JSONObject(meta);
    }

    @JsonIgnore
    public void setMetadataJson(JSONObject json) {
        // A null argument resets metadata to an empty object rather than to null.
        if (json == null) {
            meta = "{}";
        } else {
            meta = json.toString();
        }
    }

    /**
     * Performs a read-modify-write in which an existing section with the same name is replaced. If
     * the current text cannot be parsed, the exception propagates and meta is left unchanged.
     */
    @JsonIgnore
    public void addMetadataSection(String section, JSONObject json) throws JSONException {
        JSONObject metaJson = getMetadataAsJson();
        metaJson.put(section, json);
        setMetadataJson(metaJson);
    }

    /**
     * Returns null when the section is missing, is not a JSON object, or the stored text cannot be
     * parsed. Parse errors are printed, not thrown.
     */
    @JsonIgnore
    public JSONObject getMetadataSection(String section) {
        JSONObject metaSectionObj = null;
        try {
            metaSectionObj = getMetadataAsJson().optJSONObject(section);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return metaSectionObj;
    }

    /**
     * Gives false on a parse failure. Unlike getMetadataSection, it is true for a key holding any
     * value type.
     */
    @JsonIgnore
    public boolean containsMetadataSection(String section) {
        boolean containsSection = false;
        try {
            containsSection = getMetadataAsJson().has(section);
        } catch (JSONException e) {
            //bury
        }
        return containsSection;
    }

    @Override
    public String toString() {
        return "Asset{" +
                "uuid='" + uuid + '\'' +
                ", title='" + title + '\'' +
                ", parentUuid='" + parentUuid + '\'' +
                ", description='" + description + '\'' +
                ", creationDate=" + creationDate +
                ", lastModifiedDate=" + lastModifiedDate +
                ", soldOrRemovedDate=" + soldOrRemovedDate +
                ", lastSyncDate=" + lastSyncDate +
                ", lastSyncCounter=" + lastSyncCounter +
                ", creator='" + creator + '\'' +
                ", lastModifier='" + lastModifier + '\'' +
                ", state=" + state +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", tenantId='" + tenantId + '\'' +
                ", meta='" + meta + '\'' +
                "} " + super.toString();
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal assets give equal hash codes.
        return Objects.hash(uuid, tenantId);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // The getClass comparison means two different subclasses with equal uuid and tenant are
        // still unequal.
        if (obj == null || getClass() != obj.getClass()) return false;
        Asset asset = (Asset) obj;
        return Objects.equals(uuid, asset.uuid) &&
                Objects.equals(tenantId, asset.tenantId);
    }

    /**
     * Returns 0 when the key is absent or its value cannot be read as a double, and logs the JSON
     * error in that case. For example, meta {"rate":2.5} gives 2.5, while {} gives 0.
     */
    protected Double getMetaDouble(String metaKey) {
        Double rate = 0D;
        JSONObject meta;
        try {
            meta = getMetadataAsJson();
            if (meta.has(metaKey)) {
                rate = meta.getDouble(metaKey);
            }
        } catch (JSONException je) {
            Timber.e(je, je.getMessage());
        }
        return rate;
    }

    /**
     * A null value deletes the key instead of storing JSON null. On a parse failure nothing is
     * written and the error is logged.
     */
    protected void setMetaDouble(String metaKey, Double value) {
        JSONObject meta;
        try {
            meta = getMetadataAsJson();
            if (value == null) {
                meta.remove(metaKey);
            } else {
                meta.put(metaKey, value);
            }
            setMetadataJson(meta);
        } catch (JSONException je) {
            Timber.e(je, je.getMessage());
        }
    }
}
