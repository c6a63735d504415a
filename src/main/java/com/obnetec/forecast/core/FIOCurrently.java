package com.obnetec.forecast.core;

import com.google.gson.JsonElement;

/**
 * The current conditions ({@code currently}) of a forecast.
 */
public class FIOCurrently {

    private FIODataPoint currently;

    public FIOCurrently(ForecastIO forecastIO) {
        // Reading the forecast fetches it on first use.
        JsonElement data = forecastIO.getForecast().get("currently");
        // A missing or non-object value leaves the field null instead of throwing.
        if (data != null && data.isJsonObject()) {
            currently = new FIODataPoint(data.getAsJsonObject());
        }
    }

    /** The current conditions, or null when the forecast has none. */
    public FIODataPoint get() {
        return currently;
    }
}
