/*
 * Describes a sensor asset that is stored as a Sensor row, mapped to JSON through Gson names,
 * ordered by title and written into Android Parcels. Next to its own settings and readings (alarm
 * flag, sampling frequency, battery level, overflow and underflow flags, online state, node and
 * paddock links) it parcels the fields it inherits from Asset, so its Parcel format spans both
 * classes. The asset type it reports is always SENSOR.
 */
package com.obnetec.domain.model.sensor;

import android.os.Parcel;
import android.os.Parcelable;

import com.obnetec.api.model.AssetType;
import com.obnetec.domain.model.foundation.Asset;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Table;
import com.google.gson.annotations.SerializedName;

@Table("Sensor")
public class Sensor extends Asset implements Parcelable, Comparable<Sensor> {

    /**
     * Starts at 1 on a new object and is an int, not a boolean, so values other than 0 and 1 can
     * be stored.
     */
    @Column("alarmEnabled")
    private int alarmEnabled = 1;

    /**
     * Starts at 6 on a new Sensor unless a column or a Parcel overwrites it.
     */
    @Column("samplingFrequency")
    private int samplingFrequency = 6;

    @Column("batteryLife")
    private float batteryLife = 0;

    @Column("serverMobile")
    private String serverMobile;

    @Column("lastChecked")
    private String lastChecked;

    /**
     * The Java field and the column keep the camel-case name, while Gson uses the JSON key
     * "overflowed"; underFlowed below follows the same split.
     */
    @Column("overFlowed") @SerializedName("overflowed")
    private boolean overFlowed;

    @Column("underFlowed") @SerializedName("underflowed")
    private boolean underFlowed;

    @Column("nodeID")
    private String nodeID;

    @Column("sensorMobile")
    private String sensorMobile;

    @Column("paddockStr")
    private String paddockStr;

    @Column("online")
    private boolean online;

    @Column("paddockId")
    String paddockId;


    /**
     * The body is empty, but the field initializers still run, giving alarmEnabled 1,
     * samplingFrequency 6 and batteryLife 0.
     */
    public Sensor() {

    }

    @Override
    protected void afterCreate() {

    }

    @Override
    public AssetType getAssetType() {
        // Returns the constant regardless of any stored data, so every Sensor reports SENSOR.
        return AssetType.SENSOR;
    }


    public boolean isOnline() {
        return online;
    }

    public void setOnline(final boolean online) {
        this.online = online;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int compareTo(Sensor o) {
        // Orders by title with String.compareTo, which is case-sensitive and compares UTF-16 code
        // units, so "Zone" sorts before "alpha"; a null title on either side throws
        // NullPointerException.
        return getTitle().compareTo(o.getTitle());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sensor's twelve own fields go first, then the eleven inherited Asset fields; the private
        // constructor must read the same 23 values in the same order.
        dest.writeString(this.serverMobile);
        dest.writeString(this.lastChecked);
        dest.writeByte(this.overFlowed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.underFlowed ? (byte) 1 : (byte) 0);
        dest.writeString(this.nodeID);
        dest.writeString(this.sensorMobile);
        dest.writeInt(this.alarmEnabled);
        dest.writeInt(this.samplingFrequency);
        dest.writeString(this.paddockStr);
        dest.writeFloat(this.batteryLife);
        // Booleans travel as one byte each, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        dest.writeByte(this.online ? (byte) 1 : (byte) 0);
        dest.writeString(this.paddockId);
        dest.writeString(this.uuid);
        dest.writeString(this.title);
        dest.writeString(this.parentUuid);
        dest.writeString(this.description);
        dest.writeLong(this.creationDate);
        dest.writeLong(this.lastModifiedDate);
        dest.writeLong(this.lastSyncDate);
        dest.writeLong(this.lastSyncCounter);
        dest.writeString(this.creator);
        dest.writeString(this.lastModifier);
        dest.writeInt(this.state);
    }

    /**
     * Field initializers run before these reads, so alarmEnabled briefly holds 1 and
     * samplingFrequency 6 before the parcelled values replace them.
     */
    private Sensor(final Parcel in) {
        this.serverMobile = in.readString();
        this.lastChecked = in.readString();
        this.overFlowed = in.readByte() != 0;
        this.underFlowed = in.readByte() != 0;
        this.nodeID = in.readString();
        this.sensorMobile = in.readString();
        this.alarmEnabled = in.readInt();
        this.samplingFrequency = in.readInt();
        this.paddockStr = in.readString();
        this.batteryLife = in.readFloat();
        this.online = in.readByte() != 0;
        this.paddockId = in.readString();
        // From here the inherited Asset fields are set in the same order writeToParcel wrote them.
        this.uuid = in.readString();
        this.title = in.readString();
        this.parentUuid = in.readString();
        this.description = in.readString();
        this.creationDate = in.readLong();
        this.lastModifiedDate = in.readLong();
        this.lastSyncDate = in.readLong();
        this.lastSyncCounter = in.readLong();
        this.creator = in.readString();
        this.lastModifier = in.readString();
        this.state = in.readInt();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild a Sensor from a Parcel
     * through the private constructor.
     */
    public static final Creator<Sensor> CREATOR = new Creator<Sensor>() {
        @Override
        public Sensor createFromParcel(Parcel source) {
            return new Sensor(source);
        }

        @Override
        public Sensor[] newArray(int size) {
            return new Sensor[size];
        }
    };

    public String getServerMobile() {
        return serverMobile;
    }

    public void setServerMobile(String serverMobile) {
        this.serverMobile = serverMobile;
    }

    public String getLastChecked() {
        return lastChecked;
    }

    public void setLastChecked(String lastChecked) {
        this.lastChecked = lastChecked;
    }

    public boolean isOverFlowed() {
        return overFlowed;
    }

    public void setOverFlowed(boolean overFlowed) {
        this.overFlowed = overFlowed;
    }

    public boolean isUnderFlowed() {
        return underFlowed;
    }

    public void setUnderFlowed(boolean underFlowed) {
        this.underFlowed = underFlowed;
    }

    public String getNodeID() {
        return nodeID;
    }

    public void setNodeID(String nodeID) {
        this.nodeID = nodeID;
    }

    public String getSensorMobile() {
        return sensorMobile;
    }

    public void setSensorMobile(String sensorMobile) {
        this.sensorMobile = sensorMobile;
    }

    public int getAlarmEnabled() {
        return alarmEnabled;
    }

    public void setAlarmEnabled(int alarmEnabled) {
        this.alarmEnabled = alarmEnabled;
    }

    public int getSamplingFrequency() {
        return samplingFrequency;
    }

    public void setSamplingFrequency(int samplingFrequency) {
        this.samplingFrequency = samplingFrequency;
    }

    public String getPaddockStr() {
        return paddockStr;
    }

    public void setPaddockStr(String paddockStr) {
        this.paddockStr = paddockStr;
    }

    public float getBatteryLife() {
        return batteryLife;
    }

    public void setBatteryLife(float batteryLife) {
        this.batteryLife = batteryLife;
    }

    public String getPaddockId() {
        return paddockId;
    }

    public void setPaddockId(String paddockId) {
        this.paddockId = paddockId;
    }
}
