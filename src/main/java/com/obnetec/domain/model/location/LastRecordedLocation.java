/*
 * Stores one farm centre as a row of the LastRecordedLocation table, keyed by uuid, with a label,
 * coordinates, a record time and a timezone. It is a plain Model and not Syncable, so Model.save
 * with a user neither changes lastModifiedDate nor marks anything for sync.
 */
package com.obnetec.domain.model.location;

import com.obnetec.api.capability.Identifiable;
import com.obnetec.domain.persistence.Model;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Key;
import com.obnetec.domain.persistence.annotations.Table;
import com.google.android.gms.maps.model.LatLng;

/**
 * The last worked-out centre of a farm, with a place label ("locality, admin area") for it.
 */
@Table("LastRecordedLocation")
public class LastRecordedLocation extends Model {

    @Key
    @Column("_id")
    String uuid;

    @Column("title")
    String title;

    @Column("latitude")
    double latitude;

    /**
     * The field, its accessors and its column are spelled longtitude, and the column name has to
     * stay that way or stored rows will leave this field at 0 when read.
     */
    @Column("longtitude")
    double longtitude;

    @Column("recordDate")
    long recordDate;

    @Column("timezone")
    String timezone;

    @Column("lastModifiedDate")
    long lastModifiedDate;

    @Column("tenantId")
    String tenantId;

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Identifiable setTitle(String title) {
        this.title = title;
        return this;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(double longtitude) {
        this.longtitude = longtitude;
    }

    /**
     * Makes a new LatLng from latitude and longtitude on each call.
     */
    public LatLng getLatLng() {
        return new LatLng(latitude, longtitude);
    }

    public long getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(long recordDate) {
        this.recordDate = recordDate;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    /**
     * tenantId has a setter but no getter here, and it is written to its column on save like every
     * other field.
     */
    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    @Override
    public void setLastModifiedDate(long date) {
        this.lastModifiedDate = date;
    }
}
