/*
 * Records livestock deaths in a group as a persisted row: group and pasture identifiers, a
 * subgroup type, the number of deaths and their tag numbers, the number remaining, the reason, and
 * the disposal date, method, cost, burial pit location and workers. All accessors store and return
 * values as given, with no defaults or conversion. So remaining is not derived from deaths, and
 * tagNumbers is kept as one string.
 */
package com.obnetec.domain.model.record;

import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Table;

@Table("DeathRecord")
public class DeathRecord extends Record {

    @Column("groupId")
    String groupId;

    /**
     * The field is pastureId but the column is paddockId. Queries against the table must use
     * paddockId, while getPastureId and setPastureId use the field name.
     */
    @Column("paddockId")
    String pastureId;

    @Column("subGroupType")
    String subGroupType;

    @Column("deaths")
    int deaths;

    @Column("tagNumbers")
    String tagNumbers;

    /**
     * Stored independently of deaths; setting one does not change the other.
     */
    @Column("remaining")
    int remaining;

    @Column("reason")
    String reason;

    @Column("disposalDate")
    long disposalDate;

    @Column("disposalMethod")
    String disposalMethod;

    /**
     * Held as a float, so decimal amounts such as 0.1 are stored approximately.
     */
    @Column("disposalCost")
    float disposalCost;

    @Column("burialPitLocation")
    String burialPitLocation;

    @Column("disposalWorkers")
    String disposalWorkers;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(final String groupId) {
        this.groupId = groupId;
    }

    public String getPastureId() {
        return pastureId;
    }

    public void setPastureId(final String pastureId) {
        this.pastureId = pastureId;
    }

    public String getSubGroupType() {
        return subGroupType;
    }

    public void setSubGroupType(final String subGroupType) {
        this.subGroupType = subGroupType;
    }

    public int getDeaths() {
        return deaths;
    }

    public void setDeaths(final int deaths) {
        this.deaths = deaths;
    }

    public String getTagNumbers() {
        return tagNumbers;
    }

    public void setTagNumbers(final String tagNumbers) {
        this.tagNumbers = tagNumbers;
    }

    public int getRemaining() {
        return remaining;
    }

    public void setRemaining(final int remaining) {
        this.remaining = remaining;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(final String reason) {
        this.reason = reason;
    }

    public long getDisposalDate() {
        return disposalDate;
    }

    public void setDisposalDate(final long disposalDate) {
        this.disposalDate = disposalDate;
    }

    public String getDisposalMethod() {
        return disposalMethod;
    }

    public void setDisposalMethod(final String disposalMethod) {
        this.disposalMethod = disposalMethod;
    }

    public float getDisposalCost() {
        return disposalCost;
    }

    public void setDisposalCost(final float disposalCost) {
        this.disposalCost = disposalCost;
    }

    public String getBurialPitLocation() {
        return burialPitLocation;
    }

    public void setBurialPitLocation(final String burialPitLocation) {
        this.burialPitLocation = burialPitLocation;
    }

    public String getDisposalWorkers() {
        return disposalWorkers;
    }

    public void setDisposalWorkers(final String disposalWorkers) {
        this.disposalWorkers = disposalWorkers;
    }
}
