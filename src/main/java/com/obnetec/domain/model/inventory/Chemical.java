/*
 * Models a chemical inventory item that the app stores in a table and passes between Android
 * components as a Parcel. It holds volume, dosage, expiry, price, batch and classification data.
 * Withholding periods are kept as a Gson JSON string in witholding. getPeriods parses that string
 * into a cached list on first use, and setPeriods, addWitholdingPeriod and replaceWitholdingPeriod
 * write the list back so the two stay in step. Rate per hectare, its unit and the manufacture date
 * are kept in the inherited metadata JSON rather than in columns. Enum-valued settings are stored
 * as constant names and converted when read.
 */
package com.obnetec.domain.model.inventory;

import android.os.Parcel;
import android.os.Parcelable;

import com.obnetec.api.model.AssetType;
import com.obnetec.api.model.InventoryMeasurementType;
import com.obnetec.domain.model.foundation.Asset;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Table;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.EnumUtils;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

@Table ("Chemical")
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS,
                include = JsonTypeInfo.As.PROPERTY,
                property = "@class")
public class Chemical extends Asset implements Parcelable {

    // Keys into the inherited metadata JSON, for values that have no column of their own.
    private static String META_APPLICATION_RATE_PER_HA = "ratePerHectare";
    private static String META_APPLICATION_RATE_PER_HA_UNIT = "ratePerHectareUnit";
    private static String META_MANUFACTURE_DATE = "manufactureDate";

    @Column ("totalVolumn")
    double totalVolumn;

    @Column ("currentVolumn")
    double currentVolumn;

    @Column ("expiryDate")
    long expiryDate;

    @Column ("chemType")
    int chemType;

    @Column ("dosage")
    double dosage;

    @Column ("dosageVolumn")
    double dosageVolumn;

    @Column ("measurementType")
    String measurementType;

    @Column ("witholding")
    String witholding;//this is a GSON of a list<witholdingPeriods>

    @JsonProperty("assetType")
    @Column ("classification")
    String assetType;

    @Column("scaleType")
    String scaleType;

    @Column("price")
    double price;

    @Column ("batchNumber")
    String batchNumber;

