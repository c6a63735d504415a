/*
 * Holds one seeding entry as a table row made of flat columns plus structured facet data. The
 * application cost details sit in scalar columns. The seed list, the paddock list and a linked
 * improvement-record id are stored as facets under fixed meta keys. String accessors turn null
 * into an empty string, and the application type is kept as an enum name and read back with a
 * fallback. Facet getters read through FacetFactory with this record as the source, and facet
 * setters pass new values to the inherited updateFacet under the same key.
 */
package com.obnetec.domain.model.record;

import com.obnetec.domain.model.record.facet.FacetFactory;
import com.obnetec.domain.model.record.facet.Paddock;
import com.obnetec.domain.model.record.facet.Seeding;
import com.obnetec.domain.model.record.facet.Uuid;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Table;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Iterator;
import java.util.List;

@Table("SeedRecord")
public class SeedRecord extends Record<SeedRecord> {

    /**
     * Meta keys for the facet data. Each getter and setter pair must use the same key, or a read
     * will not find what was written.
     */
    private static final String META_SEEDS = "seeds";
    private static final String META_PADDOCKS = "paddocks";
    private static final String META_IMPROVEMENT_RECORD = "improvementRecord";

    /**
     * The field and column names differ here and for costPerHectar, so persistence queries must
     * use the column names cropType and costPerKg.
     */
    @Column("cropType")
    String grassType;
    @Column("paddockSize")
    double paddockSize;

    @Column("paddockId")
    String paddockId;

    @Column("costPerKg")
    double costPerHectar;

    @Column("notes")
    String notes;

    @Column("applicationType")
    String applicationType;

    @Column("contractor")
    String contractor;

    @Column("contractorCost")
    long contractorCost;

    @Column("operatorFuelUsage")
    int operatorFuelUsage;

    @Column("operatorFuelCostPerLitre")
    int operatorFuelCostPerLitre;

    @Column("operatorMachineType")
    String operatorMachineType;

    @Column("operatorMachineUsageHours")
    int operatorMachineUsageHours;

    @Column("operatorLabourType")
    String operatorLabourType;

    @Column("operatorLabourCostPerHour")
    long operatorLabourCostPerHour;

    @Column("operatorLabourHours")
    double operatorLabourHours;

    public String getGrassType() {
        return grassType;
    }

    public void setGrassType(String grassType) {
        this.grassType = grassType;
    }

    public double getPaddockSize() {
        return paddockSize;
    }

    public double getCostPerHectar() {
        return costPerHectar;
    }

    public void setCostPerHectar(double costPerHectar) {
        this.costPerHectar = costPerHectar;
    }

    public void setPaddockSize(double paddockSize) {
        this.paddockSize = paddockSize;
    }

    public String getPaddockId() {
        return paddockId;
    }

    public void setPaddockId(String paddockId) {
        this.paddockId = paddockId;
    }

    /**
     * Returns an empty string instead of null, matching setNotes, so this getter never returns
     * null even if the stored column was null.
     */
    public String getNotes() {
        return notes != null ? notes : "";
    }

    public void setNotes(String notes) {
        if (notes != null) {
            this.notes = notes;
        } else {
            this.notes = "";
        }
    }

    public enum ApplicationType {
        Contractor,
        Operator
    }

    /**
     * Parses the stored name with valueOf, which is case-sensitive. A null or unrecognised value
     * falls back to Contractor, so "Operator" gives Operator but "operator" gives Contractor.
     */
    public ApplicationType getApplicationType() {
        ApplicationType type;
        if (applicationType == null)
            type = ApplicationType.Contractor;
        else {
            try {
                type = ApplicationType.valueOf(applicationType);
            } catch (IllegalArgumentException e) {
                type = ApplicationType.Contractor;
            }
        }
        return type;
    }

    /**
     * Stores the constant's name so getApplicationType can parse it back. A null argument is
     * stored as Contractor, the same default the getter uses.
     */
    public void setApplicationType(ApplicationType applicationType) {
        if (applicationType == null) {
            this.applicationType = ApplicationType.Contractor.name();
        } else {
            this.applicationType = applicationType.name();
        }
    }

    public String getContractor() {
        return contractor == null ? "" : contractor;
    }

    /**
     * Null is stored as an empty string. The operator machine-type and labour-type setters keep
     * the same rule.
     */
    public void setContractor(String contractor) {
        if (contractor == null)
            this.contractor = "";
        else
            this.contractor = contractor;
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
        return operatorMachineType == null ? "" : operatorMachineType;
    }

    public void setOperatorMachineType(String operatorMachineType) {
        if (operatorMachineType == null)
            this.operatorMachineType = "";
        else
            this.operatorMachineType = operatorMachineType;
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

    public void setOperatorLabourType(String operatorLabourType) {
        if (operatorLabourType != null)
            this.operatorLabourType = operatorLabourType;
        else
            this.operatorLabourType = "";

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
     * Jackson ignores these facet accessors, so seeds, paddocks and the improvement-record id are
     * not written as separate JSON properties.
     */
    @JsonIgnore
    public List<Seeding> getSeeds() {
        return FacetFactory.getFacetsAsList(Seeding.class, META_SEEDS, this);
    }

    @JsonIgnore
    public void setSeeds(List<Seeding> seeds) {
        updateFacet(META_SEEDS, seeds);
    }

    @JsonIgnore
    public List<Paddock> getPaddocks() {
        return FacetFactory.getFacetsAsList(Paddock.class, META_PADDOCKS, this);
    }

    /**
     * Scans getPaddocks in order, comparing each paddock's UUID with equals, and returns the first
     * match. It returns null when uuid is null or nothing matches.
     */
    @JsonIgnore
    public Paddock getPaddockByUuid(String uuid) {
        Paddock paddockInList = null;
        if (uuid != null) {
            for (Paddock paddock : getPaddocks()) {
                if (uuid.equals(paddock.getPaddockUUID())) {
                    paddockInList = paddock;
                    break;
                }
            }
        }
        return paddockInList;
    }

    @JsonIgnore
    public void setPaddocks(List<Paddock> paddocks) {
        updateFacet(META_PADDOCKS, paddocks);
    }

    /**
     * Wraps the id in a new Uuid facet from FacetFactory and stores it under the
     * improvement-record key, where getImprovementRecordUuid reads it back.
     */
    @JsonIgnore
    public void setImprovementRecordUuid(String improvementRecordUuid)
    {
        Uuid uuid = FacetFactory.create(Uuid.class);
        uuid.setUuid(improvementRecordUuid);
        updateFacet(META_IMPROVEMENT_RECORD, uuid);
    }

    @JsonIgnore
    public String getImprovementRecordUuid()
    {
        // Reads the Uuid facet written by setImprovementRecordUuid and returns its value.
        return FacetFactory.getFacet(Uuid.class, META_IMPROVEMENT_RECORD, this).getUuid();
    }
}
