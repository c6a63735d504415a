/*
 * Lists the kinds of action a user can ask for, and lets each constant carry an asset id, an asset
 * type and a pasture id, set through chained setters that return the same constant.
 */
package com.obnetec.app.event.intent;

import com.obnetec.api.model.AssetType;

public enum UserIntent {
    RECORD_FEED,
    RECORD_DEATH,
    RECORD_MEDICAL,
    RECORD_CALVING,
    RECORD_FERTILITY,

    JOIN,

    SCORE,
    FEED,
    MOVE,
    DELETE,
    ADD,
    UPDATE,
    COMPLETE;

    /**
     * Enum constants are single shared instances, so these fields start as null and keep the last
     * values set on a constant for every holder of it until they are set again.
     */
    private String assetId;
    private AssetType assetType;
    private String pastureId;

    public String getAssetId() {
        return assetId;
    }

    public UserIntent setAssetId(String assetId) {
        this.assetId = assetId;
        return this;
    }

    public String getPastureId() {
        return pastureId;
    }

    public UserIntent setPastureId(String pastureId) {
        this.pastureId = pastureId;
        return this;
    }

    public AssetType getAssetType() {
        return assetType;
    }

    public UserIntent setAssetType(AssetType assetType) {
        this.assetType = assetType;
        return this;
    }
}
