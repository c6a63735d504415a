/*
 * Models a Chemical subclass kept in its own Fertilizer table. It parcels exactly as Chemical
 * does, because it inherits writeToParcel and its constructor delegates to Chemical's Parcel
 * reader. Its classification is fixed to FERTILISER, so when no measurement type is stored,
 * Chemical's unit default becomes kilograms.
 */
package com.obnetec.domain.model.inventory;

import android.os.Parcel;
import android.os.Parcelable;

import com.obnetec.api.model.AssetType;
import com.obnetec.domain.persistence.annotations.Table;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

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

    public Fertilizer() { }

    private Fertilizer(Parcel in) {
        super(in);
    }

    @Override
    public String toString() {
        return this.title;
    }

    // Ignores the stored assetType column entirely.
    public AssetType getClassificationAssetType() {
        return AssetType.FERTILISER;
    }
}
