/*
 * Describes a livestock purchase as a persisted row: the kind of mob bought, whether it was priced
 * per head or as a whole mob, the price per head, the head count, the vendor details, two
 * timestamps and an nvd string. Only the purchase type has logic. It lives in a string column, and
 * both its getter and setter fall back to PerHead, so callers always get a non-null PurchaseType.
 */
package com.obnetec.domain.model.record;

import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Table;

@Table("BoughtRecord")
public class BoughtRecord extends Record {

    /**
     * The two pricing modes; their constant names are the exact text written to the purchaseType
     * column.
     */
    public enum PurchaseType {
        PerHead, TotalMob
    }

    @Column("mobType")
    String mobType;

    @Column("purchaseType")
    String purchaseType;

    @Column("pricePerHead")
    double pricePerHead;

    @Column("livestockGroupId")
    String livestockGroupId;

    @Column("totalHeadsBought")
    int totalHeadsBought;

    @Column("vendor")
    String vendor;

    @Column("vendorPic")
    String vendorPic;

    @Column("purchaseDate")
    long purchaseDate;

    @Column("dateOnFarm")
    long dateOnFarm;

    @Column("nvd")
    String nvd;

    public String getMobType() {
        return mobType;
    }

    public void setMobType(final String mobType) {
        this.mobType = mobType;
    }


    /**
     * valueOf is case-sensitive and throws NullPointerException for null and
     * IllegalArgumentException for unknown text. So an unset column and a value such as "perhead"
     * both read back as PerHead, while "TotalMob" reads back as TotalMob.
     */
    public PurchaseType getPurchaseType() {
        try {
            return PurchaseType.valueOf(purchaseType);
        } catch (NullPointerException | IllegalArgumentException ignored) {
            // if no purchase type exists or is invalid, it would be "PerHead".
            return PurchaseType.PerHead;
        }
    }

    /**
     * Storing PerHead for null keeps the column consistent with what the getter would report
     * anyway.
     */
    public void setPurchaseType(final PurchaseType pt) {
        if (pt != null) {
            this.purchaseType = pt.name();
        } else {
            this.purchaseType = PurchaseType.PerHead.name();
        }
    }

    public double getPricePerHead() {
        return pricePerHead;
    }

    public void setPricePerHead(final double pricePerHead) {
        this.pricePerHead = pricePerHead;
    }

    public String getLivestockGroupId() {
        return livestockGroupId;
    }

    public void setLivestockGroupId(final String livestockGroupId) {
        this.livestockGroupId = livestockGroupId;
    }

    public void setTotalHeadsBought(final int totalHeadsBought) {
        this.totalHeadsBought = totalHeadsBought;
    }

    public int getTotalHeadsBought() {
        return totalHeadsBought;
    }

    public String getVendor() {
        return this.vendor;
    }

    public void setVendor(final String vendor) {
        this.vendor = vendor;
    }


    public String getVendorPic() {
        return vendorPic;
    }

    public void setVendorPic(final String vendorPic) {
        this.vendorPic = vendorPic;
    }

    public long getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(final long purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public long getDateOnFarm() {
        return dateOnFarm;
    }

    public void setDateOnFarm(final long dateOnFarm) {
        this.dateOnFarm = dateOnFarm;
    }

    public String getNvd() {
        return nvd;
    }

    public void setNvd(final String nvd) {
        this.nvd = nvd;
    }

}
