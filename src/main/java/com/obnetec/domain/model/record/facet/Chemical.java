/*
 * Records one chemical used in an application: title and inventory UUID, batch, expiry, rate per
 * hectare and the rate's unit, the overall measurement type, totals used and a withholding period.
 * It is built either from the inventory Chemical of the same simple name, copying what that object
 * holds, or from JSON through fromJSON. Units are kept as enum names in strings and turned back
 * into InventoryMeasurementType with EnumUtils, which returns null for a null or unknown name.
 * Numeric fields use -1 for no value.
 */
package com.obnetec.domain.model.record.facet;

import com.obnetec.api.model.InventoryMeasurementType;
import com.obnetec.domain.model.inventory.WithholdingPeriod;

import org.apache.commons.lang3.EnumUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Chemical implements JSONFacet<Chemical> {
    public static final String CHEMICAL_TITLE = "title";
    public static final String CHEMICAL_UUID = "chemicalUUID";
    public static final String BATCH_NUMBER = "batchNumber";
    public static final String EXPIRY_DATE = "expiryDate";
    public static final String MEASUREMENT_TYPE = "measurementType";
    public static final String RATE_PER_HA = "ratePerHa";
    public static final String RATE_PER_HA_MEASUREMENT_TYPE = "ratePerHaUnit";
    public static final String TOTAL_USED = "totalUsed";
    public static final String AUTO_TOTAL_USED = "autoTotalUsed";
    public static final String WITHHOLDING_PERIOD = "withholdingPeriod";

    String chemicalUUID;
    String title;
    String batchNumber;
    long expiryDate = -1;
    double ratePerHa = -1;
    String ratePerHaUnit;
    String measurementType;
    double totalUsed = -1;
    double autoTotalUsed = -1;
    int withholdingPeriod = -1;

    public Chemical() {
        // Used for deserialising
    }

    /**
     * The parameter type is fully qualified because it shares its simple name with this class.
     */
    public Chemical(com.obnetec.domain.model.inventory.Chemical chemical) {
        setBatchNumber(chemical.getBatchNumber());

        // The withholding period is copied only when the inventory chemical has one, and only the
        // length of the WHB type is taken; otherwise the field keeps -1.
        if(chemical.hasWitholdingPeriod()) {
            WithholdingPeriod p = chemical.getWitholdingPeriod(WithholdingPeriod.Type.WHB);
            setWithholdingPeriod(p.getLength());
        }

        setChemicalUUID(chemical.getUuid());
        setTitle(chemical.getTitle());
        setRatePerHa(chemical.getRatePerHectare());
        // This has to come before the rate unit is set, because the fallback branch for that unit
        // derives its value from the measurement type.
        setMeasurementType(chemical.getMeasurementTypeEnum().name());

        InventoryMeasurementType ratePerHaUnit = chemical.getRatePerHectareUnit();
        if (ratePerHaUnit != null) {
            setRatePerHaUnit(ratePerHaUnit.name());
        } else {
            // ratePerHaUnit is still null at this point, so getRatePerHaUnitEnum takes its derived
            // branch. For example, a LITRES measurement type is stored as the name of
            // LITRES.toSmallerUnit(), and any type other than TONNES or LITRES is stored as
            // itself.
            setRatePerHaUnit(getRatePerHaUnitEnum().name());
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChemicalUUID() {
        return chemicalUUID;
    }

    public void setChemicalUUID(String chemicalUUID) {
        this.chemicalUUID = chemicalUUID;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    public long getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(long expiryDate) {
        this.expiryDate = expiryDate;
    }

    public double getRatePerHa() {
        return ratePerHa;
    }

    /**
     * Takes a boxed Double so that a null rate from the inventory chemical maps to the -1 marker
     * and does not fail on unboxing.
     */
    public void setRatePerHa(Double ratePerHa) {
        if (ratePerHa != null) {
            this.ratePerHa = ratePerHa;
        } else {
            this.ratePerHa = -1;
        }
    }

    public String getRatePerHaUnit() {
        return ratePerHaUnit;
    }

    /**
     * Uses the stored unit name when there is one. Otherwise it derives a unit from the
     * measurement type, stepping TONNES and LITRES down with toSmallerUnit and passing any other
     * type through. It returns null when the stored name matches no constant, or when no unit is
     * stored and the measurement type is null or unrecognised.
     */
    public InventoryMeasurementType getRatePerHaUnitEnum() {
        InventoryMeasurementType result;
        if (ratePerHaUnit != null) {
            result = EnumUtils.getEnum(InventoryMeasurementType.class, ratePerHaUnit);
        } else {
            InventoryMeasurementType measurementType = getMeasurementTypeEnum();
            if (measurementType == InventoryMeasurementType.TONNES || measurementType == InventoryMeasurementType.LITRES) {
                result = measurementType.toSmallerUnit();
            } else {
                result = measurementType;
            }
        }
        return result;
    }

    public void setRatePerHaUnit(String unit) {
        this.ratePerHaUnit = unit;
    }

    public double getTotalUsed() {
        return totalUsed;
    }

    public void setTotalUsed(double totalUsed) {
        this.totalUsed = totalUsed;
    }

    public double getAutoTotalUsed() { return autoTotalUsed; }

    public void setAutoTotalUsed(double autoTotalUsed) { this.autoTotalUsed = autoTotalUsed; }

    public int getWithholdingPeriod() {
        return withholdingPeriod;
    }

    public void setWithholdingPeriod(int withholdingPeriod) {
        this.withholdingPeriod = withholdingPeriod;
    }

    public String getMeasurementType() {
        return measurementType;
    }

    public InventoryMeasurementType getMeasurementTypeEnum() {
        return EnumUtils.getEnum(InventoryMeasurementType.class, measurementType);
    }

    public void setMeasurementType(String measurementType) {
        this.measurementType = measurementType;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(CHEMICAL_TITLE, getTitle());
        json.put(CHEMICAL_UUID, getChemicalUUID());
        json.put(MEASUREMENT_TYPE, getMeasurementType());
        json.put(BATCH_NUMBER, getBatchNumber());
        json.put(EXPIRY_DATE, getExpiryDate());
        json.put(RATE_PER_HA, getRatePerHa());
        json.put(RATE_PER_HA_MEASUREMENT_TYPE, getRatePerHaUnit());
        json.put(TOTAL_USED, getTotalUsed());
        json.put(AUTO_TOTAL_USED, getAutoTotalUsed());
        json.put(WITHHOLDING_PERIOD, getWithholdingPeriod());
        return json;
    }

    @Override
    public Chemical fromJSON(JSONObject json) throws JSONException {
        // Title and UUID are required: getString throws JSONException if either is missing, and a
        // title already set before the UUID fails stays set.
        setTitle(json.getString(CHEMICAL_TITLE));
        setChemicalUUID(json.getString(CHEMICAL_UUID));

        // The remaining keys are optional; when one is absent, the field keeps whatever value the
        // instance already holds.
        if (json.has(BATCH_NUMBER)) setBatchNumber(json.getString(BATCH_NUMBER));
        if (json.has(MEASUREMENT_TYPE)) setMeasurementType(json.getString(MEASUREMENT_TYPE));
        if (json.has(EXPIRY_DATE)) setExpiryDate(json.getLong(EXPIRY_DATE));
        if (json.has(RATE_PER_HA)) setRatePerHa(json.getDouble(RATE_PER_HA));
        if (json.has(RATE_PER_HA_MEASUREMENT_TYPE))
            setRatePerHaUnit(json.getString(RATE_PER_HA_MEASUREMENT_TYPE));
        if (json.has(TOTAL_USED)) setTotalUsed(json.getDouble(TOTAL_USED));
        if (json.has(TOTAL_USED)) setTotalUsed(json.getDouble(TOTAL_USED));
        // autoTotalUsed is the only numeric field read with a fallback, so a missing key resets it
        // to -1 instead of keeping the current value.
        setAutoTotalUsed(json.optDouble(AUTO_TOTAL_USED, -1));
        if (json.has(WITHHOLDING_PERIOD)) setWithholdingPeriod(json.getInt(WITHHOLDING_PERIOD));

        return this;
    }
}
