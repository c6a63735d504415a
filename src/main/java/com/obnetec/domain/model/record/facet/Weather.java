/*
 * Groups a Rainfall reading, the weather conditions before and after, and a free-text comment, and
 * converts them to and from a nested JSON object. The three component getters create an empty
 * component on first use, so they never return null and toJSON always writes all three nested
 * objects. fromJSON reads into those same component instances and only for keys that are present,
 * so a component whose key is absent keeps whatever it held before.
 */
package com.obnetec.domain.model.record.facet;

import org.json.JSONException;
import org.json.JSONObject;

public class Weather implements JSONFacet<Weather> {

    // JSON FIELDS & CONSTANTS
    public static final String RAINFALL = "rainfall";
    public static final String BEFORE = "before";
    public static final String AFTER = "after";
    public static final String COMMENTS = "comments";

    /**
     * Package-private and may be null until getRainfall runs, so code in this package that reads
     * the field directly must allow for that.
     */
    Rainfall rainfall;
    WeatherConditions conditionsBefore;
    WeatherConditions conditionsAfter;
    String comments;

    public Rainfall getRainfall() {
        if (rainfall == null) {
            rainfall = new Rainfall();
        }

        return rainfall;
    }

    public void setRainfall(Rainfall rainfall) {
        this.rainfall = rainfall;
    }

    public WeatherConditions getConditionsBefore() {
        if (conditionsBefore == null) {
            conditionsBefore = new WeatherConditions();
        }

        return conditionsBefore;
    }

    public void setConditionsBefore(WeatherConditions conditionsBefore) {
        this.conditionsBefore = conditionsBefore;
    }

    public WeatherConditions getConditionsAfter() {
        if (conditionsAfter == null) {
            conditionsAfter = new WeatherConditions();
        }

        return conditionsAfter;
    }

    public void setConditionsAfter(WeatherConditions conditionsAfter) {
        this.conditionsAfter = conditionsAfter;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }


    @Override
    public JSONObject toJSON() throws JSONException {

        JSONObject json = new JSONObject();

        json.put(RAINFALL, getRainfall().toJSON());
        json.put(BEFORE, getConditionsBefore().toJSON());
        json.put(AFTER, getConditionsAfter().toJSON());
        json.put(COMMENTS, getComments());

        return json;
    }

    @Override
    public Weather fromJSON(JSONObject json) throws JSONException {

        if (json.has(BEFORE))
            getConditionsBefore().fromJSON(json.getJSONObject(BEFORE));
        if(json.has(AFTER))
            getConditionsAfter().fromJSON(json.getJSONObject(AFTER));
        if(json.has(RAINFALL))
            getRainfall().fromJSON(json.getJSONObject(RAINFALL));
        // Unlike the components, the comment is replaced on every call: a missing key sets it to
        // null.
        comments = json.optString(COMMENTS, null);
        return this;

    }

}
