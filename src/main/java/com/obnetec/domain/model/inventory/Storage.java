/*
 * Models hay sheds and grain silos as stored assets. The storageType name decides the asset type:
 * Silo gives SILO, and anything else or null gives HAYSHED. current and total are integers that
 * the bale accessors treat as thousandths of a bale. Average bale weight is kept in the inherited
 * metadata. Two shared static instances with fixed uuids and titles stand for having no hay sheds
 * or no grain silos.
 */
package com.obnetec.domain.model.inventory;

import com.obnetec.api.model.AssetType;
import com.obnetec.api.model.InventoryMeasurementType;
import com.obnetec.domain.model.foundation.Asset;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Table;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@Table ("Storage")
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS,
                include = JsonTypeInfo.As.PROPERTY,
                property = "@class")
public class Storage extends Asset {

    private static final String META_AVG_BALE_WEIGHT = "avgBaleWeight";

    // Shared, mutable instances whose uuid and title are set once in the static block below.
    public static final Storage NO_HAYSHEDS = new Storage();
    public static final Storage NO_GRAINSILOS = new Storage();
    static {
        NO_HAYSHEDS.setUuid("c4cf7a10-9fad-4972-8eb3-550eb9e52efe");
        NO_GRAINSILOS.setUuid("b3c6dd7c-f56f-434b-a78b-257896583dc6");

        NO_HAYSHEDS.setTitle("No Hay Sheds");
        NO_GRAINSILOS.setTitle("No Grain SILO's");
    }

    @Column ("pastureId")
    String pastureId;

    @Column ("storageType")
    String storageType;

    @Column ("storageCategory")
    String storageCategory;

    @Column ("total")
    int total;

    @Column ("current")
    int current;

    @Column ("measurementType")
    String measurementType;

    @Column("costPerKilo")
    double costPerKilogram;

    @JsonIgnore
    public void setStorageTypeEnum(StorageType storageType) {
        this.storageType = storageType.name();
    }

    @JsonIgnore
    public StorageType getStorageTypeEnum() {
        // valueOf throws NullPointerException when storageType is null, and
        // IllegalArgumentException when it is not exactly Hayshed or Silo (the match is
        // case-sensitive).
        return StorageType.valueOf(this.storageType);
    }

    @JsonIgnore
    @Override
    public AssetType getAssetType() {
        // Checks for null first, so an unset type gives HAYSHED without parsing. For example,
        // "Silo" gives SILO and "Hayshed" gives HAYSHED.
        AssetType assetType = AssetType.HAYSHED;
        if (this.storageType != null) {
            if (getStorageTypeEnum() == StorageType.Silo) {
                assetType = AssetType.SILO;
            }
        }
        return assetType;
    }

    public String getPastureId() {
        return pastureId;
    }

    public void setPastureId(String pastureId) {
        this.pastureId = pastureId;
    }

    public void setStorageType(String storageType) {
        this.storageType = storageType;
    }

    public String getStorageType() {
        return storageType;
    }

    public String getStorageCategory() {
        return storageCategory;
    }

    public void setStorageCategory(String storageCategory) {
        this.storageCategory = storageCategory;
    }

    @Override
    public String toString() {
        return title;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    @JsonIgnore
    public double getCurrentBales() {
        return this.current / (double)1000;
    }

    @JsonIgnore
    public void setCurrentBales(double current) {
        this.current = (int)(current * 1000);
        // Also resets total to the new current value.
        this.total = this.current;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getMeasurementType() {
        return measurementType;
    }

    public void setMeasurementType(String measurementType) {
        this.measurementType = measurementType;
    }

    public double getCostPerKilogram() {
        return costPerKilogram;
    }

    public void setCostPerKilogram(double costPerKilogram) {
        this.costPerKilogram = costPerKilogram;
    }

    @JsonIgnore
    public void setMeasurementTypeEnum(InventoryMeasurementType measurementType) {
        this.measurementType = measurementType.name();
    }

    @JsonIgnore
    public InventoryMeasurementType getMeasurementTypeEnum() {
        InventoryMeasurementType metricType = null;

        if (measurementType!=null) {
            metricType = InventoryMeasurementType.valueOf(measurementType);
        }
        else
        {
            metricType = InventoryMeasurementType.KILOGRAMS;
        }

        return metricType;
    }

    @JsonIgnore
    public Double getAvgBaleWeight() {
        return this.getMetaDouble(META_AVG_BALE_WEIGHT);
    }

    @JsonIgnore
    public void setAvgBaleWeight(Double avgBaleWeight) {
        this.setMetaDouble(META_AVG_BALE_WEIGHT, avgBaleWeight);
    }
}
