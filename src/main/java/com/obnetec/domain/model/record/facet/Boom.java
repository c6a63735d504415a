/*
 * Describes a spray boom setup: nozzle type, size, angle, height and capacity, spray and water
 * quality, water rate and a Pressure value. toJSON flattens all of it into one JSON object,
 * storing pressure as a psi number plus the name of a preferred unit. fromJSON rebuilds a Pressure
 * from those two keys. fromJSON resets every field it reads: missing strings become null and
 * missing numbers become -1, the same markers the fields start with.
 */
package com.obnetec.domain.model.record.facet;

import com.obnetec.domain.model.metric.Pressure;

import org.json.JSONException;
import org.json.JSONObject;

public class Boom implements JSONFacet<Boom> {
    public static final String NOZZLE_TYPE = "nozzleType";
    public static final String NOZZLE_ANGLE = "nozzleAngle";
    public static final String NOZZLE_CAPACITY = "nozzleCapacity";
    public static final String PRESSURE = "pressure";
    public static final String PREFERRED_PRESSURE_UNIT = "pressureUnitPreferred";
    public static final String WATER_QUALITY = "waterQuality";
    public static final String NOZZLE_SIZE = "nozzleSize";
    public static final String SPRAY_QUALITY = "sprayQuality";
    public static final String NOZZLE_HEIGHT = "nozzleHeight";
    public static final String WATER_RATE = "waterRate";

    String nozzleSize;
    String sprayQuality;
    double nozzleHeight = -1.0;
    String nozzleType;
    int nozzleAngle = -1;
    double nozzleCapacity = -1.0;
    /**
     * Starts at Pressure.UNINITIALISED rather than null because toJSON calls getPsiValue and
     * getUnit on it directly, so setPressure must not be given null before toJSON runs.
     */
    Pressure pressure = Pressure.UNINITIALISED;
    String waterQuality;
    double waterRate = -1.0;

    public String getNozzleType() {
        return nozzleType;
    }

    public void setNozzleType(String nozzleType) {
        this.nozzleType = nozzleType;
    }

    public int getNozzleAngle() {
        return nozzleAngle;
    }

    public void setNozzleAngle(int nozzleAngle) {
        this.nozzleAngle = nozzleAngle;
    }

    public double getNozzleCapacity() {
        return nozzleCapacity;
    }

    public void setNozzleCapacity(double nozzleCapacity) {
        this.nozzleCapacity = nozzleCapacity;
    }

    public Pressure getPressure() {
        return pressure;
    }

    public void setPressure(Pressure pressure) {
        this.pressure = pressure;
    }

    public String getWaterQuality() {
        return waterQuality;
    }

    public void setWaterQuality(String waterQuality) {
        this.waterQuality = waterQuality;
    }

    public String getNozzleSize() {
        return nozzleSize;
    }

    public void setNozzleSize(String nozzleSize) {
        this.nozzleSize = nozzleSize;
    }

    public String getSprayQuality() {
        return sprayQuality;
    }

    public void setSprayQuality(String sprayQuality) {
        this.sprayQuality = sprayQuality;
    }

    public double getNozzleHeight() {
        return nozzleHeight;
    }

    public void setNozzleHeight(double nozzleHeight) {
        this.nozzleHeight = nozzleHeight;
    }

    public double getWaterRate() {
        return waterRate;
    }

    public void setWaterRate(double waterRate) {
        this.waterRate = waterRate;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();

        // these need to match the fromJSON and get/set methods above..
        json.put(NOZZLE_SIZE, getNozzleSize());
        json.put(SPRAY_QUALITY, getSprayQuality());
        json.put(NOZZLE_HEIGHT, getNozzleHeight());
        json.put(NOZZLE_TYPE, getNozzleType());
        json.put(NOZZLE_ANGLE, getNozzleAngle());
        json.put(NOZZLE_CAPACITY, getNozzleCapacity());
        // The number is always stored in psi and the chosen unit is kept separately, so the stored
        // value does not depend on the display unit. fromJSON relies on this by passing
        // Pressure.Unit.PSI as the unit of the stored number.
        json.put(PRESSURE, getPressure().getPsiValue());
        json.put(PREFERRED_PRESSURE_UNIT, getPressure().getUnit().getName());
        json.put(WATER_QUALITY, getWaterQuality());
        json.put(WATER_RATE, getWaterRate());

        return json;
    }

    @Override
    public Boom fromJSON(JSONObject json) throws JSONException {
        setWaterQuality(json.optString(WATER_QUALITY, null));
        setWaterRate(json.optDouble(WATER_RATE, -1));
        setNozzleType(json.optString(NOZZLE_TYPE, null));
        setNozzleSize(json.optString(NOZZLE_SIZE, null));
        setSprayQuality(json.optString(SPRAY_QUALITY, null));
        // optInt and optDouble also fall back to -1 when the key exists but its value cannot be
        // read as a number.
        setNozzleAngle(json.optInt(NOZZLE_ANGLE, -1));
        setNozzleHeight(json.optDouble(NOZZLE_HEIGHT, -1));

        // Stays null when the key is absent, and that null is handed to the Pressure constructor
        // as the preferred unit.
        Pressure.Unit fromJsonPreferredPressureUnit = null;
        String preferredPressureUnitString = json.optString(PREFERRED_PRESSURE_UNIT, null);
        if (preferredPressureUnitString != null) {
            fromJsonPreferredPressureUnit = Pressure.Unit.fromName(preferredPressureUnitString);
        }
        // A missing pressure key gives a Pressure of -1 psi and not Pressure.UNINITIALISED, so a
        // Boom read from JSON and a newly constructed one can differ here.
        setPressure(new Pressure(json.optDouble(PRESSURE, -1),
                Pressure.Unit.PSI,
                fromJsonPreferredPressureUnit));
        setNozzleCapacity(json.optDouble(NOZZLE_CAPACITY, -1));

        return this;
    }
}
