/*
 * Holds three rainfall readings, for before, during and after, each -1 until set, and maps them to
 * and from JSON.
 */
package com.obnetec.domain.model.record.facet;

import org.json.JSONException;
import org.json.JSONObject;

public class Rainfall implements JSONFacet<Rainfall> {
    public static final String RAINFALL_BEFORE = "rainfallBefore";
    public static final String RAINFALL_DURING = "rainfallDuring";
    public static final String RAINFALL_AFTER = "rainfallAfter";

    double before = -1;
    double during = -1;
    double after = -1;

    public double getBefore() {
        return before;
    }

    public void setBefore(double before) {
        this.before = before;
    }

    public double getDuring() {
        return during;
    }

    public void setDuring(double during) {
        this.during = during;
    }

    public double getAfter() {
        return after;
    }

    public void setAfter(double after) {
        this.after = after;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(RAINFALL_BEFORE, getBefore());
        json.put(RAINFALL_DURING, getDuring());
        json.put(RAINFALL_AFTER, getAfter());
        return json;
    }

    @Override
    public Rainfall fromJSON(JSONObject json) throws JSONException {
        // Each key is read only when present, so an absent key keeps the field's current value,
        // which is -1 on a fresh instance. A present but non-numeric value makes getDouble throw
        // JSONException.
        if (json.has(RAINFALL_BEFORE)) setBefore(json.getDouble(RAINFALL_BEFORE));
        if (json.has(RAINFALL_DURING)) setDuring(json.getDouble(RAINFALL_DURING));
        if (json.has(RAINFALL_AFTER)) setAfter(json.getDouble(RAINFALL_AFTER));
        return this;
    }
}
