/*
 * Holds one user's account row, stored by Model in the User table with uuid as its key column and
 * sent as JSON with uuid under "uuid". Password, token and the two login flags are stored in the
 * database but left out of JSON. They are also not written to a Parcel, nor is image, so a user
 * passed between Android components arrives without them. Because User is Syncable, Model.save
 * with a user stamps lastModifiedDate with the current time before writing and marks the row's
 * tenantId for the next sync.
 */
package com.obnetec.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.obnetec.api.capability.Identifiable;
import com.obnetec.api.capability.Syncable;
import com.obnetec.domain.persistence.Model;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Key;
import com.obnetec.domain.persistence.annotations.Table;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A person who signs in on this device. The farm name is the tenant id of everything the user
 * works on; at most one stored user is signed in (isLoggedIn = 1) at a time.
 */
@Table("User")
public class User extends Model implements Syncable, Parcelable {

    /**
     * Android rebuilds a User from a Parcel through this creator, and the fields come back in the
     * order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * Model.exists and save find the stored row by this value, so a null or changed uuid makes
     * save insert a new row instead of updating the old one.
     */
    @Key
    @Column("_id")
    @JsonProperty("uuid")
    String uuid;

    @Column("emailAddress")
    String emailAddress;

    @Column("firstName")
    String firstName;

    @Column("lastName")
    String lastName;

    @Column("title")
    String title;

    @Column("farmName")
    String farmName;

    @Column("parentUuid")
    String parentUuid;

    @Column("image")
    String image;

    @Column("creator")
    String creator;

    @Column("password")
    @JsonIgnore
    String password;

    @Column("token")
    @JsonIgnore
    String token;

    @Column("isLoggedIn")
    @JsonIgnore
    boolean isLoggedIn;

    /**
     * Starts true, so a new User and one rebuilt from a Parcel count as logged out until a stored
     * column value or setLoggedOut changes it.
     */
    @Column("isLoggedOut")
    @JsonIgnore
    boolean isLoggedOut = true;

    @Column("state")
    int state;

    @Column("created")
    long created;

    @Column("lastModifiedDate")
    long lastModifiedDate;

    @Column("tenantId")
    String tenantId;

    /**
     * Query results build users through this no-argument constructor and then set each selected
     * column, so columns the query left out keep their field defaults.
     */
    public User() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. Image, password, token and the login
     * flags are not in the parcel and keep their defaults.
     */
    private User(Parcel in) {
        uuid = in.readString();
        emailAddress = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        title = in.readString();
        farmName = in.readString();
        parentUuid = in.readString();
        creator = in.readString();
        state = in.readInt();
        created = in.readLong();
        lastModifiedDate = in.readLong();
        tenantId = in.readString();
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /** The name the user is shown by. */
    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Returns this so calls can be chained through Identifiable.
     */
    @Override
    public Identifiable setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFarmName() {
        return farmName;
    }

    public void setFarmName(String farmName) {
        this.farmName = farmName;
    }

    public String getParentUuid() {
        return parentUuid;
    }

    /** The profile picture as Base64 text. */
    public String getImage() {
        return image;
    }

    public String getCreator() {
        return creator;
    }

    @JsonIgnore
    public String getPassword() {
        return password;
    }

    @JsonIgnore
    public void setPassword(String password) {
        this.password = password;
    }

    @JsonIgnore
    public String getToken() {
        return token;
    }

    @JsonIgnore
    public void setToken(String token) {
        this.token = token;
    }

    @JsonIgnore
    public boolean isLoggedIn() {
        return isLoggedIn;
    }

    @JsonIgnore
    public void setLoggedIn(boolean loggedIn) {
        isLoggedIn = loggedIn;
    }

    @JsonIgnore
    public void setLoggedOut(boolean loggedOut) {
        isLoggedOut = loggedOut;
    }

    public String getTenantId() {
        return tenantId;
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
    public void setLastModifiedDate(long date) {
        this.lastModifiedDate = date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes twelve values, and a field added here needs the same read, at the same position, in
     * the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(emailAddress);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(title);
        dest.writeString(farmName);
        dest.writeString(parentUuid);
        dest.writeString(creator);
        dest.writeInt(state);
        dest.writeLong(created);
        dest.writeLong(lastModifiedDate);
        dest.writeString(tenantId);
    }
}
