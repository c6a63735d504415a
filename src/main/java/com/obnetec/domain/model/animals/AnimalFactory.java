/*
 * Builds livestock group models stamped with the current user's identity. The defaults method sets
 * the uuid, the creator and modifier, and the tenant. The full method starts from those defaults
 * and copies each caller-supplied attribute onto the group. Nothing is persisted here; callers
 * receive the populated object.
 */
package com.obnetec.domain.model.animals;

import com.obnetec.api.model.AssetType;
import com.obnetec.api.model.Subtype;
import com.obnetec.domain.model.User;

import java.util.UUID;

public class AnimalFactory {


    /**
     * Supplies the email address used as creator and last modifier, and the farm name used as
     * tenant id, for every group built.
     */
    private final User user;

    public AnimalFactory(User user) {
        this.user = user;
    }

    /**
     * One creationDate is written to both created and lastModifiedDate, so a new group starts out
     * with no later modification. Each call gets a new random uuid.
     */
    public MobLivestockGroup createMobLivestockGroupWithDefaults(long creationDate) {
        MobLivestockGroup mob = new MobLivestockGroup();
        mob.setUuid(UUID.randomUUID().toString());
        mob.setCreator(user.getEmailAddress());
        mob.setCreated(creationDate);
        mob.setLastModifier(user.getEmailAddress());
        mob.setLastModifiedDate(creationDate);
        // The tenant of a group is the user's farm name.
        mob.setTenantId(user.getFarmName());
        return mob;
    }

    public MobLivestockGroup createMobLivestockGroup(String pastureId,
                                                     AssetType assetType,
                                                     String breed,
                                                     int noInGroup,
                                                     int colour,
                                                     double price,
                                                     Subtype subtype,
                                                     double weight,
                                                     double dse,
                                                     Origin origin,
                                                     long dob,
                                                     String stud,
                                                     String tattoo,
                                                     String eid,
                                                     long creationDate) {
        // Starting from the defaults keeps identity and audit fields the same as groups built
        // directly through that method.
        MobLivestockGroup mobLivestockGroup = createMobLivestockGroupWithDefaults(creationDate);
        mobLivestockGroup.setBreeds(breed);
        // mobId is left null explicitly.
        mobLivestockGroup.setMobId(null);
        mobLivestockGroup.setMobSize(noInGroup);
        mobLivestockGroup.setColor(colour);
        // Asset type is stored through toString and subtype through name(). A null assetType or
        // subtype throws a NullPointerException here.
        mobLivestockGroup.setAssetType(assetType.toString());
        mobLivestockGroup.setPurchasePrice(price);
        mobLivestockGroup.setSubtype(subtype.name());
        mobLivestockGroup.setWeight(weight);
        mobLivestockGroup.setDse(dse);
        mobLivestockGroup.setPastureId(pastureId);
        // Origin is handed over as the enum itself, not a string.
        mobLivestockGroup.setOriginEnum(origin);
        mobLivestockGroup.setDateOfBirth(dob);
        mobLivestockGroup.setStudName(stud);
        mobLivestockGroup.setTattoo(tattoo);
        mobLivestockGroup.setIdNum(eid);

        return mobLivestockGroup;
    }
}
