/*
 * Wraps a single uuid string and maps it to and from a one-key JSON object; fromJSON overwrites
 * the value in place and returns this, and toString gives the bare value, or "null" when it is
 * unset.
 */
package com.obnetec.domain.model.record.facet;

import org.json.JSONException;
import org.json.JSONObject;

public class Uuid implements JSONFacet<Uuid> {

    // JSON FIELDS & CONSTANTS
    public static final String UUID = "uuid";
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public JSONObject toJSON() throws JSONException {

        JSONObject json = new JSONObject();

        json.put(UUID, getUuid());

        return json;
    }

    @Override
    public Uuid fromJSON(JSONObject json) throws JSONException {

        setUuid(json.optString(UUID, null));
        return this;

    }

    @Override
    public String toString() {
        return String.format("%s", uuid);
    }

}
