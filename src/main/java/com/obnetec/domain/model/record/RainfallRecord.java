/*
 * Stores one rainfall reading as a float amount in millimetres, plus a string naming the rain
 * gauge, on top of the shared Record columns.
 */
package com.obnetec.domain.model.record;

import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Table;

@Table("RainfallRecord")
public class RainfallRecord extends Record {

    @Column("millimeters")
    float millimeters;
    @Column("rainGauge")
    String rainGauge;

    public float getMillimeters() {
        return millimeters;
    }

    public void setMillimeters(float millimeters) {
        this.millimeters = millimeters;
    }

    public String getRainGauge() {
        return rainGauge;
    }

    public void setRainGauge(String rainGauge) {
        this.rainGauge = rainGauge;
    }
}
