/*
 * Holds one scheduled notification as a persisted row: the Table and Column annotations map each
 * field to a column, and the uuid serves as the row key and as the JSON "uuid" property. The
 * notification type is kept as its enum name and turned back into a NotificationType on read.
 * Timing is described by firingDate, the repeat flag, repeatingDelay, firstRepeatDate and a fire
 * counter. The class is Parcelable, so a task can be written into a Parcel and rebuilt through
 * CREATOR.
 */
package com.obnetec.domain.model.schedulable;

import android.os.Parcel;
import android.os.Parcelable;

import com.obnetec.app.notification.NotificationType;
import com.obnetec.domain.persistence.Model;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Key;
import com.obnetec.domain.persistence.annotations.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@Table("NotificationTask")
public class NotificationTask extends Model implements Parcelable {

    /**
     * Each constant's value is its own name, except OWNER, whose value is "CREATOR".
     */
    public static final String OWNER = "CREATOR";
    public static final String ID = "ID";
    public static final String TENANT = "TENANT";
    public static final String TYPE = "TYPE";
    public static final String ACTION = "ACTION";
    public static final String ASSET_ID = "ASSET_ID";
    public static final String ASSET_TYPE = "ASSET_TYPE";
    public static final String MESSAGE = "MESSAGE";
    public static final String REPEATING = "REPEATING";
    public static final String REPEATING_DELAY = "REPEATING_DELAY";
    public static final String TITLE = "TITLE";
    public static final String URI = "URI";
    public static final String ICON = "ICON";
    public static final String FIRST_REPEAT_LAUNCH = "FIRST_REPEAT_LAUNCH";

    /**
     * The _id column with Key marks this as the row key; Jackson rejects input that lacks "uuid",
     * and Gson reads and writes the same JSON name.
     */
    @Column("_id") @JsonProperty(value = "uuid", required = true) @SerializedName("uuid") @Key
    String uuid;

    @Column("assetId")
    String assetId;

    @Column("tenantId")
    String tenantId;

    @Column("icon")
    int icon;


    @Column("assetType")
    String assetType;


    @Column("owner")
    String owner;

    /**
     * Stored as the enum constant's name, not its ordinal, so reordering NotificationType
     * constants leaves saved rows readable while renaming one does not.
     */
    @Column("notificationType")
    String notificationType;


    @Column("message")
    String message;

    @Column("isRepeating")
    boolean isRepeating;

    @Column("firstRepeatDate")
    long firstRepeatDate;

    @Column("repeatingDelay")
    long repeatingDelay;

    @Column("firingDate")
    long firingDate;

    @Column("uri")
    String uri;

    @Column("state")
    int state;

    @Column("title")
    String title;

    @Column("timesFired")
    int timesFired;

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMessage() {
        return message;
    }



    public String getAssetId() {
        return assetId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public NotificationType getNotificationType() {
        // A null value reads as DEFAULT; any other string must equal a constant name exactly, or
        // Enum.valueOf throws IllegalArgumentException, so "default" in lower case fails.
        return notificationType == null ? NotificationType.DEFAULT : NotificationType.valueOf(notificationType);
    }

    public void setNotificationType(NotificationType notificationType) {
        // name() on a null argument throws NullPointerException, so null cannot be used to clear
        // the type; the getter's DEFAULT fallback only covers a null stored value.
        this.notificationType = notificationType.name();
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Returns this so calls can be chained, e.g. new NotificationTask().setTitle("x") yields the
     * same task.
     */
    @Override
    public NotificationTask setTitle(String title) {
        this.title = title;
        return this;
    }


    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public String getUri() {
        return uri;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public long getFiringDate() {
        return firingDate;
    }

    public void setFiringDate(long firingDate) {
        this.firingDate = firingDate;
    }

    public boolean isRepeating() {
        return isRepeating;
    }

    public void setRepeating(boolean isRepeating) {
        this.isRepeating = isRepeating;
    }

    public long getRepeatingDelay() {
        return repeatingDelay;
    }

    public void setRepeatingDelay(long repeatingDelay) {
        this.repeatingDelay = repeatingDelay;
    }

    public long getFirstRepeatDate() {
        return firstRepeatDate;
    }

    public void setFirstRepeatDate(long firstRepeatDate) {
        this.firstRepeatDate = firstRepeatDate;
    }


    public int getTimesFired() {
        return timesFired;
    }

    public void setTimesFired(int timesFired) {
        this.timesFired = timesFired;
    }

    @Override
    public void setLastModifiedDate(long lastModifiedDate) {

    }

    public NotificationTask() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes nine values in a fixed order that the Parcel constructor reads back one for one;
        // adding, removing or reordering a value here needs the same change there, or later reads
        // get the wrong values.
        dest.writeString(this.uuid);
        dest.writeString(this.message);
        dest.writeString(this.title);
        dest.writeString(this.uri);
        dest.writeLong(this.firingDate);
        // The flag travels as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isRepeating ? (byte) 1 : (byte) 0);
        dest.writeLong(this.repeatingDelay);
        dest.writeLong(this.firstRepeatDate);
        dest.writeInt(this.timesFired);
    }

    /**
     * Reads in exactly writeToParcel's order; fields that method does not write keep their Java
     * defaults here, e.g. icon is 0 and assetId is null.
     */
    private NotificationTask(Parcel in) {
        this.uuid = in.readString();
        this.message = in.readString();
        this.title = in.readString();
        this.uri = in.readString();
        this.firingDate = in.readLong();
        // Any nonzero byte reads as true, matching the 1 or 0 written above.
        this.isRepeating = in.readByte() != 0;
        this.repeatingDelay = in.readLong();
        this.firstRepeatDate = in.readLong();
        this.timesFired = in.readInt();
    }

    /**
     * Android looks up a Parcelable's static field named CREATOR to rebuild objects;
     * createFromParcel hands the Parcel to the private constructor and newArray allocates arrays
     * of this type.
     */
    public static final Parcelable.Creator<NotificationTask> CREATOR = new Parcelable.Creator<NotificationTask>() {
        @Override
        public NotificationTask createFromParcel(Parcel source) {
            return new NotificationTask(source);
        }

        @Override
        public NotificationTask[] newArray(int size) {
            return new NotificationTask[size];
        }
    };
}
