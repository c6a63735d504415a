/*
 * Holds the details of one application: start and end values as longs, applicator, costs, notes,
 * pest and pest density. toJSON writes them into one flat JSON object keyed by the public
 * constants. fromJSON reads them back into the same instance and returns it, so the call can be
 * chained onto a constructor. The cost fields start at -1 to mark that no value was entered, while
 * the two date fields start at 0.
 */
package com.obnetec.domain.model.record.facet;

import org.json.JSONException;
import org.json.JSONObject;

public class Application implements JSONFacet<Application> {
    public static final String APPLICATOR = "applicator";
    public static final String APPLICATOR_COST = "applicatorCost";
    public static final String APPLICATOR_COST_PER_HA = "applicatorCostPerHa";
    public static final String NOTES = "notes";
    public static final String PEST = "pest";
    public static final String PEST_DENSITY = "pestDensity";
    public static final String START_DATE = "startDate";
    public static final String END_DATE = "endDate";

    long applicationStartDate;
    long applicationEndDate;
    String applicator;
    /**
     * The -1 marker is written to JSON as a plain number and read back unchanged, so it survives a
     * round trip as -1 and not as a missing key.
     */
    double applicationCost = -1;
    double applicationCostPerHa = -1;
    String notes;
    String pest;
    String pestDensity;

    public long getStartDate() {
        return applicationStartDate;
    }

    public void setStartDate(long applicationStartDate) {
        this.applicationStartDate = applicationStartDate;
    }

    public long getEndDate() {
        return applicationEndDate;
    }

    public void setEndDate(long applicationEndDate) {
        this.applicationEndDate = applicationEndDate;
    }

    public String getApplicator() {
        return applicator;
    }

    public void setApplicator(String applicator) {
        this.applicator = applicator;
    }

    public double getApplicationCost() {
        return applicationCost;
    }

    public void setApplicationCost(double applicationCost) {
        this.applicationCost = applicationCost;
    }

    public double getApplicationCostPerHa() {
        return applicationCostPerHa;
    }

    public void setApplicationCostPerHa(double applicationCostPerHa) {
        this.applicationCostPerHa = applicationCostPerHa;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getPest() {
        return pest;
    }

    public void setPest(String pest) {
        this.pest = pest;
    }

    public String getPestDensity() {
        return pestDensity;
    }

    public void setPestDensity(String pestDensity) {
        this.pestDensity = pestDensity;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        // A null string field passes a null value to JSONObject.put, which in org.json removes the
        // key, so unset text fields are left out of the output.
        JSONObject json = new JSONObject();
        json.put(START_DATE, getStartDate());
        json.put(END_DATE, getEndDate());
        json.put(APPLICATOR, getApplicator());
        json.put(APPLICATOR_COST, getApplicationCost());
        json.put(APPLICATOR_COST_PER_HA, getApplicationCostPerHa());
        json.put(NOTES, getNotes());
        json.put(PEST, getPest());
        json.put(PEST_DENSITY, getPestDensity());
        return json;
    }

    @Override
    public Application fromJSON(JSONObject json) throws JSONException {
        // String fields use optString with a null fallback, so a missing key clears the field to
        // null even when fromJSON runs on an already populated instance.
        setNotes(json.optString(NOTES, null));
        setPest(json.optString(PEST, null));
        setPestDensity(json.optString(PEST_DENSITY, null));
        setApplicator(json.optString(APPLICATOR, null));

        // Numeric fields are set only when their key exists. A missing key keeps the current
        // value, which on a fresh instance is 0 for the dates and -1 for the costs. getLong and
        // getDouble throw JSONException when a present value cannot be read as a number.
        if (json.has(START_DATE)) setStartDate(json.getLong(START_DATE));
        if (json.has(END_DATE)) setEndDate(json.getLong(END_DATE));
        if (json.has(APPLICATOR_COST)) setApplicationCost(json.getDouble(APPLICATOR_COST));
        if (json.has(APPLICATOR_COST_PER_HA)) setApplicationCostPerHa(json.getDouble(APPLICATOR_COST_PER_HA));

        return this;
    }
}
