/*
 * Persists a harvest from a paddock: crop, yield, area, quality figures, and the transport,
 * storage, contractor and operator costs, each in its own column. String getters map a null field
 * to an empty string, and string setters store an empty string for null. Enum-valued fields are
 * kept as enum names that fall back to a default when missing or unrecognised. A list of
 * HarvestStorage entries is kept apart from the columns, in the record's facet data under the key
 * "storage".
 */
package com.obnetec.domain.model.record;

import com.obnetec.domain.model.record.facet.FacetFactory;
import com.obnetec.domain.model.record.facet.HarvestStorage;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Table;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

@Table(value = "HarvestRecord")
public class HarvestRecord extends Record {

    @Column(value = "paddockId")
    String paddockId;

    @Column(value = "cropType")
    String cropType;

    @Column(value = "yield")
    double yield;

    @Column(value = "area")
    double area;

    @Column(value = "moisture")
    double moisture;

    @Column(value = "protein")
    double protein;

    @Column(value = "grade")
    String grade;

    @Column(value = "notes")
    String notes;

    @Column(value = "transportDetails")
    String transportDetails;

    /**
     * The cost columns are whole-number longs; no scaling or unit conversion happens in this
     * class.
     */
    @Column(value = "transportCost")
    long transportCost;

    @Column(value = "storageLocation")
    String storageLocation;

    @Column(value = "offFarmStorageDetails")
    String offFarmStorageDetails;

    @Column(value = "offFarmStorageCost")
    long offFarmStorageCost;

    /**
     * Holds an ApplicationType name; read back through getApplicationType, where null or unknown
     * text yields Contractor.
     */
    @Column(value = "applicationType")
    String applicationType;

    @Column(value = "contractor")
    String contractor;

    @Column(value = "contractorCost")
    long contractorCost;

    /**
     * The operator fields are independent of applicationType: nothing here checks or clears them,
     * or the contractor fields, when the type changes.
     */
    @Column(value = "operatorFuelUsage")
    int operatorFuelUsage;

    @Column(value = "operatorFuelCostPerLitre")
    int operatorFuelCostPerLitre;

    @Column(value = "operatorMachineType")
    String operatorMachineType;

    @Column(value = "operatorMachineUsageHours")
    int operatorMachineUsageHours;

    @Column(value = "operatorLabourType")
    String operatorLabourType;

    @Column(value = "operatorLabourCostPerHour")
    long operatorLabourCostPerHour;

    /**
     * Labour hours are a double while machine usage hours are an int, so only labour can hold
     * fractional hours.
     */
    @Column(value = "operatorLabourHours")
    double operatorLabourHours;


    /**
     * Stored names are matched case-sensitively by valueOf, so a stored "onfarm" reads back as the
     * default OffFarm, not OnFarm.
     */
    public enum StorageLocation {
        OffFarm,
        OnFarm
    }

    public enum ApplicationType {
        Contractor,
        Operator
    }

    /**
     * Facet keys
     */
    private static final String META_HARVEST_STORAGE = "storage";


    public String getCropType() {
        return cropType;
    }

    public void setCropType(String cropType) {
        this.cropType = cropType;
    }

    public double getYield() {
        return yield;
    }

    public void setYield(double yield) {
        this.yield = yield;
    }

    public String getPaddockId() {
        return paddockId;
    }

    public void setPaddockId(String paddockId) {
        this.paddockId = paddockId;
    }

    public double getArea() {
        return area;
    }

    public void setArea(double area) {
        this.area = area;
    }

    public double getMoisture() {
        return moisture;
    }

    public void setMoisture(double moisture) {
        this.moisture = moisture;
    }

    public double getProtein() {
        return protein;
    }

    public void setProtein(double protein) {
        this.protein = protein;
    }

    /**
     * Null reads as "", so callers never see null for the grade; setGrade(null) likewise stores
     * "".
     */
    public String getGrade() {
        return grade != null ? grade : "";
    }

    public void setGrade(String grade) {
        if (grade == null) this.grade = "";
        else this.grade = grade;
    }

    public String getNotes() {
        return notes != null ? notes : "";
    }

    public void setNotes(String notes) {
        if (notes != null) this.notes = notes;
        else this.notes = "";
    }

    public String getTransportDetails() {
        return transportDetails == null ? "" : transportDetails;
    }

    public void setTransportDetails(String transportDetails) {
        if (transportDetails == null) this.transportDetails = "";
        else this.transportDetails = transportDetails;
    }

    public long getTransportCost() {
        return transportCost;
    }

    public void setTransportCost(long transportCost) {
        this.transportCost = transportCost;
    }

