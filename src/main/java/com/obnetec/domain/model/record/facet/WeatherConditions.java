/*
 * Holds temperature, humidity, wind speed and wind direction for one point in time and maps them
 * to and from JSON, writing only the values that are set. -1.0 marks an unset number and null
 * marks an unset direction. toJSON leaves those keys out, and fromJSON puts the markers back for
 * any missing key, so an unset value round-trips as unset.
 */
package com.obnetec.domain.model.record.facet;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherConditions implements JSONFacet<WeatherConditions> {

    // JSON FIELDS & CONSTANTS
    public static final String TEMPERATURE = "temperature";
    public static final String HUMIDITY = "humidity";
    public static final String WIND_SPEED = "windSpeed";
    public static final String WIND_DIRECTION = "windDir";
    
    /**
     * Starts at the -1.0 unset marker rather than 0, so a newly created object serialises to an
     * empty JSON object.
     */
    double temperature = -1.0d;
    double humidity = -1.0d;
    double windSpeed = -1.0d;
    String windDirection;

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public double getHumidity() {
        return humidity;
    }

    public void setHumidity(double humidity) {
        this.humidity = humidity;
    }

    public double getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(double windSpeed) {
        this.windSpeed = windSpeed;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    @Override
    public JSONObject toJSON() throws JSONException {

        JSONObject json = new JSONObject();

        if (getTemperature() != -1.0d)
            json.put(TEMPERATURE, getTemperature());

        if (getHumidity() != -1.0d)
            json.put(HUMIDITY, getHumidity());

        if (getWindSpeed() != -1.0d)
            json.put(WIND_SPEED, getWindSpeed());

        if (getWindDirection() != null)
            json.put(WIND_DIRECTION, getWindDirection());
        
        return json;
    }

    @Override
    public WeatherConditions fromJSON(JSONObject json) throws JSONException {

        // Every field is overwritten on each call, so reading JSON that holds only a temperature
        // clears any humidity, wind speed or direction set earlier.
        setWindDirection(json.optString(WIND_DIRECTION, null));
        setTemperature(json.optDouble(TEMPERATURE, -1.0d));
        setHumidity(json.optDouble(HUMIDITY, -1.0d));
        setWindSpeed(json.optDouble(WIND_SPEED, -1.0d));
        
        return this;

    }

}
