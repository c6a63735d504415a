/*
 * Represents a withholding time: a length, a DurationMetric unit and a kind tagged as a Type name
 * string. It is parcelable, with the metric sent as its ordinal or -1 when null. Three shared
 * zero-length DAY instances are the defaults Chemical returns when it finds no period of a given
 * type.
 */
package com.obnetec.domain.model.inventory;

import android.os.Parcel;
import android.os.Parcelable;

import com.obnetec.domain.model.metric.DurationMetric;

public class WithholdingPeriod implements Parcelable {

    int length;
    DurationMetric metric;
    /**
     * Holds a Type constant name, which Chemical compares with Type.name() and passes to
     * Type.valueOf.
     */
    String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public DurationMetric getMetric() {
        return metric;
    }

    public void setMetric(DurationMetric metric) {
        this.metric = metric;
    }

    /**
     * Non-final shared instances that Chemical hands out directly, so calling a setter on one
     * changes the default for every caller.
     */
    public static WithholdingPeriod NO_WHB_WITHOLDING = new WithholdingPeriod(0,DurationMetric.DAY, Type.WHB);
    public static WithholdingPeriod NO_ESI_WITHOLDING = new WithholdingPeriod(0,DurationMetric.DAY, Type.ESI);
    public static WithholdingPeriod NO_PASTURE_WITHOLDING = new WithholdingPeriod(0,DurationMetric.DAY, Type.PADDOCK);

    public static final Creator<WithholdingPeriod> CREATOR = new Creator<WithholdingPeriod>() {
        public WithholdingPeriod createFromParcel(Parcel source) {
            return new WithholdingPeriod(source);
        }

        public WithholdingPeriod[] newArray(int size) {
            return new WithholdingPeriod[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeInt(length);
        // The reader indexes DurationMetric.values() with this ordinal, so both sides depend on
        // the same constant order.
        dest.writeInt(metric == null ? -1 : metric.ordinal());
    }

    public static enum Type {
        ESI,WHB,PADDOCK;
    }

    /**
     * type must be non-null, since its name() is taken here.
     */
    public WithholdingPeriod(int length, DurationMetric metric, Type type) {
        this.length = length;
        this.metric = metric;
        this.type = type.name();
    }

    private WithholdingPeriod(Parcel in) {
        type = in.readString();
        length = in.readInt();
        int tmpMetric = in.readInt();
        // -1 restores a null metric; any other value selects that constant by position.
        this.metric = tmpMetric == -1 ? null : DurationMetric.values()[tmpMetric];
    }
}
