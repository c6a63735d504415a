package com.obnetec.forecast.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * One data point of a forecast (the current conditions or one day), over the point's JSON object.
 * Text values come back as their JSON text: times as epoch seconds, summary and icon still in
 * their quotes.
 */
public class FIODataPoint {

    /**
     * Package visible so FIODataPointSerializer can write it back unchanged.
     */
    final JsonObject data;

    FIODataPoint(JsonObject data) {
        this.data = data;
    }

    private String text(String name) {
        JsonElement value = data.get(name);
        // toString keeps JSON quoting: the string value rain comes back as "rain", quotes
        // included.
        return value == null || value.isJsonNull() ? null : value.toString();
    }

    private Double number(String name) {
        JsonElement value = data.get(name);
        // Absent and JSON null both give null; a value that is not a number makes getAsDouble
        // throw.
        return value == null || value.isJsonNull() ? null : value.getAsDouble();
    }

    public String sunriseTime() {
        return text("sunriseTime");
    }

    public String sunsetTime() {
        return text("sunsetTime");
    }

    public String summary() {
        return text("summary");
    }

    public String icon() {
        return text("icon");
    }

    public Double precipProbability() {
        return number("precipProbability");
    }

    public Double temperature() {
        return number("temperature");
    }

    public Double temperatureMax() {
        return number("temperatureMax");
    }

    public Double temperatureMin() {
        return number("temperatureMin");
    }
}
