/*
 * Stores a persisted record tying a user to a farm, with the farm's title, picture reference and
 * last-modified time. The "_id" key column acts as the uuid through getUuid and setUuid, and
 * appears as "id" in JSON.
 */
package com.obnetec.domain.model.place;

import com.obnetec.api.capability.Identifiable;
import com.obnetec.domain.persistence.Model;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Key;
import com.obnetec.domain.persistence.annotations.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

@Table("UserFarm")
public class UserFarm extends Model {

    @Column("_id")
    @Key
    @JsonProperty("id")
    private String id;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    @Column("userId")
    private String userId;

    @Column("title")
    private String title;

    @Column("pic")
    private String pic;

    /**
     * Starts at 0 until a modification time is set.
     */
    @Column("lastModifiedDate")
    private long lastModifiedDate = 0;

    @Override
    public void setLastModifiedDate(long date) {
        lastModifiedDate = date;
    }

    public long getLastModifiedDate() {
        return lastModifiedDate;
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

    public String getPic() {
        return pic;
    }

    public void setPic(String p) {
        this.pic = p;
    }

    @Override
    public String getUuid() {
        return id;
    }

    @Override
    public void setUuid(String uuid) {
        this.id = uuid;
    }
}
