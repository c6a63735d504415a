/*
 * Persisted and parcelable livestock record holding the identifier strings rfid, picid and nlisid,
 * program and status codes, a movement date kept as text, an lt flag with its reason, and the
 * species. Column annotations map the fields to the LivestockRecord table, with id as the key.
 * writeToParcel and the private Parcel constructor must keep the same field order, since a Parcel
 * carries no field names. CREATOR hands that constructor to Android when a record is unparcelled.
 */
package com.obnetec.domain.model.nlis;

import android.os.Parcel;
import android.os.Parcelable;

import com.obnetec.api.capability.Identifiable;
import com.obnetec.domain.persistence.Model;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Key;
import com.obnetec.domain.persistence.annotations.Table;

@Table("LivestockRecord")
public class LivestockRecord extends Model implements Parcelable {

    @Key
    @Column("_id")
    String id;

    @Column("rfid")
    String rfid;

    @Column("picid")
    String picid;

    @Column("nlisid")
    String nlisid;

    @Column("progCode")
    String programCode;

    @Column("eu")
    String eu;

    @Column("statusCode")
    String statusCode;

    @Column("movementDate")
    String movementDate;

    @Column("lt")
    boolean lt;

    @Column("reasonlt")
    String reasonForLt;

    @Column("species")
    Species species;

    @Override
    public String getUuid() {
        return id;
    }

    public String getNlisid() {
        return nlisid;
    }

    @Override
    public Identifiable setTitle(String title) {
        // Returns null rather than this; no title field exists, so the title is discarded.
        return null;
    }

    @Override
    public String getTitle() {
        // Always null, since no title is kept.
        return null;
    }

    public void setNlisid(String nlisid) {
        this.nlisid = nlisid;
    }

    @Override
    public void setLastModifiedDate(long date) {}

    @Override
    public void setUuid(String uuid) {
        this.id = uuid;
    }

    public String getRfid() {
        return rfid;
    }

    public void setRfid(String rfid) {
        this.rfid = rfid;
    }

    public String getPicid() {
        return picid;
    }

    public void setPicid(String picid) {
        this.picid = picid;
    }

    public String getProgramCode() {
        return programCode;
    }

    public void setProgramCode(String programCode) {
        this.programCode = programCode;
    }

    public String getEu() {
        return eu;
    }

    public void setEu(String eu) {
        this.eu = eu;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getMovementDate() {
        return movementDate;
    }

    public void setMovementDate(String movementDate) {
        this.movementDate = movementDate;
    }

    public boolean isLt() {
        return lt;
    }

    public void setLt(boolean lt) {
        this.lt = lt;
    }

    public String getReasonForLt() {
        return reasonForLt;
    }

    public void setReasonForLt(String reasonForLt) {
        this.reasonForLt = reasonForLt;
    }

    public Species getSpecies() {
        return species;
    }

    public void setSpecies(Species species) {
        this.species = species;
    }

    @Override
    public int describeContents() {
        // 0, because none of the parcelled fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is a contract with the Parcel constructor: id, rfid, picid, nlisid,
        // programCode, eu, statusCode, movementDate, lt, reasonForLt, species.
        dest.writeString(this.id);
        dest.writeString(this.rfid);
        dest.writeString(this.picid);
        dest.writeString(this.nlisid);
        dest.writeString(this.programCode);
        dest.writeString(this.eu);
        dest.writeString(this.statusCode);
        dest.writeString(this.movementDate);
        // lt goes out as a single byte, 1 or 0, and is read back as true for any nonzero byte.
        dest.writeByte(lt ? (byte) 1 : (byte) 0);
        dest.writeString(this.reasonForLt);
        // Species travels as its ordinal, with -1 for null, so reordering or inserting Species
        // constants changes what earlier parcels decode to.
        dest.writeInt(this.species == null ? -1 : this.species.ordinal());
    }

    /**
     * Leaves every field at its default: null strings and species, lt false.
     */
    public LivestockRecord() {
    }

    private LivestockRecord(Parcel in) {
        this.id = in.readString();
        this.rfid = in.readString();
        this.picid = in.readString();
        this.nlisid = in.readString();
        this.programCode = in.readString();
        this.eu = in.readString();
        this.statusCode = in.readString();
        this.movementDate = in.readString();
        this.lt = in.readByte() != 0;
        this.reasonForLt = in.readString();
        int tmpSpecies = in.readInt();
        // -1 restores null; any other value indexes Species.values(), so 1 gives Sheep.
        this.species = tmpSpecies == -1 ? null : Species.values()[tmpSpecies];
    }

    /**
     * Android looks this field up by the name CREATOR to rebuild records from a Parcel.
     */
    public static final Parcelable.Creator<LivestockRecord> CREATOR = new Parcelable.Creator<LivestockRecord>() {
        public LivestockRecord createFromParcel(Parcel source) {
            return new LivestockRecord(source);
        }

        public LivestockRecord[] newArray(int size) {
            // The array holds only nulls for the caller to fill.
            return new LivestockRecord[size];
        }
    };
}
