/*
 * Base type for the record classes: it carries the shared identity, state, timestamp and meta
 * columns, and subclasses add their own Column fields. Deletion and purging are soft: they change
 * the state value, stamp the modification time and save through the inherited Model save. The meta
 * column is a JSON string that getMetaJson parses. The updateFacet methods read meta, put or
 * remove one key, and write the whole string back. Identity for equals and hashCode is the uuid
 * plus the tenant id, within the same concrete class.
 */
package com.obnetec.domain.model.record;

import com.obnetec.api.capability.Syncable;
import com.obnetec.api.model.Item;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.record.facet.JSONFacet;
import com.obnetec.domain.persistence.Model;
import com.obnetec.domain.persistence.Transaction;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Key;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * NOTE: Sub types of this class must implement a default
 * constructor with visibility set to public or problems
 * will occur instantiating the class from SQLlite queries
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
public class Record<T extends Record> extends Model implements Syncable {
    public Record() {
        super();
    }

    /**
     * Primary key, written to the _id column and named uuid in JSON. equals and hashCode use it,
     * so changing it on a record already held in a hash set or map makes the record unfindable
     * there.
     */
    @Column("_id")
    @JsonProperty("uuid")
    @Key
    String uuid;
    @Column("partialId")
    String partialId;
    @Column("title")
    String title;
    @Column("recordType")
    String recordType;
    @Column("state")
    int state;
    @Column("creator")
    String creator;
    @Column("sequence")
    int sequence;
    /**
     * One timestamp serves as both the created and the last-modified value, and it is named
     * lastModifiedDate in JSON. delete, markAsPurged and markAsDeleted overwrite it with the
     * current time.
     */
    @Column("date")
    @JsonProperty("lastModifiedDate")
    long date;
    @Column("meta")
    String meta;
    @Column("isPartial")
    boolean isPartial;
    @Column("applicationDate")
    long applicationDate;
    @Column("mobId")
    String mobId;
    @Column("tenantId")
    String tenantId;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMobId() {
        return mobId;
    }

    public void setMobId(String mobId) {
        this.mobId = mobId;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    public String getPartialId() {
        return partialId;
    }

    public long getApplicationDate() {
        return applicationDate;
    }

    public void setApplicationDate(long applicationDate) {
        this.applicationDate = applicationDate;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setPartialId(String partialId) {
        this.partialId = partialId;
    }

    @Override
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isPartial() {
        return isPartial;
    }

    public void setPartial(boolean partial) {
        isPartial = partial;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Record setTitle(String title) {
        this.title = title;
        return this;
    }

    @JsonIgnore
    public RecordType getRecordTypeEnum() {
        // valueOf throws IllegalArgumentException for a stored name that matches no RecordType
        // constant. Null yields null.
        return this.recordType == null ? null : RecordType.valueOf(this.recordType);
    }

    @JsonIgnore
    public void setRecordTypeEnum(RecordType recordType) {
        // A null argument throws NullPointerException, so use setRecordType to clear the value.
        this.recordType = recordType.name();
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setIsPartial(boolean value) {
        this.isPartial = value;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence() {
        // Sets the sequence to the day of the year of date, in the JVM default time zone, so date
        // must be set first. For example, 1 February gives 32.
        DateTime dt = new DateTime(date);
        this.sequence = dt.dayOfYear().get();
    }

    @Override
    public long getCreated() {
        //TODO think about how to represent this
        return date;
    }

    @Override
    public long getLastModifiedDate() {
        return date;
    }

    @Override
    public void setLastModifiedDate(long date) {
        this.date = date;
    }

    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    @JsonIgnore
    public JSONObject getMetaJson() throws JSONException {
        // Builds a new object on each call, so changes to the returned object are kept only after
        // passing it to setMetaJson. Malformed meta text throws JSONException.
        return meta == null ? new JSONObject() : new JSONObject(meta);
    }

    @JsonIgnore
    public void setMetaJson(JSONObject json) {
        if (json == null) {
            this.meta = "{}";
        } else {
            this.meta = json.toString();
        }
    }

    @Override
    protected void beforeCreate() {
        //Do nothing
    }

    @Override
    public void delete(Transaction t, User user) {
        // The row stays in place, and only its state and timestamp change before saving.
        this.setState(Item.State.DELETED.getStateValue());
        this.setLastModifiedDate(new Date().getTime());
        this.save(t, user);
    }

    public boolean markAsPurged(Transaction t, User user) {
        // Same steps as delete, but with the PURGED state, and it returns the result of save.
        this.setState(Item.State.PURGED.getStateValue());
        final long now = new Date().getTime();
        this.setLastModifiedDate(now);

        return this.save(t, user);
    }

    /**
     * Add or remove the json facet to the item.
     */
    @JsonIgnore
    public T updateFacet(String facetKey, List<? extends JSONFacet> itemList) {
        try {
            // A null or empty list removes the key instead of storing an empty array. If meta
            // cannot be parsed, the catch leaves meta unchanged and the method still returns this.
            JSONObject root = getMetaJson();
            if (itemList != null && itemList.size() > 0) {
                Iterator<? extends JSONFacet> iter = itemList.iterator();
                JSONArray facetArray = new JSONArray();
                while (iter.hasNext()) {
                    JSONFacet item = iter.next();
                    facetArray.put(item.toJSON());
                }
                root.put(facetKey, facetArray);
            } else {
                root.remove(facetKey);
            }
            setMetaJson(root);
        } catch (JSONException je) {
            je.printStackTrace();
        }

        // Unchecked cast for chaining; it holds only when T names this object's own class.
        return (T) this;
    }

    @JsonIgnore
    public T updateFacet(String facetKey, HashMap<String, ? extends JSONFacet> objectMap) {
        try {
            JSONObject root = getMetaJson();
            // Each entry becomes a property of one nested object under facetKey, so keys a and b
            // store {"a": ..., "b": ...}. A null or empty map removes the key.
            if (objectMap != null && objectMap.size() > 0) {
                JSONObject breakdown = new JSONObject();
                for (Map.Entry<String, ? extends JSONFacet> entry : objectMap.entrySet()) {
                    breakdown.put(entry.getKey(), entry.getValue().toJSON());
                }
                root.put(facetKey, breakdown);
            } else {
                root.remove(facetKey);
            }
            setMetaJson(root);
        } catch (JSONException je) {
            je.printStackTrace();
        }

        return (T) this;
    }

    @JsonIgnore
    public T updateFacet(String facetKey, JSONFacet facet) {
        try {
            JSONObject root = getMetaJson();
            // A null facet removes the key, so passing null clears that single facet.
            if (facet != null) {
                root.put(facetKey, facet.toJSON());
            } else {
                root.remove(facetKey);
            }
            setMetaJson(root);
        } catch (JSONException je) {
            je.printStackTrace();
        }

        return (T) this;
    }

    @Override
    public int hashCode() {
        return Objects.hash(uuid, tenantId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact class match means a subclass instance never equals a parent-class instance,
        // even with the same uuid and tenant id.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Record record = (Record) o;
        return Objects.equals(uuid, record.uuid) &&
                Objects.equals(tenantId, record.tenantId);
    }

    @JsonIgnore
    public void setItemState(Item.State state) {
        this.state = state.getStateValue();
    }

    public void markAsDeleted(User user) {
        // Unlike delete, this only changes state and timestamp in memory, so the caller must save
        // the record for the change to persist.
        this.setItemState(Item.State.DELETED);
        final long now = new Date().getTime();
        this.setLastModifiedDate(now);
    }
}
