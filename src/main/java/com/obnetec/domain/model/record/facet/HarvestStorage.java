/*
 * Pairs a storage UUID with a yield in kilograms and converts the pair to and from JSON. The two
 * values can be set only through the two-argument constructor or through fromJSON.
 */
package com.obnetec.domain.model.record.facet;

import org.json.JSONException;
import org.json.JSONObject;

public class HarvestStorage implements JSONFacet<HarvestStorage> {

    private static final String STORAGE = "storageUuid";
    private static final String YIELD = "yieldKg";

    private String storageUuid;
    private double yieldKg;

    public HarvestStorage() {
        // Used for deserialising
    }

    public HarvestStorage(String storageUuid, double yieldKg) {
        this.storageUuid = storageUuid;
        this.yieldKg = yieldKg;
    }

    public String getStorageUuid() {
        return storageUuid;
    }

    public double getYieldKg() {
        return yieldKg;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put(STORAGE, storageUuid);
        object.put(YIELD, yieldKg);
        return object;
    }

    @Override
    public HarvestStorage fromJSON(JSONObject json) throws JSONException {
        // Both keys are required. A missing or non-numeric value throws JSONException, possibly
        // after storageUuid has already been replaced.
        storageUuid = json.getString(STORAGE);
        yieldKg = json.getDouble(YIELD);
        return this;
    }
}
