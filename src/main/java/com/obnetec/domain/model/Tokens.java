/*
 * Maps a Tokens row whose key column, user, also serves as the Model's id and title. setUuid and
 * setTitle both write user, so either call changes the row's key. The timestamp from
 * setLastModifiedDate goes to its own column.
 */
package com.obnetec.domain.model;

import com.obnetec.api.capability.Identifiable;
import com.obnetec.domain.persistence.Model;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Key;
import com.obnetec.domain.persistence.annotations.Table;

/**
 * A user's stored access token, found by the user's email address and removed at sign-out.
 */
@Table("Tokens")
public class Tokens extends Model {

    @Key
    @Column("user")
    String user;

    @Column("token")
    String token;

    @Column("lastModifiedDate")
    long lastModifiedDate;

    @Column("tenantId")
    String tenantId;

    @Override
    public String getUuid() {
        return user;
    }

    @Override
    public void setUuid(String uuid) {
        this.user = uuid;
    }

    @Override
    public String getTitle() {
        return user;
    }

    /**
     * This writes the same field as setUuid, so changing the title changes the key.
     */
    @Override
    public Identifiable setTitle(String title) {
        this.user = title;
        return this;
    }

    @Override
    public void setLastModifiedDate(long date) {
        this.lastModifiedDate = date;
    }
}
