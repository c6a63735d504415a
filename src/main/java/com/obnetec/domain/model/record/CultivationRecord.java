/*
 * Describes one cultivation pass as a persisted row: cost per hectare, whether a contractor or the
 * operator did the work, the matching contractor or fuel, machine and labour figures, notes,
 * reason, paddock size, and tillage depth and angle. The application type is kept as text and
 * always read back as a non-null ApplicationType. Three text fields are normalised so that null
 * becomes an empty string on both write and read. The paddocks and the identifier of a linked
 * improvement record are not columns but facets, stored under fixed keys through updateFacet and
 * read back through FacetFactory.
 */
package com.obnetec.domain.model.record;

import com.obnetec.domain.model.record.facet.FacetFactory;
import com.obnetec.domain.model.record.facet.Paddock;
import com.obnetec.domain.model.record.facet.Uuid;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Table;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

@Table("CultivationRecord")
public class CultivationRecord extends Record<CultivationRecord> {

    /**
     * Facet keys for the paddock list and the linked improvement record identifier; each setter
     * and its matching getter must use the same key to reach the same facet.
     */
    private static final String META_PADDOCKS = "paddocks";
    private static final String META_IMPROVEMENT_RECORD = "improvementRecord";

    /**
     * Constant names are the text stored in the applicationType column.
     */
    public enum ApplicationType {
        Contractor, Operator
    }

    /**
     * The cost for applying this cultivation
     */
    @Column("costPerHectare")
    long costPerHectare;

    /**
     * The type of the application, either contractor or operator
     */
    @Column("applicationType")
    String applicationType;

    /**
     * The name of the contractor
     */
    @Column("contractor")
    String contractor;

    /**
     * The cost for using the contractor
     */
    @Column("contractorCost")
    long contractorCost;

    /**
     * How much fuel (in litres) was used by this application
     */
    @Column("operatorFuelUsage")
    int operatorFuelUsage;

    /**
     * The cost of fuel per unit used
     */
    @Column("operatorFuelCostPerLitre")
    int operatorFuelCostPerLitre;

    /**
     * The name of the machine used
     */
    @Column("operatorMachineType")
    String operatorMachineType;

    /**
     * The hours used for the machine
     */
    @Column("operatorMachineUsageHours")
    int operatorMachineUsageHours;

    /**
     * The type of labour used
     */
    @Column("operatorLabourType")
    String operatorLabourType;

    /**
     * The cost of labour per hour
     */
    @Column("operatorLabourCostPerHour")
    long operatorLabourCostPerHour;

    /**
     * The total number of hours labour was used during the application
     */
    @Column("operatorLabourHours")
    double operatorLabourHours;

    /**
     * The arbitrary notes of this record
     */
    @Column("notes")
    String notes;

    /**
     * The reason for this record
     */
    @Column("reason")
    String reason;

    /**
     * the size of total paddock
     */
    @Column("paddockSize")
    double paddockSize;

    /**
     * tillage depth
     */
    @Column("tillageDepth")
    double tillageDepth;

    /**
     * The angle of tillage
     */
    @Column("tillageAngle")
    double tillageAngle;

    public double getPaddockSize() {
        return paddockSize;
    }

    public void setPaddockSize(double paddockSize) {
        this.paddockSize = paddockSize;
    }

    public double getTillageDepth() {
        return tillageDepth;
    }

    public void setTillageDepth(double tillageDepth) {
        this.tillageDepth = tillageDepth;
    }

    public double getTillageAngle() {
        return tillageAngle;
    }

