/*
 * Holds one tenant's stored weather forecast: text for today, tomorrow and the next three days,
 * plus a last-updated time. The record is keyed by the string _id, which getUuid and setUuid read
 * and write. Each field's @Column name is the name used in the table, and that name is not always
 * the Java field name. CREATE_TABLE gives the matching SQLite table definition.
 */
package com.obnetec.domain.model.weather;

import com.obnetec.api.capability.Identifiable;
import com.obnetec.domain.persistence.Model;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Key;
import com.obnetec.domain.persistence.annotations.Table;

@Table("Weather")
public class Weather extends Model {

    /**
     * The key column; getUuid and setUuid read and write this same field, so the record's uuid and
     * its _id are one value.
     */
    @Key
    @Column("_id")
    String _id;

    @Override
    public String getUuid() {
        return this._id;
    }

    @Override
    public void setUuid(String uuid) {
        this._id = uuid;
    }

    @Column("today")
    String today;

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    @Column("tomorrow")
    String tomorrow;

    public String getTomorrow() {
        return tomorrow;
    }

    public void setTomorrow(String tomorrow) {
        this.tomorrow = tomorrow;
    }

    /**
     * The Java field name differs from its column name: this maps to column plusOne, so raw SQL
     * must use plusOne, not tomorrowPlusOne. The same holds for plusTwo and plusThree below.
     */
    @Column("plusOne")
    String tomorrowPlusOne;

    public String getTomorrowPlusOne() {
        return tomorrowPlusOne;
    }

    public void setTomorrowPlusOne(String tomorrowPlusOne) {
        this.tomorrowPlusOne = tomorrowPlusOne;
    }

    /**
     * No title is stored for weather, so getTitle returns null, and setTitle ignores its argument
     * and returns null.
     */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public Identifiable setTitle(String title) {
        return null;
    }

    @Column("plusTwo")
    String tomorrowPlusTwo;

    public String getTomorrowPlusTwo() {
        return tomorrowPlusTwo;
    }

    public void setTomorrowPlusTwo(String tomorrowPlusTwo) {
        this.tomorrowPlusTwo = tomorrowPlusTwo;
    }

    @Column("plusThree")
    String tomorrowPlusThree;

    public String getTomorrowPlusThree() {
        return tomorrowPlusThree;
    }

    public void setTomorrowPlusThree(String tomorrowPlusThree) {
        this.tomorrowPlusThree = tomorrowPlusThree;
    }

    @Column("lastUpdated")
    long lastUpdated;

    public long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    /**
     * Writes the same lastUpdated field as setLastUpdated, so a modification stamp set through the
     * Model interface is what getLastUpdated returns.
     */
    @Override
    public void setLastModifiedDate(long date) {
        this.lastUpdated = date;
    }

    @Column("tenantId")
    String tenantId;

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public static final String CREATE_TABLE = "CREATE TABLE Weather(" +
            " _id INTEGER PRIMARY KEY AUTOINCREMENT," +
            " today TEXT," +
            " tomorrow TEXT," +
            " plusOne TEXT," +
            " plusTwo TEXT," +
            " plusThree TEXT," +
            " lastUpdated INTEGER)";

    /**
     * Leaves out _id and tenantId; it shows only the forecast texts and lastUpdated.
     */
    @Override
    public String toString() {
        return "Weather{" +
                "today='" + today + '\'' +
                ", tomorrow='" + tomorrow + '\'' +
                ", tomorrowPlusOne='" + tomorrowPlusOne + '\'' +
                ", tomorrowPlusTwo='" + tomorrowPlusTwo + '\'' +
                ", tomorrowPlusThree='" + tomorrowPlusThree + '\'' +
                ", lastUpdated=" + lastUpdated +
                '}';
    }
}
