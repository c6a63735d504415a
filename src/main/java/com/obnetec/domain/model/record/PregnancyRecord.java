/*
 * Records pregnancy results for a mob or single animal, with the asset type, a pregnant count and
 * the mob size as columns. Per-category counts of empties, singles and twins are read from keys in
 * the inherited meta JSON. getNumFromMeta does that lookup and reports zero when meta is absent,
 * unparseable or lacks the key, so the count getters never throw.
 */
package com.obnetec.domain.model.record;

import com.obnetec.api.model.AssetType;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Table;
import com.fasterxml.jackson.annotation.JsonIgnore;

import org.json.JSONException;
import org.json.JSONObject;

@Table("PregnancyRecord")
public class PregnancyRecord extends Record {
    public static final String META_TWINS = "twins";
    public static final String META_TRIPLETS = "triplets";
    public static final String META_SINGLES = "singles";

    public static final String META_DRY = "dry";

    @Column("isMob")
    boolean isMob;
    @Column("assetType")
    String assetType;
    /**
     * The field is amountPregnant, but the column is amountCalved, so queries on this table must
     * use amountCalved.
     */
    @Column("amountCalved")
    int amountPregnant;
    @Column("mobSize")
    int mobSize;

    public int getAmountPregnant() {
        return amountPregnant;
    }

    public void setAmountPregnant(int amountPregnant) {
        this.amountPregnant = amountPregnant;
    }

    public int getMobSize() {
        return mobSize;
    }

    public void setMobSize(int mobSize) {
        this.mobSize = mobSize;
    }

    public String getAssetType() {
        return assetType;
    }

    public boolean isMob() {
        return isMob;
    }

    public void setMob(boolean isMob) {
        this.isMob = isMob;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public void setIsMob(boolean value) {
        this.isMob = value;
    }

    /**
     * A null argument throws NullPointerException, unlike setAssetType, which accepts null.
     */
    public void setAssetTypeEnum(AssetType assetType) {
        this.assetType = assetType.name();
    }

    /**
     * Null reads as UNKNOWN. A non-null name that matches no constant makes valueOf throw
     * IllegalArgumentException.
     */
    public AssetType getAssetTypeEnum() {
        return assetType != null ? AssetType.valueOf(assetType) : AssetType.UNKNOWN;
    }

    /**
     * Empties are stored under the dry key, and doubles under the twins key. For example, meta
     * {"dry":3,"twins":5} gives 3 empties, 5 doubles and 0 singles.
     */
    @JsonIgnore
    public int getEmpties() {
        return getNumFromMeta(META_DRY);
    }

    @JsonIgnore
    public int getSingles() {
        return getNumFromMeta(META_SINGLES);
    }

    @JsonIgnore
    public int getDoubles() {
        return getNumFromMeta(META_TWINS);
    }

    @JsonIgnore
    private int getNumFromMeta(String pregType) {
        int numHead = 0;
        if (getMeta() != null && !getMeta().equals("")) {
            try {
                JSONObject meta = getMetaJson();
                numHead = meta.getInt(pregType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return numHead;
    }
}