    public void setTillageAngle(double tillageAngle) {
        this.tillageAngle = tillageAngle;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public long getCostPerHectare() {
        return costPerHectare;
    }

    public void setCostPerHectare(long costPerHectare) {
        this.costPerHectare = costPerHectare;
    }

    /**
     * An unset column and any text that matches no constant, such as "contractor" in lower case,
     * both read as Contractor, so callers never see null.
     */
    public ApplicationType getApplicationType() {
        if (applicationType == null) {
            return ApplicationType.Contractor;
        } else {
            try {
                return ApplicationType.valueOf(applicationType);
            } catch (IllegalArgumentException ignored) {
                return ApplicationType.Contractor;
            }
        }
    }

    /**
     * Null stores Contractor, matching what the getter reports for an unset value.
     */
    public void setApplicationType(ApplicationType applicationType) {
        if (applicationType == null) {
            this.applicationType = ApplicationType.Contractor.name();
        } else {
            this.applicationType = applicationType.name();
        }
    }

    /**
     * Returns an empty string rather than null, and the setter also stores "" for null.
     * getOperatorMachineType and getOperatorLabourType follow the same rule. Notes and reason are
     * not normalised and may be null.
     */
    public String getContractor() {
        return contractor == null ? "" : contractor;
    }

    public void setContractor(String contractor) {
        if (contractor == null) {
            this.contractor = "";
        } else {
            this.contractor = contractor;
        }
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

    public void setOperatorFuelCostPerLitre(int operatorFuelCostPerUnit) {
        this.operatorFuelCostPerLitre = operatorFuelCostPerUnit;
    }

    public String getOperatorMachineType() {
        return operatorMachineType == null ? "" : operatorMachineType;
    }

    public void setOperatorMachineType(String operatorMachineType) {
        if (operatorMachineType == null) {
            this.operatorMachineType = "";
        } else {
            this.operatorMachineType = operatorMachineType;
        }
    }

    public int getOperatorMachineUsageHours() {
        return operatorMachineUsageHours;
    }

    public void setOperatorMachineUsageHours(int operatorMachineUsageHours) {
        this.operatorMachineUsageHours = operatorMachineUsageHours;
    }

    public String getOperatorLabourType() {
        return operatorLabourType != null ? operatorLabourType : "";
    }

    /**
     * Same null-to-empty rule as setContractor, written with the test reversed.
     */
    public void setOperatorLabourType(String operatorLabourType) {
        if (operatorLabourType != null) {
            this.operatorLabourType = operatorLabourType;
        } else {
            this.operatorLabourType = "";
        }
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

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Reads the paddocks facet through FacetFactory on every call; Jackson skips this getter.
     */
    @JsonIgnore
    public List<Paddock> getPaddocks() {
        return FacetFactory.getFacetsAsList(Paddock.class, META_PADDOCKS, this);
    }

    /**
     * Scans getPaddocks in order and returns the first paddock whose UUID equals the argument, or
     * null when none matches. A null uuid throws NullPointerException once the list holds at least
     * one paddock, because equals is called on the argument.
     */
    @JsonIgnore
    public Paddock getPaddockByUuid(String uuid) {
        Paddock result = null;
        List<Paddock> paddocks = getPaddocks();
        for (Paddock paddock : paddocks) {
            if (uuid.equals(paddock.getPaddockUUID())) {
                result = paddock;
                break;
            }
        }

        return result;
    }

    /**
     * Hands the list to updateFacet under the same key that getPaddocks reads, so the two stay
     * paired.
     */
    @JsonIgnore
    public void setPaddocks(final List<Paddock> values) {
        updateFacet(META_PADDOCKS, values);
    }

    /**
     * Wraps the identifier in a new Uuid facet from FacetFactory and stores it under the
     * improvement record key, which getImprovementRecordUuid reads back.
     */
    @JsonIgnore
    public void setImprovementRecordUuid(final String recordId) {
        final Uuid uuid = FacetFactory.create(Uuid.class);
        uuid.setUuid(recordId);
        updateFacet(META_IMPROVEMENT_RECORD, uuid);
    }

    @JsonIgnore
    public String getImprovementRecordUuid() {
        return FacetFactory.getFacet(Uuid.class, META_IMPROVEMENT_RECORD, this).getUuid();
    }

}