    /**
     * A null or unrecognised stored name yields Contractor, so the result is never null.
     */
    public ApplicationType getApplicationType() {
        if (applicationType == null) return ApplicationType.Contractor;

        try {
            return ApplicationType.valueOf(applicationType);
        } catch (IllegalArgumentException e) {
            return ApplicationType.Contractor;
        }

    }

    /**
     * Passing null stores "Contractor", the same value the getter returns for an unset field, so a
     * cleared value and an unset one read back alike.
     */
    public void setApplicationType(ApplicationType applicationType) {
        if (applicationType == null) this.applicationType = ApplicationType.Contractor.name();
        else this.applicationType = applicationType.name();
    }

    public String getContractor() {
        return contractor == null ? "" : contractor;
    }

    public void setContractor(String contractor) {
        if (contractor == null) this.contractor = "";
        else this.contractor = contractor;
    }

    public long getContractorCost() {
        return contractorCost;
    }

    public void setContractorCost(long contractorCost) {
        this.contractorCost = contractorCost;
    }

    public int getOperatorFuelUsage() {
        return operatorFuelUsage;
    }

    public void setOperatorFuelUsage(int operatorFuelUsage) {
        this.operatorFuelUsage = operatorFuelUsage;
    }

    public int getOperatorFuelCostPerLitre() {
        return operatorFuelCostPerLitre;
    }

    public void setOperatorFuelCostPerLitre(int operatorFuelCostPerLitre) {
        this.operatorFuelCostPerLitre = operatorFuelCostPerLitre;
    }

    public String getOperatorMachineType() {
        return operatorMachineType == null? "" : operatorMachineType;
    }

    public void setOperatorMachineType(String operatorMachineType) {
        if (operatorMachineType == null) this.operatorMachineType = "";
        else this.operatorMachineType = operatorMachineType;
    }

    public int getOperatorMachineUsageHours() {
        return operatorMachineUsageHours;
    }

    public void setOperatorMachineUsageHours(int operatorMachineUsageHours) {
        this.operatorMachineUsageHours = operatorMachineUsageHours;
    }

    public String getOperatorLabourType() {
        return operatorLabourType!=null?operatorLabourType : "";
    }

    public void setOperatorLabourType(String operatorLabourType) {
        if (operatorLabourType != null) this.operatorLabourType = operatorLabourType;
        else this.operatorLabourType = "";
    }

    public long getOperatorLabourCostPerHour() {
        return operatorLabourCostPerHour;
    }

    public void setOperatorLabourCostPerHour(long operatorLabourCostPerHour) {
        this.operatorLabourCostPerHour = operatorLabourCostPerHour;
    }

    public double getOperatorLabourHours() {
        return operatorLabourHours;
    }

    public void setOperatorLabourHours(double operatorLabourHours) {
        this.operatorLabourHours = operatorLabourHours;
    }

    /**
     * Defaults to OffFarm for null or unknown stored text, just as setStorageLocation(null) stores
     * "OffFarm".
     */
    public StorageLocation getStorageLocation() {
        if (storageLocation == null) return StorageLocation.OffFarm;
        try {
            return StorageLocation.valueOf(storageLocation);
        } catch (IllegalArgumentException e) {
            return StorageLocation.OffFarm;
        }

    }

    public void setStorageLocation(StorageLocation storageLocation) {
        if (storageLocation == null) this.storageLocation = StorageLocation.OffFarm.name();
        else this.storageLocation = storageLocation.name();

    }

    public String getOffFarmStorageDetails() {
        return offFarmStorageDetails != null ? offFarmStorageDetails : "";
    }

    public void setOffFarmStorageDetails(String offFarmStorageDetails) {
        if (offFarmStorageDetails != null) this.offFarmStorageDetails = offFarmStorageDetails;
        else this.offFarmStorageDetails = "";
    }

    public long getOffFarmStorageCost() {
        return offFarmStorageCost;
    }

    public void setOffFarmStorageCost(long offFarmStorageCost) {
        this.offFarmStorageCost = offFarmStorageCost;
    }

    /**
     * Jackson skips this property; the list is built by FacetFactory from the HarvestStorage
     * entries held under "storage" on this record.
     */
    @JsonIgnore
    public List<HarvestStorage> getHarvestStorage() {
        return FacetFactory.getFacetsAsList(HarvestStorage.class, META_HARVEST_STORAGE, this);
    }

    @JsonIgnore
    public void setHarvestStorage(List<HarvestStorage> harvestStorage) {
        // Replaces the facet under "storage" with the given list through the Record base class;
        // the result of updateFacet is not returned here.
        updateFacet(META_HARVEST_STORAGE, harvestStorage);
    }

}
