/*
 * Extends pregnancy records with singles, doubles and triplets held in their own columns.
 * getSingles and getDoubles are overridden to read those columns instead of the meta JSON, while
 * getEmpties still reads meta.
 */
package com.obnetec.domain.model.record;

import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Table;

@Table("PregnancyRecordSheep")
public class PregnancyRecordSheep extends PregnancyRecord {
    @Column("singles")
    int singles;
    @Column("doubles")
    int doubles;
    @Column("triplets")
    int triplets;


    @Override
    public int getSingles() {
        return singles;
    }

    public void setSingles(int singles) {
        this.singles = singles;
    }

    @Override
    public int getDoubles() {
        return doubles;
    }

    public void setDoubles(int doubles) {
        this.doubles = doubles;
    }

    public int getTriplets() {
        return triplets;
    }

    public void setTriplets(int triplets) {
        this.triplets = triplets;
    }
}
