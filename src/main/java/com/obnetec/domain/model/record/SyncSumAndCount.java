/*
 * Holds a named running sum and count as a syncable table row, together with timestamps and a
 * tenant id. Equality and hashing use only sum, type and count. Two instances with different
 * uuids, dates or tenants therefore compare equal when those three values match.
 */
package com.obnetec.domain.model.record;

import com.obnetec.api.capability.Identifiable;
import com.obnetec.api.capability.Syncable;
import com.obnetec.domain.persistence.Model;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Key;
import com.obnetec.domain.persistence.annotations.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

@Table("SyncSumAndCount")
public class SyncSumAndCount extends Model implements Syncable {

    @Column("sum")
    long sum;

    @Column("count")
    long count;

    /**
     * Primary key column _id, exposed to JSON under the name uuid.
     */
    @Column("_id")
    @Key
    @JsonProperty("uuid")
    String uuid;

    @Column("lastModifiedDate")
    long lastModifiedDate;

    @Column("creationDate")
    long creationDate;

    @Column("type")
    String type;

    @Column("tenantId")
    public String tenantId;

    @Override
    public long getLastModifiedDate() {
        return lastModifiedDate;
    }

    @Override
    public void setLastModifiedDate(long time) {
        this.lastModifiedDate = time;
    }

    @Override
    public long getCreated() {
        return creationDate;
    }

    @Override
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public Identifiable setTitle(String title) {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    public void setSum(long sum) {
        this.sum = sum;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public long getCount() {
        return count;
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    @Override
    public String getUuid() {
        return type;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getType() {
        return type;
    }

    /**
     * Any object that is not a SyncSumAndCount, including null, gives false. The other instance's
     * type must be non-null, because equals is called on it.
     */
    @Override
    public boolean equals(Object obj) {
        boolean ret = false;
        if (obj instanceof SyncSumAndCount) {
            SyncSumAndCount other = (SyncSumAndCount) obj;
            if ((other.sum == this.sum) && (other.type.equals(this.type)) && (other.count == this.count)) {
                ret = true;
            } else {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Adds sum, count and the type's hash as a long, then keeps the low 32 bits. For sum 10, count
     * 2 and a type hash of 100, the result is 112. Equal objects share all three inputs, so they
     * always hash alike. Type must be non-null.
     */
    @Override
    public int hashCode() {
        return (int) (this.sum + this.type.hashCode() + this.count);
    }

    /**
     * Renders the type followed by sum and count, for example "feed (250 # 4)" for type feed, sum
     * 250 and count 4.
     */
    @Override
    public String toString() {
        return this.type + " (" + this.sum + " # " + this.count + ")";
    }
}
