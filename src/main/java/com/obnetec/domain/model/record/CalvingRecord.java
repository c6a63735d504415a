/*
 * Stores the outcome of a calving event as a persisted row: the asset type, whether the entry
 * covers a mob, how many calved, the mob size, and the totals of males, females and marked
 * animals. Counts are stored exactly as set, and the class does not check that males plus females
 * match the amount calved.
 */
package com.obnetec.domain.model.record;

import com.obnetec.api.model.AssetType;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Table;

@Table("CalvingRecord")
public class CalvingRecord extends Record {

    /**
     * Kept as raw text; getAssetType returns it unchanged, while getAssetTypeEnum converts it.
     */
    @Column("assetType")
    String assetType;

    @Column("isMob")
    boolean isMob;

    @Column("amountCalved")
    int amountCalved;

    @Column("mobSize")
    int mobSize;

    @Column("totalMale")
    int totalMale;

    @Column("totalFemale")
    int totalFemale;

    @Column("totalMarked")
    int totalMarked;

    public int getAmountCalved() {
        return amountCalved;
    }

    public void setAmountCalved(final int calved) {
        this.amountCalved = calved;
    }

    public int getMobSize() {
        return mobSize;
    }

    public void setAssetType(final String assetType) {
        this.assetType = assetType;
    }

    /**
     * setIsMob and setMob both write the same isMob field.
     */
    public void setIsMob(final boolean isMob) {
        this.isMob = isMob;
    }

    public void setMobSize(final int mobSize) {
        this.mobSize = mobSize;
    }

    public int getTotalMale() {
        return totalMale;
    }

    /**
     * Throws NullPointerException when no type is set and IllegalArgumentException when the text
     * matches no AssetType constant, so use getAssetType where the column may be empty.
     */
    public AssetType getAssetTypeEnum() {
        return AssetType.valueOf(assetType);
    }

    public void setAssetTypeEnum(AssetType assetType){
        this.assetType = assetType.name();
    }

    public String getAssetType() { return this.assetType; }

    public void setTotalMale(final int totalMale) {
        this.totalMale = totalMale;
    }

    public int getTotalFemale() {
        return totalFemale;
    }

    public void setTotalFemale(final int totalFemale) {
        this.totalFemale = totalFemale;
    }

    public int getTotalMarked() {
        return totalMarked;
    }

    public void setTotalMarked(final int totalMarked) {
        this.totalMarked = totalMarked;
    }

    public boolean isMob() {
        return isMob;
    }

    public void setMob(final boolean isMob) {
        this.isMob = isMob;
    }

}
