/*
 * Represents one mob of livestock as a stored asset row. Each field is bound to a column through
 * its @Column name, and the object is serialized to JSON with its class recorded in an "@class"
 * property. Some values are derived when read: the title falls back to breeds, subtype and birth
 * date, the origin falls back to Bred, and the weight falls back to a database lookup by uuid. The
 * pasture and the joining summary are transient caches filled on first access. Every join method
 * writes the changed summary back into the asset metadata, so the two stay in step.
 */
package com.obnetec.domain.model.animals;

import com.obnetec.api.capability.Mergable;
import com.obnetec.api.model.AssetType;
import com.obnetec.api.model.Item;
import com.obnetec.api.model.Subtype;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.domain.model.animals.joining.JoinInfo;
import com.obnetec.domain.model.animals.joining.JoiningSummary;
import com.obnetec.domain.model.foundation.Asset;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.persistence.OneQuery;
import com.obnetec.domain.persistence.Query;
import com.obnetec.domain.persistence.RawQueryUtil;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.Table;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

@Table("MobLivestockGroup")
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, property = "@class", include = JsonTypeInfo.As.PROPERTY)
public class MobLivestockGroup extends Asset implements Mergable<MobLivestockGroup>, Comparable<MobLivestockGroup> {

    public static final String ASSET_TYPE = "assetType";
    public static final String ID_NUM = "idNum";
    public static final String COLOR = "color";
    public static final String SIZE = "size";
    public static final String SUBTYPE = "subtype";
    public static final String TAG_ID = "tagId";
    public static final String AGE = "age";
    public static final String BREEDS = "breeds";
    public static final String PASTURE_ID = "pastureId";
    public static final String PRICE = "price";
    public static final String ORIGIN = "origin";
    public static final String WEIGHT = "weight";
    public static final String DSE = "dse";

    public static final String DAM_ID = "damId";
    public static final String SIRE_ID = "sireId";
    public static final String PURCHASE_PRICE = "purchasePrice";
    public static final String SCORE = "score";
    public static final String STUD_NAME = "studName";
    public static final String NLIS_ID = "nlisId";
    public static final String TATTOO = "tattoo";
    public static final String DATE_OF_BIRTH = "dateOfBirth";
    public static final String EID = "eid";
    public static final String ESI = "esi";
    public static final String WITHOLDING = "witholding";
    public static final String MOB_ID = "mobId";
    public static final String OPERATIONAL_CALENDAR_ID = "operationalCalendarId";

    /**
     * Kept private, unlike the other column names, so only this class can refer to it.
     */
    private static final String PIC_URL = "picUrl";

    @Column(MOB_ID)
    String mobId;

    @Column(OPERATIONAL_CALENDAR_ID)
    String operationalCalendarId;

    @Column(COLOR)
    int color;

    @Column(SIZE)
    int size;

    @Column(TAG_ID)
    @Deprecated
    String tagId;

    @Column(ORIGIN)
    String origin;

    @Column(WEIGHT)
    double weight;

    @Column(PRICE)
    @Deprecated
    double price;

    @Column(BREEDS)
    String breeds;

    @Column(SUBTYPE)
    String subtype;

    @Column(ASSET_TYPE)
    String assetType;

    @Column(DATE_OF_BIRTH)
    long dateOfBirth;

    @Column(ESI)
    long esi;

    @Column(WITHOLDING)
    long witholding;

    @Column(DSE)
    double dse;

    @Column(AGE)
    int age;

    @Column(PASTURE_ID)
    String pastureId;

    @Column(PURCHASE_PRICE)
    double purchasePrice;

    @Column(SCORE)
    double score;

    @Column(ID_NUM)
    String idNum;

    @Column(STUD_NAME)
    String studName;

    @Column(TATTOO)
    String tattoo;

    @Column(PIC_URL)
    String picUrl;

    @Column(NLIS_ID)
    String nlisId;

    @Column(EID)
    String eid;

    @Column(DAM_ID)
    private String damId;

