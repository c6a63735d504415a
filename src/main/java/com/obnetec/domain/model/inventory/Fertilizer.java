package com.obnetec.domain.model.inventory;

import android.os.Parcel;
import android.os.Parcelable;

import com.obnetec.api.model.AssetType;
import com.obnetec.domain.persistence.annotations.Table;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;

@Table ("Fertilizer")
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS,
                include = JsonTypeInfo.As.PROPERTY,
                property = "@class")
public class Fertilizer extends Chemical implements Parcelable {

    public static final Creator<Fertilizer> CREATOR = new Creator<Fertilizer>() {
        public Fertilizer createFromParcel(Parcel source) {
            return new Fertilizer(source);
        }

        public Fertilizer[] newArray(int size) {
            return new Fertilizer[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    // Writes the cached periods list, not the witholding string. Any periods not yet parsed by
    // getPeriods are left out, and the Chemical volume and expiry fields are not written.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(periods);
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
    }

    public Fertilizer() { }

    private Fertilizer(Parcel in) {
        // readTypedList fills an existing list, so one has to be there first
        periods = new ArrayList<>();
        in.readTypedList(periods,WithholdingPeriod.CREATOR);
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
    }

    @Override
    public String toString() {
        return this.title;
    }

    // Pins the classification so getMeasurementTypeEnum defaults to kilograms, whatever assetType
    // holds.
    public AssetType getClassificationAssetType() {
        return AssetType.FERTILISER;
    }
}
