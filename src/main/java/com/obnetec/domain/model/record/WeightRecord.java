/*
 * Holds a weighing entry as flat table columns: a single weight, minimum, maximum and total
 * weights, and for mob weighings a mob flag, size and type. Every value goes through a plain
 * getter and setter with no validation or derivation. Nothing here computes the total or bounds
 * from the single weight, so callers fill each value themselves.
 */
package com.obnetec.domain.model.record;

import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Table;

@Table("WeightRecord")
public class WeightRecord extends Record {

    @Column("weight")
    double weight;

    @Column("minWeight")
    double minWeight;
    @Column("maxWeight")
    double maxWeight;

    @Column("totalWeight")
    double totalWeight;

    @Column("isMob")
    boolean isMob;

    /**
     * The field name size maps to the mobSize column, which queries must use.
     */
    @Column("mobSize")
    int size;

    @Column("mobType")
    String mobType;

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setMinWeight(double weight) {
        this.minWeight = weight;
    }

    public double getMinWeight() {
        return minWeight;
    }

    public void setMaxWeight(double weight) {
        this.maxWeight = weight;
    }

    public double getMaxWeight() {
        return maxWeight;
    }

    public void setTotalWeight(double weight) {
        this.totalWeight = weight;
    }

    public double getTotalWeight() {
        return totalWeight;
    }

    public String getMobType() {
        return mobType;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setMobType(String mobType) {
        this.mobType = mobType;
    }

    public boolean isMob() {
        return isMob;
    }

    /**
     * setIsMob and setMob both write the same isMob flag.
     */
    public void setIsMob(boolean isMob) {
        this.isMob = isMob;
    }

    public void setMob(boolean isMob) {
        this.isMob = isMob;
    }
}
