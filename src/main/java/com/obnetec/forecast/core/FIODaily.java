/*
 * Snapshots the daily data points of a ForecastIO answer at construction, which fetches that
 * answer if it has not been fetched yet; later setUnits calls on that ForecastIO do not change
 * this object.
 */
package com.obnetec.forecast.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The day-by-day part ({@code daily.data}) of a forecast; none when the forecast has none.
 */
public class FIODaily {

    private FIODataPoint[] days;

    public FIODaily(ForecastIO forecastIO) {
        JsonElement daily = forecastIO.getForecast().get("daily");
        JsonElement data = daily != null && daily.isJsonObject() ? ((JsonObject) daily).get("data") : null;
        if (data != null && data.isJsonArray()) {
            JsonArray array = data.getAsJsonArray();
            days = new FIODataPoint[array.size()];
            for (int i = 0; i < array.size(); i++) {
                days[i] = new FIODataPoint(array.get(i).getAsJsonObject());
            }
        } else {
            // With no daily object or data array the count is zero, not null, so any getDay index
            // throws.
            days = new FIODataPoint[0];
        }
    }

    public int days() {
        return days.length;
    }

    public FIODataPoint getDay(int day) {
        return days[day];
    }
}
