/*
 * Models a feed inventory item with integer total and current amounts. It is stored in the Feed
 * table and can be passed as a Parcel. Its asset type is always FEED. Equality and hashing use
 * uuid alone. getFeedsFor runs a query for one tenant and closes the cursor list before returning.
 */
package com.obnetec.domain.model.inventory;

import android.os.Parcel;
import android.os.Parcelable;

import com.obnetec.api.model.AssetType;
import com.obnetec.domain.model.foundation.Asset;
import com.obnetec.domain.persistence.CursorList;
import com.obnetec.domain.persistence.ManyQuery;
import com.obnetec.domain.persistence.Query;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Table;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;

@Table ("Feed")
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS,
                include = JsonTypeInfo.As.PROPERTY,
                property = "@class")
public class Feed extends Asset implements Parcelable {

    @Column ("total")
    int total;

    @Column ("current")
    int current;

    // Rebuilds instances through the private Parcel constructor, which reads the fields in
    // writeToParcel's order.
    public static final Creator<Feed> CREATOR = new Creator<Feed>() {
        public Feed createFromParcel(Parcel source) {
            return new Feed(source);
        }

        public Feed[] newArray(int size) {
            return new Feed[size];
        }
    };

    // Hidden from JSON because the value is fixed by the class rather than read from data.
    @JsonIgnore
    @Override
    public AssetType getAssetType() {
        return AssetType.FEED;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // The Asset fields are parcelled, followed by total and current.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeLong(creationDate);
        dest.writeLong(lastModifiedDate);
        dest.writeLong(lastSyncDate);
        dest.writeLong(lastSyncCounter);
        dest.writeString(creator);
        dest.writeString(lastModifier);
        dest.writeInt(state);
        dest.writeInt(total);
        dest.writeInt(current);
    }

    public Feed() { }

    // Must read field for field in writeToParcel's order; a field added to only one side shifts
    // every later read.
    private Feed(Parcel in) {
        uuid = in.readString();
        title = in.readString();
        description = in.readString();
        creationDate = in.readLong();
        lastModifiedDate = in.readLong();
        lastSyncDate = in.readLong();
        lastSyncCounter = in.readLong();
        creator = in.readString();
        lastModifier = in.readString();
        state = in.readInt();
        total = in.readInt();
        current = in.readInt();
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    @Override
    public String toString() {
        return title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Feed that = (Feed) o;

        return uuid.equals(that.uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    // Returns only rows whose state is 0, sorted by title in ascending order.
    public static List<Feed> getFeedsFor(final String tenantId) {
        // Rows with no tenant are shared by every tenant. All columns are selected, so the
        // returned feeds are fully loaded.
        ManyQuery<Feed> manyQuery = Query.many(Feed.class, "SELECT * FROM Feed WHERE (tenantId = ? OR tenantId IS NULL) AND state = 0 ORDER BY title ASC", tenantId);
        CursorList<Feed> list = null;
        // list stays null if get throws, hence the null check. close runs whether get or asList
        // succeeds or throws.
        try {
            list = manyQuery.get();
            return list.asList();
        } finally {
            if (list != null) {
                list.close();
            }
        }
    }
}
