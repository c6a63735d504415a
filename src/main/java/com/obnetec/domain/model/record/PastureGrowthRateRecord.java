/*
 * Records a pasture growth rate for one paddock, together with how the rate was obtained, stored
 * as the name of a Method constant.
 */
package com.obnetec.domain.model.record;

import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Table;

@Table("PastureGrowthRateRecord")
public class PastureGrowthRateRecord extends Record {
    @Column("paddockId")
    String paddockId;
    @Column("pastureGrowthRate")
    double pastureGrowthRate;
    @Column("type")
    String type;

    public String getPaddockId() {
        return paddockId;
    }

    public void setPaddockId(String paddockId) {
        this.paddockId = paddockId;
    }

    public double getPastureGrowthRate() {
        return pastureGrowthRate;
    }

    public void setPastureGrowthRate(double pastureGrowthRate) {
        this.pastureGrowthRate = pastureGrowthRate;
    }

    /**
     * Never returns null. A missing type reads as EDIT, and so does one that names no constant,
     * because valueOf throws IllegalArgumentException and the catch falls back to EDIT.
     */
    public Method getType() {
        Method method;
        if (type == null) {
            method = Method.EDIT;
        } else {
            try {
                method = Method.valueOf(type);
            } catch (IllegalArgumentException e) {
                method = Method.EDIT;
            }
        }

        return method;
    }

    /**
     * Null is stored as EDIT's name, which matches what getType reports for a missing value.
     */
    public void setType(Method type) {
        if (type == null) {
            this.type = Method.EDIT.name();
        } else {
            this.type = type.name();
        }
    }

    public enum Method {
        EDIT,
        CALCULATE
    }
}
