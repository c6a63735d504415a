/*
 * Keeps a farm's outline record in the FarmBounds table, keyed by uuid and sent as JSON with that
 * key under "uuid". Because it is Syncable, saving it through Model with a user stamps
 * lastModifiedDate and marks the FarmBounds type dirty on the sync tasks for its tenantId.
 */
package com.obnetec.domain.model.place;

import com.obnetec.api.capability.Identifiable;
import com.obnetec.api.capability.Syncable;
import com.obnetec.domain.persistence.Model;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Key;
import com.obnetec.domain.persistence.annotations.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The outline of a farm, synced from the server as "farmbounds".
 */
@Table("FarmBounds")
public class FarmBounds extends Model implements Syncable {

    @Key
    @Column("_id")
    @JsonProperty("uuid")
    String uuid;

    @Column("title")
    String title;

    @Column("created")
    long created;

    @Column("creator")
    String creator;

    /**
     * Set from the device clock by Model.save(Transaction, User), while a plain save(Transaction)
     * writes whatever value the object already holds.
     */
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

    @Override
    public long getCreated() {
        return created;
    }

    public String getCreator() {
        return creator;
    }

    public String getTenantId() {
        return tenantId;
    }

    @Override
    public long getLastModifiedDate() {
        return lastModifiedDate;
    }

    @Override
    public void setLastModifiedDate(long date) {
        this.lastModifiedDate = date;
    }
}
