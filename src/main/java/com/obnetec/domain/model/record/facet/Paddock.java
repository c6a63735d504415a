/*
 * Snapshot of a paddock for a record: title and UUID, arable, total and applied areas, pasture
 * state and crop type. It is built either from a Pasture or from JSON. The area getters fall back
 * along a chain: an unset applied area reports the arable area, and an unset arable area reports
 * the total area.
 */
package com.obnetec.domain.model.record.facet;

import com.obnetec.domain.model.place.Pasture;

import org.json.JSONException;
import org.json.JSONObject;

public class Paddock implements JSONFacet<Paddock> {

    private static final String PADDOCK_TITLE = "title";
    private static final String PADDOCK_UUID = "paddockUUID";
    private static final String ARABLE_AREA = "arableArea";
    private static final String TOTAL_AREA = "totalArea";
    private static final String AREA_APPLIED = "areaApplied";
    private static final String PASTURE_STATE = "pastureState";
    private static final String CROP_TYPE = "cropType";

    private String title;
    private String paddockUUID;

    /**
     * -1 marks an area as unset. The getters compare against it exactly, so only this value
     * triggers the fallback.
     */
    private double arableArea = -1;
    private double totalArea = -1;
    private double areaApplied = -1;

    private String pastureState;
    private String cropType;

    public Paddock() {
        // Used for deserialising
    }

    public Paddock(Pasture pasture) {
        setPaddockUUID(pasture.getUuid());
        setTitle(pasture.getTitle());
        setArableArea(pasture.getArableLandSize());
        setTotalArea(pasture.getTotalPaddockArea());
        setPastureState(pasture.getPastureState());
        setCropType(pasture.getCropType());
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPaddockUUID() {
        return paddockUUID;
    }

    public void setPaddockUUID(String paddockUUID) {
        this.paddockUUID = paddockUUID;
    }

    public double getArableArea() {
        return (arableArea == -1) ? getTotalArea() : arableArea;
    }

    public void setArableArea(double arableArea) {
        this.arableArea = arableArea;
    }

    public double getTotalArea() {
        return totalArea;
    }

    public void setTotalArea(double totalArea) {
        this.totalArea = totalArea;
    }

    public double getAreaApplied() {
        // Example: with totalArea 12.5 and both arableArea and areaApplied at -1, this returns
        // 12.5, because getArableArea in turn falls back to getTotalArea.
        return (areaApplied == -1) ? getArableArea() : areaApplied;
    }

    public void setAreaApplied(double areaApplied) {
        this.areaApplied = areaApplied;
    }

    public void setPastureState(String pastureState) {
        this.pastureState = pastureState;
    }

    public String getPastureState() {
        return pastureState;
    }

    public void setCropType(String cropType) {
        this.cropType = cropType;
    }

    public String getCropType() {
        return cropType;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(PADDOCK_TITLE, getTitle());
        json.put(PADDOCK_UUID, getPaddockUUID());
        // Going through the getters writes fallback values out as real numbers. In the example
        // above, the JSON gets arableArea and areaApplied of 12.5, so after a read back those
        // fields no longer follow later changes to totalArea.
        json.put(ARABLE_AREA, getArableArea());
        json.put(TOTAL_AREA, getTotalArea());
        json.put(AREA_APPLIED, getAreaApplied());
        json.put(PASTURE_STATE, getPastureState());
        json.put(CROP_TYPE, getCropType());
        return json;
    }

    @Override
    public Paddock fromJSON(JSONObject json) throws JSONException {
        // Title and UUID are required and throw JSONException when missing. The other keys are
        // optional and leave the current values in place when absent.
        setTitle(json.getString(PADDOCK_TITLE));
        setPaddockUUID(json.getString(PADDOCK_UUID));
        if (json.has(ARABLE_AREA)) setArableArea(json.getDouble(ARABLE_AREA));
        if (json.has(TOTAL_AREA)) setTotalArea(json.getDouble(TOTAL_AREA));
        if (json.has(AREA_APPLIED)) setAreaApplied(json.getDouble(AREA_APPLIED));
        if (json.has(PASTURE_STATE)) setPastureState(json.getString(PASTURE_STATE));
        if (json.has(CROP_TYPE)) setCropType(json.getString(CROP_TYPE));
        return this;
    }
}
