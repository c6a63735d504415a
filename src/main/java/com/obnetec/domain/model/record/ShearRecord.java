/*
 * Holds one shearing entry as flat table columns: head count, greasy weight per head, bales, cost
 * and sale figures, buyer, contractor and notes. Each is exposed through a plain getter and setter
 * with no conversion or defaulting. Unlike SeedRecord, its string getters return null when nothing
 * was set.
 */
package com.obnetec.domain.model.record;

import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Table;

@Table("ShearRecord")
public class ShearRecord extends Record {
    @Column("heads")
    int heads;
    @Column("greasyWeightPerHead")
    int greasyWeightPerHead;
    @Column("bales")
    int bales;
    @Column("costPerHead")
    double costPerHead;
    /**
     * Stored as given. Nothing here derives it from heads and costPerHead, so callers must keep
     * the two consistent themselves.
     */
    @Column("total")
    double total;
    @Column("salePrice")
    long salePrice;
    @Column("buyer")
    String buyer;
    @Column("notes")
    String notes;
    @Column("contractor")
    String contractor;
    /**
     * Deprecated flag on the isMob column. Both setIsMob and setMob write this same field.
     */
    @Deprecated
    @Column("isMob")
    boolean isMob;

    public int getHeads() {
        return heads;
    }

    public void setHeads(int heads) {
        this.heads = heads;
    }

    public int getGreasyWeightPerHead() {
        return greasyWeightPerHead;
    }

    public void setGreasyWeightPerHead(int greasyWeightPerHead) {
        this.greasyWeightPerHead = greasyWeightPerHead;
    }

    public int getBales() {
        return bales;
    }

    public void setBales(int bales) {
        this.bales = bales;
    }

    public double getCostPerHead() {
        return costPerHead;
    }

    public void setCostPerHead(double costPerHead) {
        this.costPerHead = costPerHead;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public long getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(long salePrice) {
        this.salePrice = salePrice;
    }

    public String getBuyer() {
        return buyer;
    }

    public void setBuyer(String buyer) {
        this.buyer = buyer;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getContractor() {
        return contractor;
    }

    public void setContractor(String contractor) {
        this.contractor = contractor;
    }

    @Deprecated
    public boolean isMob() {
        return isMob;
    }

    @Deprecated
    public void setIsMob(boolean isMob) {
        this.isMob = isMob;
    }

    @Deprecated
    public void setMob(boolean isMob) {
        this.isMob = isMob;
    }
}
