/*
 * Records one chemical treatment as a persisted row: which chemical, its dosage and dosage volume,
 * the amount used, the asset type and whether a mob was treated, the reason, the method, who
 * applied it, the scale type, the cost, and the meat and milk withholding periods. The withholding
 * periods are stored as text and exposed twice: as raw strings, and as integers that getWhp and
 * getEsi parse on demand and that Jackson skips. The treated asset's identifier is not a field
 * here but the inherited mobId, read and written through getTarget and setTarget.
 */
package com.obnetec.domain.model.record;

import com.obnetec.api.model.AssetType;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Table;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import timber.log.Timber;

@Table("ChemicalRecord")
public class ChemicalRecord extends Record {
    
    public static final String JSON_RETURNED_TO_INVENTORY_AT_PURGE = "returnedAmountUsedToInventoryAtPurge";

    @Column("chemicalId")
    String chemicalId;

    @Column("chemicalType")
    String chemicalType;

    /**
     * The JSON key and the column name differ here, so renaming one does not rename the other. The
     * next field likewise uses dosageVolumn in JSON and dosageVolume as the column.
     */
    @JsonProperty("dosage")
    @Column("dosageReal")
    double dosage;

    @JsonProperty("dosageVolumn")
    @Column("dosageVolume")
    double dosageVolume;

    @Column("amountUsed")
    long amountUsed;

    @Column("assetType")
    String assetType;

    @Column("isMob")
    boolean isMob;

    @Column("reason")
    String reason;

    @Column("applicationMethod")
    String applicationMethod;

    @Column("appliedBy")
    String appliedBy;

    @Column("scaleType")
    String scaleType;

    @Column("applicationCost")
    float applicationCost;

    @JsonProperty("witholdingPeriodMeat")
    @Column("witholdingPeriodMeat")
    String witholdingPeriodMeat;

    @JsonProperty("witholdingPeriodMilk")
    @Column("witholdingPeriodMilk")
    String witholdingPeriodMilk;

    public String getWitholdingPeriodMilk() {
        return witholdingPeriodMilk;
    }

    /**
     * Writes the milk withholding period, the same field that setWitholdingPeriodMilk writes.
     */
    public void setWitholdingPeriodESI(String witholdingPeriodMilk) {
        this.witholdingPeriodMilk = witholdingPeriodMilk;
    }

    public String getWitholdingPeriodMeat() {
        return witholdingPeriodMeat;
    }

    /**
     * Parses the meat withholding period as a whole number, so "14" yields 14. Null or non-numeric
     * text such as "14 days" makes Integer.valueOf throw NumberFormatException, which is logged as
     * a warning and leaves 0.
     */
    @JsonIgnore
    public int getWhp() {
        int whp = 0;
        try {
            whp = Integer.valueOf(witholdingPeriodMeat);
        } catch (NumberFormatException e) {
            Timber.w(e, e.getLocalizedMessage());
        }
        return whp;
    }

    /**
     * Same parsing as getWhp but over the milk withholding period, so an unset or non-numeric
     * value also reads as 0.
     */
    @JsonIgnore
    public int getEsi() {
        int esi = 0;
        try {
            esi = Integer.valueOf(witholdingPeriodMilk);
        } catch (NumberFormatException e) {
            Timber.w(e, e.getLocalizedMessage());
        }
        return esi;
    }

    /**
     * Writes the meat withholding period, the same field that setWitholdingPeriodMeat writes.
     */
    public void setWitholdingPeriodWHB(String witholdingPeriodWHB) {
        this.witholdingPeriodMeat = witholdingPeriodWHB;
    }

    public void setWitholdingPeriodMilk(String witholdingPeriodMilk) {
        this.witholdingPeriodMilk = witholdingPeriodMilk;
    }

    public void setWitholdingPeriodMeat(String witholdingPeriodMeat) {
        this.witholdingPeriodMeat = witholdingPeriodMeat;
    }

    /**
     * setIsMob and setMob are interchangeable; both write isMob.
     */
    public void setIsMob(boolean isMob){
        this.isMob = isMob;
    }

    public String getScaleType() {
        return scaleType;
    }

    public void setScaleType(String scaleType) {
        this.scaleType = scaleType;
    }

    public String getChemicalId() {
        return chemicalId;
    }

    public void setChemicalId(String chemicalId) {
        this.chemicalId = chemicalId;
    }

    public String getChemicalType() {
        return chemicalType;
    }

    public void setChemicalType(String chemicalType) {
        this.chemicalType = chemicalType;
    }

    public double getDosageVolumn() {
        return dosageVolume;
    }

    public void setDosageVolumn(double dosageVolumn) {
        this.dosageVolume = dosageVolumn;
    }

    public double getDosage() {
        return dosage;
    }

    public void setDosage(double dosage) {
        this.dosage = dosage;
    }

    public long getAmountUsed() {
        return amountUsed;
    }

    public void setAmountUsed(long amountUsed) {
        this.amountUsed = amountUsed;
    }

    public String getTarget() {
        return mobId;
    }

    public void setTarget(String target) {
        this.mobId = target;
    }

    /**
     * Throws NullPointerException if assetType is unset and IllegalArgumentException for text that
     * matches no AssetType constant; getAssetType returns the raw string instead.
     */
    public AssetType getAssetTypeEnum() {
        return AssetType.valueOf(assetType);
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public void setAssetTypeEnum(AssetType assetType) {
        this.assetType = assetType.name();
    }

    public boolean isMob() {
        return isMob;
    }

    public void setMob(boolean mob) {
        isMob = mob;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getApplicationMethod() {
        return applicationMethod;
    }

    public void setApplicationMethod(String applicationMethod) {
        this.applicationMethod = applicationMethod;
    }

    public String getAppliedBy() {
        return appliedBy;
    }

    public void setAppliedBy(String appliedBy) {
        this.appliedBy = appliedBy;
    }

    public float getApplicationCost() { return applicationCost; }

    public void setApplicationCost(float applicationCost) { this.applicationCost = applicationCost; }
}
