/*
 * Persisted breed record, mapped to the Breed table by column annotations and tagged with its
 * class name for Jackson. A breed belongs to an asset type through its breedType column and is
 * either shared (null tenant) or owned by one tenant. It can also cross Android component
 * boundaries as a Parcelable, but only its uuid, title and type travel. getBreedsFor returns the
 * active, titled breeds that one tenant can use for an asset type, sorted by title.
 */
package com.obnetec.domain.model.animals;

import android.os.Parcel;
import android.os.Parcelable;

import com.obnetec.api.capability.Identifiable;
import com.obnetec.api.capability.Syncable;
import com.obnetec.api.model.AssetType;
import com.obnetec.domain.persistence.CursorList;
import com.obnetec.domain.persistence.ManyQuery;
import com.obnetec.domain.persistence.Model;
import com.obnetec.domain.persistence.Query;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Key;
import com.obnetec.domain.persistence.annotations.Table;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;

@Table("Breed")
@JsonTypeInfo(
        include = JsonTypeInfo.As.PROPERTY,
        property = "@class",
        use = JsonTypeInfo.Id.CLASS)
public class Breed extends Model implements Parcelable, Identifiable, Syncable {

    /**
     * Rebuilds a breed through the private Parcel constructor, the counterpart of writeToParcel.
     */
    public static final Parcelable.Creator<Breed> CREATOR = new Parcelable.Creator<Breed>() {
        @Override
        public Breed createFromParcel(final Parcel source) {
            return new Breed(source);
        }

        @Override
        public Breed[] newArray(final int size) {
            return new Breed[size];
        }
    };

    /**
     * The uuid is the table key, stored in the _id column.
     */
    @Key
    @Column("_id")
    public  String uuid;

    /**
     * getBreedsFor returns only rows whose state is 0.
     */
    @Column("state")
    int state;

    /**
     * A null tenant makes the breed visible to every tenant, because the query accepts tenantId IS
     * NULL.
     */
    @Column("tenantId")
    String tenantId;

    @Column("title")
    public String title;

    /**
     * Holds an AssetType constant name, compared in getBreedsFor against assetType.name().
     */
    @Column("breedType")
    String type;


    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    @Column("created")
    long created;

    @Column("lastModifiedDate")
    long lastModifiedDate;


    public Breed() {
    }

    public Breed(final String name) {
        this.title = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.title);
        dest.writeString(this.type);
    }

    private Breed(final Parcel in) {
        this.uuid = in.readString();
        this.title = in.readString();
        this.type = in.readString();
    }

    @Override
    public String getUuid() {
        return this.uuid;
    }

    @Override
    public void setUuid(final String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public Breed setTitle(final String name) {
        this.title = name;
        return this;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public long getCreated() {
        return created;
    }

    @Override
    public long getLastModifiedDate() {
        return lastModifiedDate;
    }

    @Override
    public void setLastModifiedDate(long lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    @Override
    public String toString() {
        return this.title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Breed breed = (Breed) o;

        if (!this.uuid.equals(breed.uuid)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return this.uuid.hashCode();
    }

    /**
     * Bulls and rams reuse the breed lists of cattle and sheep. For example, BULL runs the query
     * with breedType 'CATTLE'.
     */
    public static List<Breed> getBreedsFor(AssetType assetType, String tenantId) {

        // Bulls and rams share the breeds of cattle and sheep
        if (assetType.equals(AssetType.BULL)) {
            assetType = AssetType.CATTLE;
        }

        if (assetType.equals(AssetType.RAM)) {
            assetType = AssetType.SHEEP;
        }

        // Returns the tenant's own breeds plus shared ones, limited to state 0 and non-null
        // titles, ordered by title.
        ManyQuery<Breed> breedManyQuery = Query.many(Breed.class,
                "SELECT * FROM Breed WHERE breedType = ? AND (tenantId = ? OR tenantId IS NULL) AND state = 0 AND title IS NOT NULL " +
                        "ORDER BY title ASC",
                assetType.name(),
                tenantId);

        CursorList<Breed> results = breedManyQuery.get();
        // The list is taken before the cursor is closed, and closing releases the cursor before
        // returning.
        List<Breed> breedList = results.asList();
        results.close();

        return breedList;
    }

}
