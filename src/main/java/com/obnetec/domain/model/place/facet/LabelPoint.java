package com.obnetec.domain.model.place.facet;

import com.obnetec.domain.model.record.facet.JSONFacet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where a paddock's label is drawn, kept in the paddock's meta under "labelPoint"; 0 means not set.
 */
public class LabelPoint implements JSONFacet<LabelPoint> {
    /**
     * Key names shared by toJSON and fromJSON.
     */
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";

    double latitude;
    double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        // put throws JSONException for a NaN or infinite coordinate.
        json.put(LATITUDE, latitude);
        json.put(LONGITUDE, longitude);
        return json;
    }

    /**
     * Fills this object in place; on a reused object an absent key keeps the earlier value, not 0.
     */
    @Override
    public LabelPoint fromJSON(JSONObject json) throws JSONException {
        // A missing key leaves the coordinate at 0, which callers read as "no label point".
        if (json.has(LATITUDE)) latitude = json.getDouble(LATITUDE);
        if (json.has(LONGITUDE)) longitude = json.getDouble(LONGITUDE);
        return this;
    }
}