    @Column(SIRE_ID)
    private String sireId;

    /**
     * Cache of the joins parsed from the metadata, built only by getJoiningSummary and excluded
     * from both JSON and Java serialization.
     */
    @JsonIgnore
    private transient JoiningSummary joiningSummary;

    /**
     * Cache of the pasture found by pastureId in getPasture; it is excluded from JSON and Java
     * serialization, so a deserialized mob queries again on first access.
     */
    @JsonIgnore
    transient Pasture pasture;

    /**
     * Subtype names that isEligibleToJoin accepts; they are the enum constant names, so stored
     * subtype strings must match them exactly, case included.
     */
    private String[] subTypesAbleToJoin = new String[]{
            Subtype.BullWeaners.name(),
            Subtype.Bulls.name(),
            Subtype.HeiferWeaners.name(),
            Subtype.Heifers.name(),
            Subtype.Cows.name(),
            Subtype.RamWeaners.name(),
            Subtype.Rams.name(),
            Subtype.EweWeaners.name(),
            Subtype.EweHoggets.name(),
            Subtype.Ewes.name()
    };

    @Override
    public String getTitle() {
        // With no explicit title, builds one from breeds, subtype and birth date joined by " | ".
        // For breeds "Angus", subtype "Cows" and no birth date the result is "Angus | Cows"; with
        // breeds null it is just "Cows". A birth date of zero or less is left out.
        return title == null
                ? (getBreeds() == null ? "" : getBreeds() + " | ") +
                getSubtype()
                + (getDateOfBirth() > 0 ? " | " + FormatUtils.getInstance().getDate(getDateOfBirth()) : "")
                : title;
    }

    @Override
    public int compareTo(MobLivestockGroup another) {
        // Orders mobs by displayed title, so two different mobs with the same title compare as 0
        // even though equals tells them apart by uuid.
        return getTitle().compareTo(another.getTitle());
    }

