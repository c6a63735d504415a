/*
 * Holds one seeding entry (a name, a rate in kilograms per hectare and a whole-number cost per
 * kilogram) and converts it to and from a flat org.json object under the keys named by the
 * constants. fromJSON fills this same instance and returns it, so it can be chained after the
 * constructor.
 */
package com.obnetec.domain.model.record.facet;

import org.json.JSONException;
import org.json.JSONObject;

public class Seeding implements JSONFacet<Seeding> {

    // JSON FIELDS & CONSTANTS
    private static final String NAME = "name";
    private static final String KG_PER_HECTARE = "kgPerHectare";
    private static final String COST_PER_KG = "costPerKg";


    private String name;
    private double kgPerHectare;
    /**
     * Kept as a long, so fromJSON drops any fractional part of the JSON value; for example, 7.9 is
     * read back as 7.
     */
    private long costPerKg;

    public String getName() {
        return name;
    }

    public double getKgPerHectare() {
        return kgPerHectare;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setKgPerHectare(double kgPerHectare) {
        this.kgPerHectare = kgPerHectare;
    }

    public long getCostPerKg() {
        return costPerKg;
    }

    public void setCostPerKg(long costPerKg) {
        this.costPerKg = costPerKg;
    }

    @Override
    public JSONObject toJSON() throws JSONException {

        JSONObject json = new JSONObject();

        // A null name adds no "name" key, because org.json's put removes a key when given null;
        // the isNull check in fromJSON then reads that back as null.
        json.put(NAME, name);
        json.put(KG_PER_HECTARE, kgPerHectare);
        json.put(COST_PER_KG, costPerKg);

        return json;
    }

    @Override
    public Seeding fromJSON(JSONObject json) throws JSONException {

        name = json.isNull(NAME) ? null : json.getString(NAME);
        kgPerHectare = json.getDouble(KG_PER_HECTARE);
        // The name may be absent; the other keys are required here: getDouble and getLong throw
        // JSONException when a key is missing.
        costPerKg = json.getLong(COST_PER_KG);
        return this;

    }
}
