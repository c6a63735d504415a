/*
 * Moves livestock mobs between pastures inside one persistence transaction, either merging the
 * moved animals into a compatible group already in the target pasture or relocating or splitting
 * the source group, while writing movement, pasture entry and exit, and averaged weight records.
 * move drives the flow: for each MoveContext it ends or splits joins through JoiningService, calls
 * prepareMove (which chooses mergeMobLivestockGroup or recordMove), then generates joining entry
 * records, finishes the transaction, invalidates the MobStateService cache and posts Bus events.
 * The lookup methods find the records that block a mob or paddock by scanning movement and feed
 * records, skipping EDIT records that touch only SAFE_EDIT_FIELDS and types in
 * SAFE_MOVEMENT_RECORD_TYPES. simultaneousRecords collects same-date paddock records plus their
 * linked partners.
 */
package com.obnetec.app.services.mob;

import android.support.v4.util.Pair;

import com.obnetec.api.event.ModificationType;
import com.obnetec.api.model.AssetType;
import com.obnetec.api.model.Item;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.app.event.data.JoinStartedEvent;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.services.CopyService;
import com.obnetec.app.util.ValidationUtil;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.place.MarkerLocation;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.FeedRecord;
import com.obnetec.domain.model.record.MovementDirection;
import com.obnetec.domain.model.record.MovementRecord;
import com.obnetec.domain.model.record.PastureMovementRecord;
import com.obnetec.domain.model.record.RecordFactory;
import com.obnetec.domain.model.record.WeightRecord;
import com.obnetec.domain.persistence.CursorList;
import com.obnetec.domain.persistence.ManyQuery;
import com.obnetec.domain.persistence.Query;
import com.obnetec.domain.persistence.Transaction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class MobMovementService {

    /**
     * Meta JSON keys that markIfMovedIntoWithholdingPaddock writes into a movement record when the
     * target paddock is in its withholding state; the second key carries the paddock's withholding
     * date.
     */
    static final String MOVED_INTO_WITHHOLDING_PADDOCK = "MovedIntoWithholdingPaddock";
    static final String PADDOCK_WITHHOLDING_UNTIL_DATE = "PaddockWitholdingUntil";
    private User user;
    private Bus eventBus;
    private CopyService copyService;
    /**
     * Package-private, unlike the other collaborators, so code in the same package can reach or
     * replace it.
     */
    DomainService domainService;
    private JoiningService joiningService;
    private RecordFactory recordFactory;
    private MobStateService mobStateService;

    /**
     * Field names whose edits do not make an EDIT movement record blocking: an EDIT record whose
     * changed fields all appear here is skipped by both blocking scans and by simultaneousRecords.
     */
    private static final Set<String> SAFE_EDIT_FIELDS = new HashSet<>();

    static {
        SAFE_EDIT_FIELDS.add("title");
        SAFE_EDIT_FIELDS.add("description");
        SAFE_EDIT_FIELDS.add("purchasePrice");
        SAFE_EDIT_FIELDS.add("breeds");
        SAFE_EDIT_FIELDS.add("weight");
        SAFE_EDIT_FIELDS.add("score");
        SAFE_EDIT_FIELDS.add("dateOfBirth");
        SAFE_EDIT_FIELDS.add("witholding");
        SAFE_EDIT_FIELDS.add("esi");
        SAFE_EDIT_FIELDS.add("dse");
        SAFE_EDIT_FIELDS.add("subtype");
        SAFE_EDIT_FIELDS.add("color");
        SAFE_EDIT_FIELDS.add("boughtRecord");
    }

    /**
     * Record types that never count as blocking; the scans pass over them and keep looking for an
     * earlier or later record.
     */
    private static final Set<MovementRecord.MovementType> SAFE_MOVEMENT_RECORD_TYPES;

    static {
        SAFE_MOVEMENT_RECORD_TYPES = new HashSet<>();
        SAFE_MOVEMENT_RECORD_TYPES.add(MovementRecord.MovementType.SHEAR);
        SAFE_MOVEMENT_RECORD_TYPES.add(MovementRecord.MovementType.CRUTCH);
        SAFE_MOVEMENT_RECORD_TYPES.add(MovementRecord.MovementType.MICRON);
        SAFE_MOVEMENT_RECORD_TYPES.add(MovementRecord.MovementType.CHANGE_BREED);
        SAFE_MOVEMENT_RECORD_TYPES.add(MovementRecord.MovementType.WEIGH);
        SAFE_MOVEMENT_RECORD_TYPES.add(MovementRecord.MovementType.SCORE);
        SAFE_MOVEMENT_RECORD_TYPES.add(MovementRecord.MovementType.DRENCH);
        SAFE_MOVEMENT_RECORD_TYPES.add(MovementRecord.MovementType.DSE);
        SAFE_MOVEMENT_RECORD_TYPES.add(MovementRecord.MovementType.AGING);
    }

    /**
     * All collaborators are injected; user is the acting user, whose email stamps modified items
     * and whose farm name scopes the mob lookups in MobStateService.
     */
    public MobMovementService(RecordFactory recordFactory, User user, Bus eventBus,
                              CopyService copyService, DomainService domainService,
                              JoiningService joiningService, MobStateService mobStateService) {
        this.recordFactory = recordFactory;
        this.user = user;
        this.eventBus = eventBus;
        this.copyService = copyService;
        this.domainService = domainService;
        this.joiningService = joiningService;
        this.mobStateService = mobStateService;
    }

    /**
     * Returns whether the transaction ended successful. The transaction is always finished here
     * once the loop starts, and MOVED events fire only when it succeeded. Every context is assumed
     * to come from the same source pasture.
     */
    public boolean move(Transaction transaction, Pasture targetPasture,
                        List<MoveContext> moveContexts,
                        double latitude, double longitude, long nowMillis, long appDateMillis) {

        // This throw comes before the try, so an empty list leaves the transaction unfinished and
        // fires no events.
        if (moveContexts.isEmpty()) {
            throw new IllegalArgumentException("Cannot move 0 mob livestock groups");
        }
        // As all moved mobs share the same source pasture, lookup the source paddock from the first in
        // the list.
        Pasture sourcePaddock = moveContexts.get(0).getMobLivestockGroupToMove().getPasture();
        boolean joinOccurred = false;
        // A set, so that several contexts that merge into the same target group produce one entry
        // and one event for that group.
        Set<MobLivestockGroup> movedMobs = new HashSet<>(moveContexts.size());

        try {
            for (MoveContext moveContext : moveContexts) {

                MobLivestockGroup sourceMobLivestockGroup = moveContext.getMobLivestockGroupToMove();

                // A split means moving fewer animals than the group holds: with a group of 50,
                // moving 20 keeps the source's joins and later calls endJoinsForNewlySplitMob,
                // while moving 50 ends all of the group's joins first.
                boolean moveIsASplit = moveIsASplit(moveContext, sourceMobLivestockGroup);

                if (!moveIsASplit) {
                    //end the joins for the mob unless we split
                    joiningService.endJoinsForMob(transaction, appDateMillis, nowMillis, sourceMobLivestockGroup);
                }
                MobLivestockGroup movedMobLivestockGroup =
                        prepareMove(transaction, sourceMobLivestockGroup,
                                moveContext.getAmountMoved(), nowMillis, appDateMillis,
                                sourcePaddock, targetPasture, latitude, longitude);

                // HashSet.add keeps an existing equal element, so the old entry is removed first
                // to make the set hold the instance just returned.
                movedMobs.remove(movedMobLivestockGroup);
                movedMobs.add(movedMobLivestockGroup);
                if (moveIsASplit) {
                    joiningService.endJoinsForNewlySplitMob(transaction, appDateMillis, nowMillis, sourceMobLivestockGroup,
                            movedMobLivestockGroup);
                }

                // Remaining contexts are skipped once the transaction is marked unsuccessful, but
                // entry records are still generated for the mobs already moved.
                if(!transaction.isSuccessful()){
                    break;
                }
            }
            //create join for mobs without any

            joinOccurred = joiningService.generateEntryRecordsForMultipleMobs(transaction, movedMobs, targetPasture,
                    appDateMillis, nowMillis);

        } finally {
            // Order matters: the transaction is finished before the mob cache is invalidated, so a
            // rebuilt cache reflects the finished work; events are posted last.
            transaction.finish();
            mobStateService.invalidate();
            // joinOccurred stays false if generateEntryRecordsForMultipleMobs threw or was never
            // reached, so no JoinStartedEvent is posted in that case.
            if (joinOccurred) eventBus.post(new JoinStartedEvent(movedMobs));
            fireEvents(transaction, movedMobs);
        }
        return transaction.isSuccessful();
    }

    private boolean moveIsASplit(MoveContext moveContext, MobLivestockGroup mobLivestockGroup) {
        // Compares against getSize, while the merge path compares against getMobSize.
        return moveContext.getAmountMoved() != mobLivestockGroup.getSize();
    }

    /**
     * Keeps the target paddock's marker location in step with the given coordinates, then merges
     * into a compatible group or relocates the source via recordMove. Returns the merge target or
     * the moved group; on the merge path it returns null when the transaction is not successful.
     */
    MobLivestockGroup prepareMove(Transaction transaction,MobLivestockGroup sourceMobGroup, int amountToMoved,
                                         long nowMillis, long appDateMillis, Pasture sourcePaddock, Pasture targetPaddock, double latitude, double longitude) {

        MobLivestockGroup movedMobLivestockGroup = null;
        MobLivestockGroup targetMobGroup =
                getMergeTargetMobLivestockGroup(sourceMobGroup, targetPaddock);

        // Marker locations are keyed by paddock UUID and asset type, so each animal type has its
        // own marker per paddock.
        MarkerLocation existingMarkerLocation = domainService.getMarkerLocation(targetPaddock.getUuid(), sourceMobGroup.getAssetType());

        // if there is no marker location, create one
        if (existingMarkerLocation == null) {
            MarkerLocation ml = domainService.createMarkerLocation(user, targetPaddock.getUuid(), sourceMobGroup.getAssetType(), latitude, longitude);
            ml.save(transaction, user);
        }
        else {
        // if there is an existing marker location check to see if any mobs are in it - if not then move to new one
            Collection<MobLivestockGroup> existingMobs = mobStateService.getMobs(user.getFarmName(), targetPaddock.getUuid(), sourceMobGroup.getAssetType());
            // An occupied marker is left where it is; only a marker with no mobs of this asset
            // type is moved to the new coordinates.
            if (existingMobs.isEmpty()) {
                existingMarkerLocation.setLatitude(latitude);
                existingMarkerLocation.setLongitude(longitude);
                existingMarkerLocation.save(transaction, user);
            }
        }

        if (targetMobGroup != null) {
            Timber.d("Merging mob livestock groups - Target: %s, source: %s", targetMobGroup.getUuid(), sourceMobGroup.getUuid());

            // Merging a group into itself is only logged and writes nothing; the target is still
            // returned if the transaction is successful.
            if(targetMobGroup.getUuid().equals(sourceMobGroup.getUuid())){
                Timber.e("Attempting to merge a mob with itself - Target: %s, source: %s", targetMobGroup.getUuid(), sourceMobGroup.getUuid());
            }else {
                mergeMobLivestockGroup(transaction, amountToMoved, targetMobGroup,
                        sourceMobGroup, sourcePaddock, targetPaddock, nowMillis, appDateMillis);
                // The merge changed the target's size, so its current joins are updated to match.
                joiningService.updateMobSizeOnCurrentJoinsForMob(transaction, targetMobGroup);
            }
            if (transaction.isSuccessful()) {
                movedMobLivestockGroup = targetMobGroup;
            }

        } else {
            // No compatible group exists: the source is moved whole or split, then stamped with
            // the drop coordinates and saved again.
            movedMobLivestockGroup = recordMove(transaction, sourceMobGroup,
                    amountToMoved, nowMillis, appDateMillis,
                    sourcePaddock, targetPaddock);
            movedMobLivestockGroup.setLatitude(latitude);
            movedMobLivestockGroup.setLongitude(longitude);
            movedMobLivestockGroup.save(transaction, user);
        }
        transaction.setSuccessful(true);
        // this movedMobLivestockGroup value is then used to generate a joining record
        return movedMobLivestockGroup;


    }

    /**
     * Transfers moveAmount head from source to target: sizes are adjusted, withholding values take
     * the larger, an averaged weight record and a linked MOVE/REDUCE pair are written, and an
     * emptied source is soft-deleted. For example, source 30 moving 30 into target 70 gives target
     * 100 and a DELETED source of 0. success is applied in the finally block, so an exception
     * leaves the transaction unsuccessful while still propagating.
     */
    boolean mergeMobLivestockGroup(Transaction transaction, int moveAmount,
                                          MobLivestockGroup targetMobGroup,
                                          MobLivestockGroup sourceMobGroup,
                                          Pasture sourcePaddock, Pasture targetPaddock, long lastModDate, long applicationDate) {

        boolean moveEntireMobCat;
        if(sourceMobGroup.getMobSize() == moveAmount) {
            moveEntireMobCat = true;
        } else {
            moveEntireMobCat = false;
        }

        // Sizes change before the records are built, so the saved groups and the records share the
        // new counts.
        sourceMobGroup.setMobSize(sourceMobGroup.getMobSize() - moveAmount);
        targetMobGroup.setMobSize(targetMobGroup.getMobSize() + moveAmount);

        // Must run before the target is saved; the target's values can only rise, and the source's
        // are left unchanged.
        recalculateWithholdingDates(sourceMobGroup, targetMobGroup);

        boolean success = false;

        try {
            WeightRecord combinedWeightRecord = combineWeightRecords(sourceMobGroup, moveAmount, targetMobGroup, user);
            if (combinedWeightRecord != null) {
                combinedWeightRecord.save(transaction, user);
            }
            // The MOVE record on the target runs from source to target paddock with a positive
            // amount; the REDUCE record on the source stays within the source paddock with the
            // negated amount. The two are linked together before saving.
            MovementRecord movementRecord = recordFactory.createMovementRecord(targetMobGroup,
                    applicationDate, lastModDate, sourcePaddock.getUuid(),
                    targetPaddock.getUuid(), moveAmount, MovementRecord.MovementType.MOVE);
            // Runs before the save so the withholding flags are persisted with the record.
            markIfMovedIntoWithholdingPaddock(targetPaddock, movementRecord);
            MovementRecord movementReduceRecord = recordFactory.createMovementRecord(sourceMobGroup,
                    applicationDate, lastModDate, sourcePaddock.getUuid(),
                    sourcePaddock.getUuid(), -moveAmount, MovementRecord.MovementType.REDUCE);
            recordFactory.linkRecords(movementRecord, movementReduceRecord);
            movementRecord.save(transaction, user);
            movementReduceRecord.save(transaction, user);
            if(moveEntireMobCat) {
                // The emptied source is kept as a DELETED item, dated with the transaction time
                // rather than the application date.
                sourceMobGroup.setItemState(Item.State.DELETED);
                sourceMobGroup.setSoldOrRemovedDate(transaction.getTransactionTime());
            }
            sourceMobGroup.setLastModifiedDate(lastModDate);
            sourceMobGroup.setLastModifier(user.getEmailAddress());
            sourceMobGroup.save(transaction, user);
            targetMobGroup.save(transaction, user);
            success = true;
        } finally {
            transaction.setSuccessful(success);
            mobStateService.invalidate();
        }

        return success;
    }

    /**
     * Moves the whole source when the amount is at least the group's size, otherwise splits off a
     * new group of amountMoved via CopyService. For example, source 50 moving 20 yields a new
     * group of 20 in the target, source 30, a SPLIT record with change 20 and a REDUCE record of
     * -20. The transaction is marked unsuccessful first so an exception part way leaves it that
     * way.
     */
    MobLivestockGroup recordMove(Transaction transaction, MobLivestockGroup sourceMobGroup,
                                        int amountMoved, long lastModDateMillis,
                                        long appDateMillis, Pasture sourcePaddock,
                                        Pasture targetPaddock) {

        transaction.setSuccessful(false);
        MovementRecord movementReduceRecord = null;

        boolean movingAll = sourceMobGroup.getSize() <= amountMoved;

        MobLivestockGroup movedMob;
        int sizeChange;

        if(movingAll){
            movedMob = sourceMobGroup;
            sizeChange = 0;
            // For a whole move, the recorded headcount is the group's own mob size, not the
            // requested amount, and the SPLIT record carries a size change of 0.
            amountMoved = movedMob.getMobSize();
        }else{
            sizeChange = amountMoved;
            movedMob = copyService.split(sourceMobGroup, amountMoved, targetPaddock);
            sourceMobGroup.setMobSize(sourceMobGroup.getMobSize() - amountMoved);
            movementReduceRecord = recordFactory.createMovementRecord(sourceMobGroup,
                    appDateMillis, lastModDateMillis, sourcePaddock.getUuid(),
                    sourcePaddock.getUuid(), -amountMoved, MovementRecord.MovementType.REDUCE);
        }
        // The mobId is cleared on the moved group whether it is the source itself or the split
        // copy.
        movedMob.setMobId(null);
        movedMob.setPasture(targetPaddock);
        movedMob.setPastureId(targetPaddock.getUuid());
        movedMob.setLastModifiedDate(lastModDateMillis);
        movedMob.setLastModifier(user.getEmailAddress());


        // The SPLIT type is used both for whole moves and for real splits; only sizeChange tells
        // them apart.
        MovementRecord movementRecord = recordFactory.createMovementRecord(movedMob,
                appDateMillis, lastModDateMillis, sourcePaddock.getUuid(),
                targetPaddock.getUuid(), sizeChange, MovementRecord.MovementType.SPLIT);

        markIfMovedIntoWithholdingPaddock(targetPaddock, movementRecord);

        // Entering and exiting pasture records both belong to the moved group and carry the full
        // moved headcount.
        PastureMovementRecord entering = recordFactory.createPastureMovementRecord(movedMob,
                appDateMillis, lastModDateMillis, amountMoved, targetPaddock.getUuid(),
                MovementDirection.ENTERING);

        PastureMovementRecord exiting = recordFactory.createPastureMovementRecord(movedMob,
                appDateMillis, lastModDateMillis, amountMoved, sourcePaddock.getUuid(),
                MovementDirection.EXITING);

        entering.save(transaction, user);
        exiting.save(transaction, user);

        // On a whole move the source and moved group are the same object, already pointing at the
        // target paddock, so both saves write the relocated state.
        sourceMobGroup.save(transaction, user);

        // Only a split creates a REDUCE record, and it is linked to the SPLIT record before either
        // is saved.
        if(movementReduceRecord != null) {
            recordFactory.linkRecords(movementRecord, movementReduceRecord);
            movementReduceRecord.save(transaction, user);
        }

        movementRecord.save(transaction, user);

        // save the movedMob (and if it is already saved in the db, it will update accordingly)
        movedMob.save(transaction, user);

        transaction.setSuccessful(true);

        return movedMob;
    }

    /**
     * Each withholding value on the merged target becomes the larger of the two groups; e.g.
     * target whp 10 and source whp 25 gives 25.
     */
    void recalculateWithholdingDates(MobLivestockGroup sourceMobGroup, MobLivestockGroup targetMobGroup) {
        long whp = Math.max(targetMobGroup.getWitholding(), sourceMobGroup.getWitholding());
        long esi = Math.max(targetMobGroup.getEsi(), sourceMobGroup.getEsi());
        targetMobGroup.setWitholding(whp);
        targetMobGroup.setEsi(esi);
    }

    void markIfMovedIntoWithholdingPaddock(Pasture targetPaddock, MovementRecord movementRecord) {

        // Only paddocks in the withholding state tag the record; a JSON failure is printed and the
        // record is saved without the tags.
        if (targetPaddock.isInWitholdingState()) {
            try {
                JSONObject meta = movementRecord.getMetaJson();
                meta.put(MOVED_INTO_WITHHOLDING_PADDOCK, true);
                meta.put(PADDOCK_WITHHOLDING_UNTIL_DATE, targetPaddock.getWitholdingDate());
                movementRecord.setMetaJson(meta);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    void fireEvents(Transaction transaction, Collection<MobLivestockGroup> movedMobLivestockGroups) {
        // One MOVED ItemChangedEvent per group, and only when the transaction succeeded and at
        // least one group moved.
        if(transaction.isSuccessful() && movedMobLivestockGroups != null && movedMobLivestockGroups.size() > 0) {
            for (MobLivestockGroup mobLivestockGroup : movedMobLivestockGroups) {
                eventBus.post(new ItemChangedEvent(mobLivestockGroup, ModificationType.MOVED));
            }
        }
    }

    /**
     * Returns the first group, in MobStateService's order, in the target pasture with the same
     * asset type that canMerge accepts, or null when there is none or the lookup returns null. It
     * can return the source itself when the source already sits in that pasture.
     */
    MobLivestockGroup getMergeTargetMobLivestockGroup(MobLivestockGroup sourceMobGroup, Pasture targetPasture) {
        MobLivestockGroup targetMobGroup = null;
        Collection<MobLivestockGroup> groups = mobStateService.getMobs(user.getFarmName(), targetPasture.getUuid(), sourceMobGroup.getAssetType());
        if (groups != null) {
            for (MobLivestockGroup mobGroup : groups) {
                if (canMerge(mobGroup, sourceMobGroup)) {
                    targetMobGroup = mobGroup;
                    break;
                }
            }
        }
        return targetMobGroup;
    }

    /**
     * All four checks must pass, and a null argument yields false. Breeds match when both are null
     * or equal. Subtype matches only when A's is non-empty and equal to B's, so two groups both
     * without a subtype never merge. IDs match when both are empty or B's is non-empty and equal
     * to A's.
     */
    boolean canMerge(MobLivestockGroup mobLivestockGroupA, MobLivestockGroup mobLivestockGroupB) {

        boolean sameColor = false;
        boolean sameBreed = false;
        boolean sameSubType = false;
        boolean sameId = false;

        if (mobLivestockGroupA != null && mobLivestockGroupB != null) {
            if (mobLivestockGroupA.getColor() == mobLivestockGroupB.getColor())
                sameColor = true;

            if (mobLivestockGroupA.getBreeds() == null && mobLivestockGroupB.getBreeds() == null)
                sameBreed = true;
            else if (mobLivestockGroupA.getBreeds() != null && mobLivestockGroupB.getBreeds() != null
                    && mobLivestockGroupA.getBreeds().equals(mobLivestockGroupB.getBreeds()))
                sameBreed = true;

            if (ValidationUtil.isNotEmpty(mobLivestockGroupA.getSubtype()) && mobLivestockGroupA.getSubtype().equals(mobLivestockGroupB.getSubtype()))
                sameSubType = true;

            if (ValidationUtil.isEmpty(mobLivestockGroupA.getIdNum()) && ValidationUtil.isEmpty(mobLivestockGroupB.getIdNum()))
                sameId = true;
            else if (ValidationUtil.isNotEmpty(mobLivestockGroupB.getIdNum()) && mobLivestockGroupB.getIdNum().equals(mobLivestockGroupA.getIdNum()))
                sameId = true;
        }

        return sameColor && sameBreed && sameSubType && sameId;

    }

    // test to find out if a mob is not a bull or ram
    boolean isNotBullOrRam(MobLivestockGroup mobLivestockGroup) {
        // Compares by enum name; a null group or null asset type counts as not a bull or ram and
        // returns true.
        return mobLivestockGroup == null || mobLivestockGroup.getAssetType() == null ||
                !(AssetType.BULL.name().equals(mobLivestockGroup.getAssetType().name())
                        || AssetType.RAM.name().equals(mobLivestockGroup.getAssetType().name()));
    }

    // work out what the weight would be of the total mob based on the proposed numberMoved added to the existing mob
    WeightRecord combineWeightRecords(MobLivestockGroup sourceMobGroup, int numberMoved, MobLivestockGroup targetMobGroup, User user) {
        // Only when both groups have a weight record is a combined one built; otherwise null is
        // returned and nothing is written. The average weights the moved head at the source weight
        // against the target record's headcount: moving 10 at 40 into a record of 30 at 60 gives
        // (400 + 1800) / 40 = 55.
        WeightRecord sourceMobWeight = domainService.getMostRecentRecord(WeightRecord.class, sourceMobGroup.getUuid(), user);
        WeightRecord targetMobWeight = domainService.getMostRecentRecord(WeightRecord.class, targetMobGroup.getUuid(), user);
        WeightRecord combinedRecord = null;
        if(sourceMobWeight != null && targetMobWeight != null) {
            double total = (numberMoved * sourceMobWeight.getWeight()) + (targetMobWeight.getSize() * targetMobWeight.getWeight());
            double totalMobs = targetMobWeight.getSize() + numberMoved;
            double avg = total / totalMobs;
            // The combined record takes the later of the two application dates, but its modified
            // date is the current clock time.
            long applDate = Math.max(sourceMobWeight.getApplicationDate(), targetMobWeight.getApplicationDate());
            long lastModDate = (new Date()).getTime();
            combinedRecord = new WeightRecord();
            combinedRecord.setWeight(avg);
            combinedRecord.setSize(targetMobGroup.getSize());
            combinedRecord.setMob(true);
            // The fresh UUID doubles as the partial id, making the record its own partial group.
            combinedRecord.setUuid(UUID.randomUUID().toString());
            combinedRecord.setPartial(true);
            combinedRecord.setPartial(true);
            combinedRecord.setMobId(targetMobGroup.getUuid());
            combinedRecord.setPartialId(combinedRecord.getUuid());
            combinedRecord.setApplicationDate(applDate);
            combinedRecord.setLastModifiedDate(lastModDate);
            if (user != null) {
                combinedRecord.setCreator(user.getEmailAddress());
                combinedRecord.setTenantId(user.getFarmName());
            }
        }
        return combinedRecord;
    }

    /**
     * Records the merge target as seen from the current mob state; move does not read it and
     * prepareMove looks up the target again.
     */
    public MoveContext createMoveContext(MobLivestockGroup sourceMobLivestockGroup, int amountToMove, Pasture targetPasture) {
        MoveContext moveContext = new MoveContext(sourceMobLivestockGroup, amountToMove);
        MobLivestockGroup targetMobGroup =
                getMergeTargetMobLivestockGroup(sourceMobLivestockGroup, targetPasture);
        moveContext.setMergeTarget(targetMobGroup);
        return moveContext;
    }

    /**
     * A non-static inner class with a package-private constructor, so instances come from
     * createMoveContext or code in this package.
     */
    public class MoveContext {
        MobLivestockGroup mergeTarget;
        MobLivestockGroup sourceMobLivestockGroup;
        int amountMoved;

        MoveContext(MobLivestockGroup sourceMobLivestockGroup, int amountMoved) {
            this.sourceMobLivestockGroup = sourceMobLivestockGroup;
            this.amountMoved = amountMoved;
        }

        public MobLivestockGroup getMobLivestockGroupToMove() {
            return sourceMobLivestockGroup;
        }

        public int getAmountMoved() {
            return amountMoved;
        }

        public void setAmountMoved(int amountMoved) {
            this.amountMoved = amountMoved;
        }

        public MobLivestockGroup getMergeTarget() {
            return mergeTarget;
        }

        void setMergeTarget(MobLivestockGroup mergeTarget) {
            this.mergeTarget = mergeTarget;
        }
    }
    /**
     * For each mob, takes the application date of the blocking record that
     * previousBlockingMovementRecord returns and keeps the largest; while that running value is
     * still 0 a mob's date of birth is used, so once any mob sets a nonzero value later mobs'
     * birth dates are ignored. The result is the later of that and the paddock's lastBlockingTime;
     * e.g. mob records at 100 and 300 with paddock 250 gives 300.
     */
    public DateTime lastMoveConflictEvent(String targetPaddockId, List<MobLivestockGroup> mobLivestockGroups) {
        long mostRecentMobEvent = 0;
        for(MobLivestockGroup mlg : mobLivestockGroups) {
            // Long.MAX_VALUE and an empty ignore set make every stored record a candidate.
            MovementRecord record = previousBlockingMovementRecord(mlg.getUuid(), Long.MAX_VALUE, Collections.<String>emptySet());
            if(record != null && record.getApplicationDate() > mostRecentMobEvent){
                mostRecentMobEvent = record.getApplicationDate();
            }
            if(mostRecentMobEvent == 0){
                //This is to prevent move dates being set before the dob of the mob
                mostRecentMobEvent = mlg.getDateOfBirth();
            }
        }
        long lastBlockingTargetPaddockTime = lastBlockingTime(targetPaddockId);
        return new DateTime(Math.max(lastBlockingTargetPaddockTime, mostRecentMobEvent));
    }

    /**
     * Same mob scan as the overload above without the paddock check; an empty list yields a
     * DateTime at 0 millis.
     */
    public DateTime lastMoveConflictEvent(List<MobLivestockGroup> mobLivestockGroups) {
        long mostRecentMobEvent = 0;
        for(MobLivestockGroup mlg : mobLivestockGroups) {
            MovementRecord record = previousBlockingMovementRecord(mlg.getUuid(), Long.MAX_VALUE, Collections.<String>emptySet());
            if(record != null && record.getApplicationDate() > mostRecentMobEvent){
                mostRecentMobEvent = record.getApplicationDate();
            }
            if(mostRecentMobEvent == 0){
                //This is to prevent move dates being set before the dob of the mob
                mostRecentMobEvent = mlg.getDateOfBirth();
            }
        }
        return new DateTime(mostRecentMobEvent);
    }

    MovementRecord previousBlockingMovementRecord(String mobId, long before, Set<String> recordsToIgnore) {
        return blockingMobMovementRecord(mobId, true, before, recordsToIgnore);
    }

    MovementRecord nextBlockingMovementRecord(String mobId, long after, Set<String> recordsToIgnore) {
        return blockingMobMovementRecord(mobId, false, after, recordsToIgnore);
    }

    /**
     * Returns the first record, in the order DomainService supplies, that is not ignored, is not
     * an EDIT touching only SAFE_EDIT_FIELDS and whose type is not in SAFE_MOVEMENT_RECORD_TYPES;
     * null when none qualify. before picks records preceding the timestamp, otherwise records
     * following it.
     */
    private MovementRecord blockingMobMovementRecord(String mobId, boolean before, long timestamp, Set<String> recordsToIgnore) {
        MovementRecord blockingRecord = null;

        List<MovementRecord> movementRecords = before ?
                domainService.getMovementRecordsBefore(mobId, timestamp) :
                domainService.getMovementRecordsAfter(mobId, timestamp);
        for (MovementRecord record : movementRecords) {
            if (recordsToIgnore.contains(record.getUuid())) {
                continue;
            }
            // EDIT is not in the record type set, so an EDIT record that changes any field outside
            // SAFE_EDIT_FIELDS blocks.
            if (MovementRecord.MovementType.EDIT.equals(record.getTypeEnum())) {
                Map<String, Pair<Object, Object>> edits = record.getEdits();
                Set<String> editedFields = edits.keySet();
                editedFields.removeAll(SAFE_EDIT_FIELDS);
                if (editedFields.isEmpty()) {
                    continue;
                }
            }
            if (!SAFE_MOVEMENT_RECORD_TYPES.contains(record.getTypeEnum())) {
                blockingRecord = record;
                break;
            }
        }
        return blockingRecord;
    }

    /**
     * The later of the paddock's blocking movement and blocking feed record dates, with 0 standing
     * for no record; both are searched across all time.
     */
    public long lastBlockingTime(String paddockId) {
        long blockingFeedTime = 0;
        long blockingMoveTime;

        MovementRecord blockingMove = blockingPaddockMovementRecord(paddockId, true, Long.MAX_VALUE, Collections.<String>emptySet());
        FeedRecord blockingFeed = blockingPaddockFeedRecord(paddockId, true, Long.MAX_VALUE);

        blockingMoveTime = (blockingMove != null) ? blockingMove.getApplicationDate() : 0;
        blockingFeedTime = (blockingFeed != null) ? blockingFeed.getApplicationDate() : 0;

        return Math.max(blockingMoveTime, blockingFeedTime);
    }

    MovementRecord previousBlockingPaddockMovementRecord(String paddockId, long before, Set<String> recordsToIgnore) {
        return blockingPaddockMovementRecord(paddockId, true, before, recordsToIgnore);
    }

    MovementRecord nextBlockingPaddockMovementRecord(String paddockId, long after, Set<String> recordsToIgnore) {
        return blockingPaddockMovementRecord(paddockId, false, after, recordsToIgnore);
    }

    /**
     * Same filtering as blockingMobMovementRecord, applied to the records DomainService returns
     * for a paddock.
     */
    private MovementRecord blockingPaddockMovementRecord(String paddockId, boolean before, long timestamp, Set<String> recordsToIgnore) {
        MovementRecord blockingRecord = null;

        List<MovementRecord> movementRecords = before ?
                domainService.getPreviousMovementRecordsForPaddock(paddockId, timestamp) :
                domainService.getNextMovementRecordsForPaddock(paddockId, timestamp);
        for (MovementRecord record : movementRecords) {
            if (recordsToIgnore.contains(record.getUuid())) {
                continue;
            }
            if (MovementRecord.MovementType.EDIT.equals(record.getTypeEnum())) {
                Map<String, Pair<Object, Object>> edits = record.getEdits();
                Set<String> editedFields = edits.keySet();
                editedFields.removeAll(SAFE_EDIT_FIELDS);
                if (editedFields.isEmpty()) {
                    continue;
                }
            }
            if (!SAFE_MOVEMENT_RECORD_TYPES.contains(record.getTypeEnum())) {
                blockingRecord = record;
                break;
            }
        }
        return blockingRecord;
    }

    FeedRecord previousBlockingPaddockFeedRecord(String paddockId, long before) {
        return blockingPaddockFeedRecord(paddockId, true, before);
    }

    FeedRecord nextBlockingPaddockFeedRecord(String paddockId, long after) {
        return blockingPaddockFeedRecord(paddockId, false, after);
    }

    /**
     * Every feed record blocks, with no type filtering; before keeps the record with the largest
     * date, otherwise the smallest. For example, records at 5, 9 and 7 give 9 for before and 5 for
     * after. In before mode a record dated 0 is never picked because the comparison is strict.
     */
    private FeedRecord blockingPaddockFeedRecord(String paddockId, boolean before, long timestamp) {
        FeedRecord blockingRecord = null;

        long blockingEventMillis = before ? 0 : Long.MAX_VALUE;

        List<FeedRecord> feedRecords = before ?
                domainService.getPreviousRecordsByPaddock(FeedRecord.class, "paddock", paddockId, timestamp) :
                domainService.getNextRecordsByPaddock(FeedRecord.class, "paddock", paddockId, timestamp);
        for(FeedRecord record : feedRecords) {
            if(before) {
                if (record.getApplicationDate() > blockingEventMillis) {
                    blockingEventMillis = record.getApplicationDate();
                    blockingRecord = record;
                }
            }else{
                if (record.getApplicationDate() < blockingEventMillis) {
                    blockingEventMillis = record.getApplicationDate();
                    blockingRecord = record;
                }
            }

        }
        return blockingRecord;
    }

    /**
     * The query matches records whose fromPaddock equals this record's fromPaddock or whose
     * toPaddock equals its toPaddock, active only (state 0) and on the same application date, so
     * the given record itself is included if active.
     */
    List<MovementRecord> simultaneousRecords(MovementRecord movementRecord) {
        // find other movement records which have the same date and paddock as the given record
        String query = "SELECT * FROM " + MovementRecord.class.getSimpleName() +
                " WHERE state = 0" +
                " AND applicationDate = ?" +
                " AND (fromPaddock = ? OR toPaddock = ?)";
        List<MovementRecord> records = new ArrayList<>();
        CursorList<MovementRecord> cursorList = null;
        // The cursor is closed in finally even when the query or copy throws.
        try {
            ManyQuery<MovementRecord> manyQuery = Query.many(MovementRecord.class, query,
                    movementRecord.getApplicationDate(),
                    movementRecord.getFromPaddock(),
                    movementRecord.getToPaddock());
            cursorList = manyQuery.get();
            records.addAll(cursorList.asList());
        } finally {
            if (cursorList != null) {
                cursorList.close();
            }
        }

        // Ids of all queried records are gathered first so a linked record already in the result
        // is not fetched again.
        Set<String> ids = new HashSet<>();
        for(MovementRecord record : records) {
            ids.add(record.getUuid());
        }

        // Linked records are appended to a copy, since appending to the list being iterated would
        // fail.
        List<MovementRecord> allRecords = new ArrayList<>(records);
        for(MovementRecord record : records) {
            if (MovementRecord.MovementType.EDIT.equals(record.getTypeEnum())) {
                // don't block if it's an edit of a safe field
                Map<String, Pair<Object, Object>> edits = record.getEdits();
                Set<String> editedFields = edits.keySet();
                editedFields.removeAll(SAFE_EDIT_FIELDS);
                if (editedFields.isEmpty()) {
                    continue;
                }
            }

            // Records that do not block keep their place in the result, but their linked records
            // are not fetched.
            if (SAFE_MOVEMENT_RECORD_TYPES.contains(record.getTypeEnum())) {
                // don't block if it's a safe record type
                continue;
            }

            String linkedAction = record.getLinkedAction();
            if (linkedAction != null && !ids.contains(linkedAction)) {
                // this record is linked to another one via the linkedAction field
                ids.add(linkedAction);
                // Only one level of links is followed, because the loop runs over the queried
                // records and not over linked ones added later; a link with no active record is
                // skipped.
                MovementRecord linkedRecord = domainService.getActiveItemById(MovementRecord.class, linkedAction);
                if (linkedRecord != null) allRecords.add(linkedRecord);
            }
        }
        return allRecords;
    }
}
