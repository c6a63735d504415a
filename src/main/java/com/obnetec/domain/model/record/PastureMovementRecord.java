/*
 * Records a mob's time on one paddock as plain columns with getters and setters. The columns are
 * the entry and exit dates, the movement direction, the head counts moved in and out, and a
 * mobStay count.
 */
package com.obnetec.domain.model.record;

import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Table;

@Table("PastureMovementRecord")
public class PastureMovementRecord extends Record {

    /**
     * The Java field is pastureId, but the column is paddockId, so queries on this table must use
     * paddockId.
     */
    @Column("paddockId")
    String pastureId;
    /**
     * Dates are held as long values. An unset date reads as 0, because the field is primitive and
     * cannot be null.
     */
    @Column("mobEnteredDate")
    long mobEnteredDate;
    /**
     * Stored as a bare int with no constants defined in this class, so callers must agree on its
     * values.
     */
    @Column("movementDirection")
    int movementDirection;
    @Column("amountMovedForEnter")
    int amountMovedForEnter;
    @Column("amountMovedForExit")
    int amountMovedForExit;
    @Column("mobExitedDate")
    long mobExitedDate;
    @Column("mobStay")
    int mobStay;


    /** REQUIRED
     * Required to allow the use of a default constructor in Record subtypes
     */
    public PastureMovementRecord() {
        super();
    }

    public String getPastureId() {
        return pastureId;
    }

    public void setPastureId(String pastureId) {
        this.pastureId = pastureId;
    }

    public long getMobEnteredDate() {
        return mobEnteredDate;
    }

    public int getMovementDirection() {
        return movementDirection;
    }

    public void setMovementDirection(int direction) {
        movementDirection = direction;
    }

    public int getAmountMovedForEnter() {
        return amountMovedForEnter;
    }

    public int getAmountMovedForExit() {
        return amountMovedForExit;
    }

    public void setAmountMovedForExit(int amountMovedForExit) {
        this.amountMovedForExit = amountMovedForExit;
    }

    public void setAmountMovedForEnter(int amountMovedForEnter) {
        this.amountMovedForEnter = amountMovedForEnter;
    }

    public void setMobEnteredDate(long mobEnteredDate) {
        this.mobEnteredDate = mobEnteredDate;
    }

    public long getMobExitedDate() {
        return mobExitedDate;
    }

    public void setMobExitedDate(long mobExitedDate) {
        this.mobExitedDate = mobExitedDate;
    }

    public int getMobStay() {
        return mobStay;
    }

    public void setMobStay(int mobStay) {
        this.mobStay = mobStay;
    }
}
