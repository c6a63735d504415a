/*
 * Maps one row of the ChemicalCatalog table to a named entry with integer whp, esi and state
 * values, a mob type, and created and last-modified timestamps used through the Syncable contract.
 * Jackson writes the concrete class name into an "@class" property so that polymorphic
 * deserialisation can restore this type. Identity rests on the uuid key alone, and both getTitle
 * and toString return the name.
 */
package com.obnetec.domain.model.doc;

import com.obnetec.api.capability.Identifiable;
import com.obnetec.api.capability.Syncable;
import com.obnetec.domain.persistence.Model;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Key;
import com.obnetec.domain.persistence.annotations.Table;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@Table("ChemicalCatalog")
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "@class", use = JsonTypeInfo.Id.CLASS)
public class ChemicalCatalog extends Model implements Syncable {

    @Column("whp")
    int whp;

    @Column("name")
    String name;

    @Column("state")
    int state;

    @Column("_id")
    @Key
    String uuid;

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Column("created")
    long created;

    /**
     * Writes the same name field as setName and returns this for chaining.
     */
    @Override
    public Identifiable setTitle(String title) {
        this.name = title;
        return this;
    }

    @Column("esi")
    int esi;

    public int getWhp() {
        return whp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    @Column("lastModifiedDate")
    long lastModifiedDate;

    @Override
    public long getLastModifiedDate() {
        return lastModifiedDate;
    }

    @Override
    public void setLastModifiedDate(long lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public void setWhp(int whp) {
        this.whp = whp;
    }

    public int getEsi() {
        return esi;
    }

    public void setEsi(int esi) {
        this.esi = esi;
    }

    @Column("mobType")
    String mobType;

    public String getMobType() {
        return mobType;
    }

    public void setMobType(String mobType) {
        this.mobType = mobType;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * This instance must have a non-null uuid, because uuid.equals is called on it directly. Name
     * and all other columns are ignored, so two rows with the same key compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChemicalCatalog that = (ChemicalCatalog) o;

        return uuid.equals(that.uuid);

    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only uuid, and likewise needs it to be non-null.
        return uuid.hashCode();
    }
}
