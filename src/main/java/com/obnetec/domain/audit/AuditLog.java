/*
 * Maps a row of the AuditLog table, keyed by _id, onto the Model accessors: getUuid and getTitle
 * read uuid and title, and setLastModifiedDate writes the date column.
 */
package com.obnetec.domain.audit;

import com.obnetec.api.capability.Identifiable;
import com.obnetec.domain.persistence.Model;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Key;
import com.obnetec.domain.persistence.annotations.Table;

/**
 * A local log row; the table is created and cleared by the migrations.
 */
@Table("AuditLog")
public class AuditLog extends Model {

    @Key
    @Column("_id")
    String uuid;

    @Column("title")
    String title;

    @Column("date")
    long date;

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

    /**
     * Returns this, so setters can be chained.
     */
    @Override
    public Identifiable setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public void setLastModifiedDate(long date) {
        this.date = date;
    }
}
