/*
 * Holds a crutching job as a persisted row: the head count, the crutching, stain and dags weights,
 * the contractor and cost per head, a total cost, and the buyer, sale price and notes. Every
 * accessor stores or returns its value as given. The total is not derived from head count and cost
 * per head, and nothing here checks weights or prices for range.
 */
package com.obnetec.domain.model.record;

import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Table;

@Table("CrutchingRecord")
public class CrutchingRecord extends Record {

    @Column("head")
    int head;

    @Column("crutchingWeight")
    int crutchingWeight;

    @Column("stainWeight")
    int stainWeight;

    @Column("dagsWeight")
    int dagsWeight;

    @Column("contractor")
    String contractor;

    @Column("costPerHead")
    long costPerHead;

    /**
     * The Java field is totalCost but the column is named total, so queries against the table must
     * use total.
     */
    @Column("total")
    long totalCost;

    @Column("buyer")
    String buyer;

    /**
     * Like costPerHead and totalCost this is a whole-number long, so a fractional amount cannot be
     * held without conversion.
     */
    @Column("salePrice")
    long salePrice;

    @Column("notes")
    String notes;

    public int getHead() {
        return head;
    }

    public void setHead(final int head) {
        this.head = head;
    }

    public int getCrutchingWeight() {
        return crutchingWeight;
    }

    public void setCrutchingWeight(final int crutchingWeight) {
        this.crutchingWeight = crutchingWeight;
    }

    public int getStainWeight() {
        return stainWeight;
    }

    public void setStainWeight(final int stainWeight) {
        this.stainWeight = stainWeight;
    }

    public int getDagsWeight() {
        return dagsWeight;
    }

    public void setDagsWeight(final int dagsWeight) {
        this.dagsWeight = dagsWeight;
    }

    public String getContractor() {
        return contractor;
    }

    public void setContractor(final String contractor) {
        this.contractor = contractor;
    }

    public long getCostPerHead() {
        return costPerHead;
    }

    public void setCostPerHead(final long costPerHead) {
        this.costPerHead = costPerHead;
    }

    public long getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(final long totalCost) {
        this.totalCost = totalCost;
    }

    public String getBuyer() {
        return buyer;
    }

    public void setBuyer(final String buyer) {
        this.buyer = buyer;
    }

    public long getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(final long salePrice) {
        this.salePrice = salePrice;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(final String notes) {
        this.notes = notes;
    }

}