    public int getColor() {
        return color;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public double getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(double purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getTattoo() {
        return tattoo;
    }

    @Override
    public MobLivestockGroup merge(MobLivestockGroup target) {
        return null;
    }

    public void setTattoo(String tattoo) {
        this.tattoo = tattoo;
    }

    public String getStudName() {
        return studName;
    }

    public void setStudName(String studName) {
        this.studName = studName;
    }

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public boolean isDeleted() {
        // True only when the inherited state field holds the DELETED state value; any other state
        // counts as not deleted.
        return Item.State.DELETED.getStateValue() == state;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public long getEsi() {
        return esi;
    }

    public void setEsi(long esi) {
        this.esi = esi;
    }

    public long getWitholding() {
        return witholding;
    }

    public void setWitholding(long witholding) {
        this.witholding = witholding;
    }

    @Override
    public MobLivestockGroup setTitle(String title) {
        this.title = title;
        return this;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Reads the same field as getSize, and setMobSize writes it, so both name pairs share one
     * stored size.
     */
    public int getMobSize() {
        return size;
    }

    public void setMobSize(int size) {
        this.size = size;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public long getDateOfBirth() {
        return dateOfBirth;
    }

    @Override
    public AssetType getAssetType() {
        // Converts the stored name back with AssetType.valueOf and returns null when none is
        // stored; a string that matches no constant makes valueOf throw IllegalArgumentException.
        return assetType == null ? null : AssetType.valueOf(assetType);
    }

    public double getAge() {
        // Returns the stored integer age widened to double.
        return age;
    }

    public void setDateOfBirth(long dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getOrigin() {
        // A null origin reads as Bred, so a mob with no recorded origin is treated as bred rather
        // than unknown.
        return origin == null ? Origin.Bred.name() : origin;
    }

    public String getMobId() {
        return mobId;
    }

    public void setMobId(String mobId) {
        this.mobId = mobId;
    }

    public void setOriginEnum(Origin origin) {
        // Stores the enum name, the same form getOrigin returns; a null argument throws
        // NullPointerException.
        this.origin = origin.name();
    }

    public double getWeight() {
        // A positive stored weight wins. Zero or a negative value falls back to a database query
        // keyed on this mob's uuid; that result is not cached, so the query runs on every such
        // call.
        return weight > 0 ? weight : RawQueryUtil.getMobLivestockGroupWeight(uuid);
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getBreeds() {
        return breeds;
    }

    public void setBreeds(String breeds) {
        this.breeds = breeds;
    }

    public double getDse() {
        return dse;
    }

    public void setDse(double dse) {
        this.dse = dse;
    }

    public Pasture getPasture() {
        // Loads the pasture by pastureId on the first call and keeps it. Later changes through
        // setPastureId do not refresh the cached object. If the lookup yields null, the next call
        // queries again.
        if (pasture == null) {
            OneQuery<Pasture> oneQuery = Query.one(Pasture.class, "select * from Pasture where _id = ?", getPastureId());
            pasture = oneQuery.get();
        }
        return pasture;
    }

    public void setMobAssetType(AssetType mobAssetType) {
        // Stores the enum name that getAssetType reads back; a null argument throws
        // NullPointerException.
        this.assetType = mobAssetType.name();
    }

    public String getPastureId() {
        return pastureId;
    }

    @JsonIgnore
    public List<MobLivestockGroup> getMobLivestockGroups() {
        // Returns a fresh list on each call holding only this mob; it is excluded from JSON so it
        // is not serialized as a property.
        ArrayList<MobLivestockGroup> group = new ArrayList<>();
        group.add(this);
        return group;
    }

    public void setPastureId(String pastureId) {
        this.pastureId = pastureId;
    }

    @Deprecated
    public void setPasture(Pasture currentPasture) {
        // Sets the cache and copies the pasture's uuid into pastureId. Passing null clears the
        // cache but leaves pastureId unchanged, so the next getPasture reloads the same pasture.
        this.pasture = currentPasture;
        if (currentPasture != null) {
            this.pastureId = currentPasture.getUuid();
        }
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getNlisId() {
        return nlisId;
    }

    public void setNlisId(String nlisId) {
        this.nlisId = nlisId;
    }

    public String getDamId() {
        return damId;
    }

    public void setDamId(String damId) {
        this.damId = damId;
    }

    public String getSireId() {
        return sireId;
    }

    public void setSireId(String sireId) {
        this.sireId = sireId;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when the inherited equality holds and the uuids match. Both this and hashCode
        // call methods on uuid, so uuid must be non-null before a mob is compared or hashed.
        if (this == o) return true;
        if (!(o instanceof MobLivestockGroup)) return false;
        if (!super.equals(o)) return false;

        MobLivestockGroup that = (MobLivestockGroup) o;

        return uuid.equals(that.uuid);

    }

    @Override
    public int hashCode() {
        // Combines the inherited hash with the uuid hash, matching the two checks in equals.
        int result = super.hashCode();
        result = 31 * result + uuid.hashCode();
        return result;
    }

    public void addJoin(String startJoinRecordUuid, String uuidOfMobJoiningWith, String titleOfMobJoiningWith, long joinStartDate, int numHeadJoiningWith) {
        // Records the join in the summary, then serializes the whole summary back into the
        // metadata. Every join method follows this mutate-then-setMeta order so the stored
        // metadata reflects each change.
        getJoiningSummary().addJoin(this, startJoinRecordUuid, uuidOfMobJoiningWith, titleOfMobJoiningWith, joinStartDate, numHeadJoiningWith);
        setMeta(getJoiningSummary().getJsonString());
    }

    public void updateJoinInfoForMob(String mobUuid, JoinInfo joinInfo) {
        // Replaces the join info kept for the given mob uuid, then rewrites the metadata from the
        // summary.
        getJoiningSummary().replaceJoinInfo(mobUuid, joinInfo);
        setMeta(getJoiningSummary().getJsonString());
    }

    public void clearAllCurrentJoins() {
        // Ends every current join in the summary and rewrites the metadata with the result.
        getJoiningSummary().endAllJoins();
        setMeta(getJoiningSummary().getJsonString());
    }

    public JoiningSummary getJoiningSummary() {
        // Parses the metadata only on the first call. Nothing else in this class resets the cache,
        // so metadata set later by other means is not re-read here.
        if (joiningSummary == null) {
            joiningSummary = new JoiningSummary();
            joiningSummary.parse(getMetadataAsString());
        }
        return joiningSummary;
    }

    public boolean isEligibleToJoin() {
        // Checks membership by string equality. A null subtype is not in the array, so it yields
        // false. For example, "Cows" is eligible, while any name missing from the array is not.
        boolean canJoin = Arrays.asList(subTypesAbleToJoin).contains(getSubtype());

        Timber.d("Can %s join: %s. List of eligible mobs is: %s", getSubtype(), canJoin, subTypesAbleToJoin);

        return canJoin;
    }

    public void removeJoin(MobLivestockGroup exitingMob) {
        // Removes the join keyed by the exiting mob's uuid and rewrites the metadata; a null
        // exitingMob throws NullPointerException.
        getJoiningSummary().removeJoin(exitingMob.getUuid());
        setMeta(getJoiningSummary().getJsonString());
    }


    /**
     * Two mobs should be merged when they share asset type, subtype, colour and id number.
     *
     * @param otherMob the mob to compare with; must not be null
     * @return true if the mobs match on all of these
     */
    boolean shouldMergeWith(MobLivestockGroup otherMob) {
        // Starts true and is cleared by any mismatch; every check still runs after one fails.
        boolean shouldMerge = true;

        if (otherMob == null) {
            throw new IllegalArgumentException("Provided null for other mob.");
        }

        // Compares enum names. A null asset type on either mob throws NullPointerException here,
        // as does a null subtype on this mob in the next check.
        if (!this.getAssetType().name().equals(otherMob.getAssetType().name())) {
            shouldMerge = false;
        }

        if (!this.getSubtype().equals(otherMob.getSubtype())) {
            shouldMerge = false;
        }

        if (this.getColor() != otherMob.getColor()) {
            shouldMerge = false;
        }

        // Id numbers match when both are null or both are equal strings, and one null with one set
        // is a mismatch. For example, null against null keeps shouldMerge true, but "12" against
        // null clears it.
        if (this.getIdNum() != null) {
            if (otherMob.getIdNum() != null) {
                if (!this.getIdNum().equals(otherMob.getIdNum())) shouldMerge = false;
            } else {
                shouldMerge = false;
            }
        } else if (otherMob.getIdNum() != null) {
            shouldMerge = false;
        }
        return shouldMerge;
    }

    @Override
    public String toString() {
        // Lists the raw column fields except damId and sireId, plus the cached pasture and joining
        // summary, then appends the inherited toString; origin and weight show stored values, not
        // the derived getter results.
        return "MobLivestockGroup{" +
                ", mobId='" + mobId + '\'' +
                ", operationalCalendarId='" + operationalCalendarId + '\'' +
                ", color=" + color +
                ", size=" + size +
                ", tagId='" + tagId + '\'' +
                ", origin='" + origin + '\'' +
                ", weight=" + weight +
                ", price=" + price +
                ", breeds='" + breeds + '\'' +
                ", subtype='" + subtype + '\'' +
                ", assetType='" + assetType + '\'' +
                ", dateOfBirth=" + dateOfBirth +
                ", esi=" + esi +
                ", witholding=" + witholding +
                ", dse=" + dse +
                ", age=" + age +
                ", pastureId='" + pastureId + '\'' +
                ", purchasePrice=" + purchasePrice +
                ", score=" + score +
                ", idNum='" + idNum + '\'' +
                ", studName='" + studName + '\'' +
                ", tattoo='" + tattoo + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", nlisId='" + nlisId + '\'' +
                ", eid='" + eid + '\'' +
                ", pasture=" + pasture +
                ", joiningSummary=" + joiningSummary +
                "} " + super.toString();
    }
}
