/*
 * Records, per account, when the account last pulled from and pushed to the server, stored in the
 * Sync table under the uuid key. The Identifiable title is the account name itself: getTitle reads
 * and setTitle writes accountName, the same field setAccountName sets.
 */
package com.obnetec.domain.model.sync;

import com.obnetec.api.capability.Identifiable;
import com.obnetec.domain.persistence.Model;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Key;
import com.obnetec.domain.persistence.annotations.Table;

/**
 * When an account last pulled from and pushed to the server; one row per account, keyed by the
 * account name.
 */
@Table("Sync")
public class Sync extends Model {

    /**
     * Model looks the row up by this value alone, and accountName takes no part in the key.
     */
    @Key
    @Column("_id")
    String uuid;

    @Column("accountName")
    String accountName;

    /**
     * Sync is not Syncable, so save writes the dates exactly as the caller set them and adds no
     * timestamp of its own.
     */
    @Column("lastPullDate")
    long lastPullDate;

    @Column("lastPushDate")
    long lastPushDate;

    @Column("active")
    boolean active;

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
        return accountName;
    }

    @Override
    public Identifiable setTitle(String title) {
        this.accountName = title;
        return this;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setLastPullDate(long lastPullDate) {
        this.lastPullDate = lastPullDate;
    }

    public void setLastPushDate(long lastPushDate) {
        this.lastPushDate = lastPushDate;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public void setLastModifiedDate(long date) {
        this.lastModifiedDate = date;
    }
}