    // Rebuilds through the protected Parcel constructor. Fertilizer declares its own CREATOR,
    // which reuses that constructor through super.
    public static final Creator<Chemical> CREATOR = new Creator<Chemical>() {
        public Chemical createFromParcel(Parcel source) {
            return new Chemical(source);
        }

        public Chemical[] newArray(int size) {
            return new Chemical[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    // The periods cache does not go into the parcel and is rebuilt from witholding. The write
    // order must match the Parcel constructor read for read.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(totalVolumn);
        dest.writeDouble(currentVolumn);
        dest.writeLong(expiryDate);
        dest.writeString(witholding);
        dest.writeString(assetType);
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
        dest.writeDouble(dosage);
        dest.writeDouble(dosageVolumn);
        dest.writeInt(chemType);
        dest.writeString(measurementType);
        dest.writeString(scaleType);
        dest.writeDouble(price);
        dest.writeString(batchNumber);
    }

    public int getChemType() {
        return chemType;
    }

    public void setChemType(int chemType) {
        this.chemType = chemType;
    }

    public Chemical() { }

    @Override
    public AssetType getAssetType() {
        // A null value maps to UNKNOWN. Any other string must exactly match an AssetType constant
        // name, or valueOf throws IllegalArgumentException.
        return assetType==null?AssetType.UNKNOWN: AssetType.valueOf((assetType));
    }

    public String getScaleType() {
        return scaleType;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public String getWitholding() {
        return witholding;
    }

    public void setWitholding(String witholding) {
        this.witholding = witholding;
    }

    // A null argument clears the stored name. setAssetTypeEnum calls name() with no null check, so
    // it would throw instead.
    public void setAssetType(AssetType assetType) {
        if (assetType != null) {
            this.assetType = assetType.name();
        } else {
            this.assetType = null;
        }
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    public void setScaleType(String scaleType) {
        this.scaleType = scaleType;
    }

    // Reads the fields in exactly the order writeToParcel writes them. If a field is added to only
    // one side, every later value is read from the wrong slot.
    protected Chemical(Parcel in) {
        totalVolumn = in.readDouble();
        currentVolumn = in.readDouble();
        expiryDate = in.readLong();
        witholding = in.readString();
        assetType = in.readString();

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
        dosage = in.readDouble();
        dosageVolumn = in.readDouble();
        chemType = in.readInt();
        measurementType = in.readString();
        scaleType = in.readString();
        price = in.readDouble();
        batchNumber = in.readString();
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getTotalVolumn() {
        return totalVolumn;
    }

    public void setTotalVolumn(double totalVolumn) {
        this.totalVolumn = totalVolumn;
    }

    public double getCurrentVolumn() {
        return currentVolumn;
    }

    public void setCurrentVolumn(double currentVolumn) {
        this.currentVolumn = currentVolumn;
    }

    public long getExpiryDate() {
        return expiryDate;
    }

    public double getDosage() {
        return dosage;
    }

    public void setDosage(double dosage) {
        this.dosage = dosage;
    }

    public double getDosageVolumn() {
        return dosageVolumn;
    }

    public void setDosageVolumn(double dosageVolumn) {
        this.dosageVolumn = dosageVolumn;
    }

    public void setExpiryDate(long expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getMeasurementType() {
        return measurementType;
    }

    public void setMeasurementType(String measurementType) {
        this.measurementType = measurementType;
    }


    // Lazy cache of the parsed witholding list, where null means not parsed yet. setWitholding
    // does not reset it, so once it is filled, getPeriods keeps returning this list.
    List<WithholdingPeriod> periods;
    // A null witholding gives a new empty ArrayList, and anything else is parsed by Gson into an
    // ArrayList. The cached list itself is returned, so edits made through it reach witholding
    // only when a mutator reserializes.
    public List<WithholdingPeriod> getPeriods() {
        if (periods==null) {
            if (this.witholding == null) {
                this.periods =  new ArrayList<>();
            }
            else {
                Type listType = new TypeToken<ArrayList<WithholdingPeriod>>() {
                }.getType();
                Gson gson = new Gson();
                this.periods = gson.fromJson(this.witholding,listType);
            }
        }

        return this.periods;
    }
    // Uses the cached list when it has been parsed, otherwise passes the stored string through
    // unchanged.
    private String serializeWitholding()
    {
        if (periods!=null) {
            Gson gson = new Gson();
            return gson.toJson(this.periods);
        }
        return witholding;
    }
    // Scans the parsed periods and returns the first whose type string equals the enum name. If
    // none matches, each of ESI, WHB and PADDOCK falls back to its shared zero-length DAY
    // placeholder from WithholdingPeriod.
    public WithholdingPeriod getWitholdingPeriod(WithholdingPeriod.Type type) {

        for (int i=0;i<getPeriods().size(); i++) {
            WithholdingPeriod period = getPeriods().get(i);
            if (period.getType().equals(type.name())) {
                return period;
            }
        }

        if (type == WithholdingPeriod.Type.ESI) {
            return WithholdingPeriod.NO_ESI_WITHOLDING;
        }

        if (type == WithholdingPeriod.Type.WHB) {
            return WithholdingPeriod.NO_WHB_WITHOLDING;
        }

        if (type == WithholdingPeriod.Type.PADDOCK) {
            return WithholdingPeriod.NO_PASTURE_WITHOLDING;
        }
        return null;
    }

    // Counts only real entries in the list; the placeholders returned by getWitholdingPeriod are
    // not included.
    public boolean hasWitholdingPeriod() {
        return getPeriods().size()>0;
    }

    // Stores the caller's list reference as the cache, then reserializes it into witholding.
    @JsonIgnore
    public void setPeriods(List<WithholdingPeriod> periods) {
        this.periods = periods;
        Gson gson = new Gson();
        this.witholding = gson.toJson(this.periods);
    }
    @JsonIgnore
    public void addWitholdingPeriod(WithholdingPeriod period) {
        getPeriods().add(period);
        Gson gson = new Gson();
        this.witholding = gson.toJson(getPeriods());
    }

    @JsonIgnore
    public void replaceWitholdingPeriod(WithholdingPeriod period) {
        WithholdingPeriod p = getWitholdingPeriod(WithholdingPeriod.Type.valueOf(period.getType()));
        if (p !=null && p != WithholdingPeriod.NO_PASTURE_WITHOLDING) {
            getPeriods().remove(p);
            addWitholdingPeriod(period);
        }
        else {
            addWitholdingPeriod(period);
        }
        Gson gson = new Gson();
        this.witholding = gson.toJson(this.periods);
    }

    @JsonIgnore
    public AssetType getClassificationAssetType() {
        return this.getAssetType();
    }

    @JsonIgnore
    public void setAssetTypeEnum(AssetType assetType) {
        this.assetType = assetType.name();
    }

    @JsonIgnore
    public void setMeasurementTypeEnum(InventoryMeasurementType measurementType) {
        this.measurementType = measurementType.name();
    }

    @JsonIgnore
    public InventoryMeasurementType getMeasurementTypeEnum() {
        InventoryMeasurementType metricType = null;

        if (measurementType!=null) {
            metricType = InventoryMeasurementType.valueOf(measurementType);
        } else {
            if (this.getClassificationAssetType().equals(AssetType.FERTILISER)) {
                metricType = InventoryMeasurementType.KILOGRAMS;
            } else {
                metricType = InventoryMeasurementType.MILLILITRES;
            }
        }

        return metricType;
    }

    @JsonIgnore
    public Double getRatePerHectare() {
        return this.getMetaDouble(META_APPLICATION_RATE_PER_HA);
    }

    @JsonIgnore
    public void setRatePerHectare(Double ratePerHectare) {
        this.setMetaDouble(META_APPLICATION_RATE_PER_HA, ratePerHectare);
    }

    @JsonIgnore
    public InventoryMeasurementType getRatePerHectareUnit() {
        InventoryMeasurementType type = null;
        try {
            JSONObject meta = this.getMetadataAsJson();
            if (meta.has(META_APPLICATION_RATE_PER_HA_UNIT)) {
                type = EnumUtils.getEnum(InventoryMeasurementType.class, meta.getString(META_APPLICATION_RATE_PER_HA_UNIT));
            }
        } catch (JSONException je) {
            Timber.e(je, je.getMessage());
        }

        return type;
    }

    @JsonIgnore
    public void setRatePerHectareUnit(InventoryMeasurementType type) {
        try {
            JSONObject meta = this.getMetadataAsJson();
            if (type == null) {
                meta.remove(META_APPLICATION_RATE_PER_HA_UNIT);
            } else {
                meta.put(META_APPLICATION_RATE_PER_HA_UNIT, type.name());
            }
            this.setMetadataJson(meta);
        } catch (JSONException je) {
            Timber.e(je, je.getMessage());
        }
    }

    @JsonIgnore
    public long getManufactureDate() {
        long date = 0;

        try {
            JSONObject meta = this.getMetadataAsJson();
            if (meta.has(META_MANUFACTURE_DATE)) {
                date = meta.optLong(META_MANUFACTURE_DATE, 0);
            }
        } catch (JSONException je) {
            Timber.e(je, je.getMessage());
        }

        return date;
    }

    @JsonIgnore
    public void setManufactureDate(long date) {
        try {
            JSONObject meta = this.getMetadataAsJson();
            if (date <= 0) {
                meta.remove(META_MANUFACTURE_DATE);
            } else {
                meta.put(META_MANUFACTURE_DATE, date);
            }
            this.setMetadataJson(meta);
        } catch (JSONException je) {
            Timber.e(je, je.getMessage());
        }
    }

    @Override
    public String toString() {
        return this.title;
    }
}
