/*
 * Holds one mob event as a persisted record, adding to the shared Record columns the event type,
 * source and destination paddocks, head count and its change, a linked action, a DSE value and an
 * asset type. The type is kept as the name of a MovementType constant and converted on access.
 * Edit history lives in the inherited meta JSON under the edits key, and getEdits parses it on
 * demand into before-and-after pairs keyed by field name.
 */
package com.obnetec.domain.model.record;

import android.support.v4.util.Pair;

import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Table;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.EnumUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

@Table("MovementRecord")
public class MovementRecord extends Record {
    /**
     * These are key names inside the meta JSON. getEdits reads the edits, field, previousValue and
     * newValue keys, so renaming one breaks reading of meta already stored.
     */
    public static final String JSON_DSE_PERCENTAGE_OF_PADDOCK_AT_FEED = "feedPrecentOfPaddockDSE";
    public static final String JSON_DSE_AT_FEED = "feedDSE";
    public static final String JSON_FEED_COST = "feedCost";
    public static final String JSON_FEED_IN_BALES = "feedInBales";
    public static final String JSON_FEED_AMOUNT = "feedAmount";
    public static final String JSON_FEED_AVG_BALE_WEIGHT = "feedAvgBaleWeight";
    public static final String JSON_CHEMICAL_BATCH_NUMBER = "batchNumber";
    public static final String JSON_FIELD_NAME = "field";
    public static final String JSON_EDITS = "edits";
    public static final String JSON_PREVIOUS_VALUE = "previousValue";
    public static final String JSON_NEW_VALUE = "newValue";
    /**
     * The static block fills this set with eight constants. It is a public mutable HashSet, so any
     * change to it is seen by every caller.
     */
    public static final Set<MovementType> SIZE_CHANGING_EVENT_TYPES = new HashSet<>();

    static {
        SIZE_CHANGING_EVENT_TYPES.add(MovementType.SPLIT);
        SIZE_CHANGING_EVENT_TYPES.add(MovementType.MOVE);
        SIZE_CHANGING_EVENT_TYPES.add(MovementType.CREATED);
        SIZE_CHANGING_EVENT_TYPES.add(MovementType.REDUCE);
        SIZE_CHANGING_EVENT_TYPES.add(MovementType.BOUGHT);
        SIZE_CHANGING_EVENT_TYPES.add(MovementType.DEATH);
        SIZE_CHANGING_EVENT_TYPES.add(MovementType.SOLD);
        SIZE_CHANGING_EVENT_TYPES.add(MovementType.REDUCEEDIT);
    }

    @Column("type")
    String type;
    @Column("isMob")
    boolean isMob;
    @Column("toPaddock")
    String toPaddock;
    @Column("fromPaddock")
    String fromPaddock;
    @Column("size")
    int size;
    @Column("sizeChange")
    int sizeChange;
    @Column("linkedAction")
    String linkedAction;
    @Column("dse")
    double dse;
    @Column("assetType")
    @JsonProperty("assetType")
    String assetType;

    public void setIsMob(boolean value) {
        this.isMob = value;
    }

    public String getType() {
        return type;
    }

    /**
     * A null type clears the field rather than throwing.
     */
    public void setTypeEnum(MovementType type) {
        if (type == null) {
            this.type = null;
        } else {
            this.type = type.name();
        }
    }

    /**
     * EnumUtils.getEnum returns null for a name that matches no constant, so an unknown type reads
     * the same as an unset one. The match is case-sensitive: "MOVE" gives MOVE, but "move" gives
     * null.
     */
    public MovementType getTypeEnum() {
        return type != null ? EnumUtils.getEnum(MovementType.class, type) : null;
    }

    public boolean isMob() {
        return isMob;
    }

    /**
     * Writes the same field as setIsMob.
     */
    public void setMob(boolean isMob) {
        this.isMob = isMob;
    }

    public String getFromPaddock() {
        return fromPaddock;
    }

    public void setFromPaddock(String fromPaddock) {
        this.fromPaddock = fromPaddock;
    }

    public String getToPaddock() {
        return toPaddock;
    }

    public void setToPaddock(String toPaddock) {
        this.toPaddock = toPaddock;
    }

    @Override
    public String getMobId() {
        return mobId;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void setMobId(String mobId) {
        this.mobId = mobId;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getSizeChange() {
        return sizeChange;
    }

    public void setSizeChange(int sizeChange) {
        this.sizeChange = sizeChange;
    }

    public String getLinkedAction() {
        return linkedAction;
    }

    public void setLinkedAction(String linkedAction) {
        this.linkedAction = linkedAction;
    }

    public double getDse() {
        return dse;
    }

    public void setDse(double dse) {
        this.dse = dse;
    }

    /**
     * Edits stored in the meta, keyed by field name, as <previous-value, new-value> pairs.
     */
    @JsonIgnore
    public Map<String, Pair<Object, Object>> getEdits() {
        Map<String, Pair<Object, Object>> editMap;
        try {
            // A missing edits array or unparseable meta throws here and lands in the catch. The
            // catch returns an immutable empty map, so callers must not add to the result.
            JSONArray editsJsonArray = getMetaJson().getJSONArray(MovementRecord.JSON_EDITS);

            editMap = new HashMap<>();
            for (int i = 0; i < editsJsonArray.length(); i++) {
                // Non-object elements, and entries without both values, are skipped because
                // optJSONObject and opt return null for them. A repeated field keeps its last
                // entry. For example, [{"field":"size","previousValue":10,"newValue":12}] maps
                // size to the pair (10, 12).
                JSONObject fieldValueChange = editsJsonArray.optJSONObject(i);
                if (fieldValueChange != null) {
                    String field = fieldValueChange.optString(MovementRecord.JSON_FIELD_NAME);
                    Object previousValue = fieldValueChange.opt(MovementRecord.JSON_PREVIOUS_VALUE);
                    Object newValue = fieldValueChange.opt(MovementRecord.JSON_NEW_VALUE);
                    if (field != null && previousValue != null && newValue != null) {
                        editMap.put(field, new Pair<Object, Object>(previousValue, newValue));
                    }
                }
            }
        } catch (JSONException e) {
            Timber.w(e, "Unable to get edits from movement record.");
            editMap = Collections.emptyMap();
        }
        return editMap;
    }

    /**
     * Constants are persisted by name in the type column. Renaming or removing one makes stored
     * rows read back as null from getTypeEnum.
     */
    public enum MovementType {
        SPLIT,
        MOVE,
        START_JOIN,
        CREATED,
        REDUCE,
        BOUGHT,
        DEATH,
        SOLD,
        AGING,
        DSE,
        EDIT,
        SCORE,
        WEIGH,
        DRENCH,
        PREGNANCY,
        SHEAR,
        CRUTCH,
        MICRON,
        FEED,
        REDUCEEDIT,
        END_JOIN,
        CHANGE_BREED,
        TRANSFER_OUT,
        TRANSFER_IN,
        MARKING
    }
}
