/*
 * Keeps mating ("join") links between livestock mobs consistent as mobs enter or leave a paddock,
 * split, change size or are purged. When mobs enter, each eligible entering mob is paired with
 * each eligible mob of the complementary mating type already in the paddock. Each pairing writes a
 * start-join record and a JoinInfo entry on both sides. When a mob leaves, end-join records
 * carrying the elapsed whole days are written for both partners and the links are cleared. Other
 * methods rebuild a mob's current joins from its stored start/end records, or recompute end-join
 * durations after record dates change, and every write goes through the caller's Transaction.
 */
package com.obnetec.app.services.mob;

import android.util.Log;

import com.obnetec.api.model.AssetType;
import com.obnetec.api.model.Item;
import com.obnetec.api.model.Subtype;
import com.obnetec.app.domain.DomainService;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.animals.TypeAndSubTypes;
import com.obnetec.domain.model.animals.joining.JoinInfo;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.EndJoinRecord;
import com.obnetec.domain.model.record.MovementRecord;
import com.obnetec.domain.model.record.Record;
import com.obnetec.domain.model.record.RecordFactory;
import com.obnetec.domain.model.record.StartJoinRecord;
import com.obnetec.domain.persistence.ManyQuery;
import com.obnetec.domain.persistence.Query;
import com.obnetec.domain.persistence.Transaction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.Days;

import timber.log.Timber;

public class JoiningService {
    public static final String TAG = JoiningService.class.getName();

    /**
     * Orders records by ascending application date, with equal dates comparing as 0; wrapped in
     * Collections.reverseOrder it puts the newest record first.
     */
    private final static Comparator<Record> APP_DATE_COMPARATOR = new Comparator<Record>() {
        @Override
        public int compare(Record o1, Record o2) {
            // Explicit comparisons return -1, 0 or 1 without subtracting the two dates.
            return (o1.getApplicationDate() == o2.getApplicationDate()) ? 0 :
                    (o1.getApplicationDate() > o2.getApplicationDate()) ? 1 : -1;
        }
    };

    /**
     * Passed to every save, and supplies the farm name used for mob lookups through
     * mobStateService.
     */
    private User user;
    private DomainService domainService;
    private RecordFactory recordFactory;
    private MobStateService mobStateService;

    public JoiningService(User user, DomainService domainService, MobStateService mobStateService, RecordFactory recordFactory) {
        this.user = user;
        this.domainService = domainService;
        this.mobStateService = mobStateService;
        this.recordFactory = recordFactory;

    }

    /**
     * Returns true if at least one pair was joined. enteringMobs must not be empty, because the
     * candidate mates are found once, from the first mob's asset type only. For example, a CATTLE
     * mob entering yields BULL mobs in targetPaddock with subtype BullWeaners or Bulls as
     * candidates. An entering mob of another type is still filtered per pair by
     * mobsAreEligibleToJoin inside attemptJoin.
     */
    boolean generateEntryRecordsForMultipleMobs(
            Transaction trans,
            Collection<MobLivestockGroup> enteringMobs,
            Pasture targetPaddock,
            long applicationDate,
            long lastModDate) {

        boolean mobsJoined = false;

        Timber.d("Attempting joins");
        // next() on an empty collection throws NoSuchElementException.
        AssetType typeMovingIn = enteringMobs.iterator().next().getAssetType();

        List<MobLivestockGroup> candidateMates = getCandidateMatesForType(typeMovingIn, targetPaddock);
        Timber.d("candidate mates are: %s", candidateMates.toString());

        for (MobLivestockGroup enteringMob : enteringMobs) {

            Timber.d("can we join with %s : %s", enteringMob.getTitle(), enteringMob.getSubtype());

            // Ineligible entering mobs are skipped entirely, so they gain no joins and leave the
            // result unchanged.
            if (enteringMob.isEligibleToJoin()) {

                Timber.d("%s is eligible", enteringMob.getTitle(), enteringMob.isEligibleToJoin());

                for (MobLivestockGroup mobInPaddock : candidateMates) {
                    if (mobInPaddock.isEligibleToJoin()) {

                        Timber.d("%s is eligible", mobInPaddock.getTitle());
                        // The |= keeps the result true once any pair joins, while every remaining
                        // pair is still tried.
                        mobsJoined |= attemptJoin(trans, enteringMob, mobInPaddock, applicationDate, lastModDate);
                    } else {
                        Timber.d("%s is not eligible", mobInPaddock.getTitle());
                    }
                }

            } else {
                Timber.d("cannot join");
            }

        }

        return mobsJoined;
    }

    /**
     * Joins one pair only if the paddock mob is eligible, the entering mob's subtype is an allowed
     * mate for the paddock mob's type, and the two are not already joined. Both records are
     * created and both JoinInfo entries added before anything is saved. Each side's entry holds
     * the other mob's uuid, title and size, plus the uuid of its own record's inner movement
     * record.
     */
    private boolean attemptJoin(Transaction trans, MobLivestockGroup enteringMob, MobLivestockGroup mobInPaddock, long applicationDate, long lastModDate) {

        boolean mobsJoined = false;

        Timber.d("attempting join for %s and %s", enteringMob.getTitle(), mobInPaddock.getTitle());

        // Eligibility is checked in one direction only: for a BULL paddock mob, an entering CATTLE
        // mob with subtype Cows passes, but one with subtype Bulls does not.
        if (mobInPaddock.isEligibleToJoin() && mobsAreEligibleToJoin(mobInPaddock, enteringMob)) {

            // check that the mobs aren't already joining each other
            if (!enteringMob.getJoiningSummary().isCurrentlyJoiningWith(mobInPaddock.getUuid())) {

                try {

                    StartJoinRecord enteringMobRecord = recordFactory.createStartJoinRecord(enteringMob, applicationDate, lastModDate, mobInPaddock);
                    enteringMob.addJoin(enteringMobRecord.getInnerMovementRecord().getUuid(), mobInPaddock.getUuid(),
                            mobInPaddock.getTitle(), applicationDate, mobInPaddock.getMobSize());

                    StartJoinRecord mobInPaddocksRecord = recordFactory.createStartJoinRecord(mobInPaddock, applicationDate, lastModDate, enteringMob);
                    mobInPaddock.addJoin(mobInPaddocksRecord.getInnerMovementRecord().getUuid(), enteringMob.getUuid(),
                            enteringMob.getTitle(), applicationDate, enteringMob.getMobSize());

                    // Each record is saved before the mob that now references it.
                    enteringMobRecord.save(trans, user);
                    enteringMob.save(trans, user);
                    mobInPaddocksRecord.save(trans, user);
                    mobInPaddock.save(trans, user);

                    mobsJoined = true;

                } catch (Exception e) {
                    // Flags the shared transaction as unsuccessful before rethrowing; precise
                    // rethrow lets this compile without a throws clause, since the try body can
                    // only throw unchecked exceptions.
                    trans.setSuccessful(false);
                    throw e;
                }
            }
        }

        return mobsJoined;
    }

    /**
     * Not symmetric: checks only otherMob's subtype name against the mates of mob's asset type.
     * With mob a RAM, otherMob subtype "Ewes" gives true and "Rams" gives false. For a type
     * outside the four handled by getMatingTypeFor, only the None subtype matches.
     */
    boolean mobsAreEligibleToJoin(MobLivestockGroup mob, MobLivestockGroup otherMob) {

        boolean canJoin = false;

        List<Subtype> subtypes = getMatingTypeFor(mob.getAssetType()).getSubtypes();

        for (Subtype subtype : subtypes) {
            if (subtype.name().equals(otherMob.getSubtype())) {
                canJoin = true;
                break;
            }
        }

        return canJoin;
    }


    /**
     * Ends every current join of each mob in list order, using the same dates for all of them.
     */
    void endJoinsForMultipleMobs(Transaction transaction, List<MobLivestockGroup> exitingMobs, long applicationDate, long lastModDate) {

        for (MobLivestockGroup exitingMob : exitingMobs) {
            endJoinsForMob(transaction, applicationDate, lastModDate, exitingMob);
        }
    }

    /**
     * Does nothing unless the mob is joining. For each current join, both partners get an end-join
     * record with the same duration, and the partner drops its link to the exiting mob. A partner
     * that can no longer be found instead triggers a purge of every join still naming it. Duration
     * is counted in whole days, so a join started 10 days and 5 hours before applicationDate
     * records 10.
     */
    void endJoinsForMob(Transaction trans, long applicationDate, long lastModDate, MobLivestockGroup exitingMob) {

        if (exitingMob.getJoiningSummary().isJoining()) {
            Set<JoinInfo> currentJoins = exitingMob.getJoiningSummary().getCurrentJoins();
            for (JoinInfo join : currentJoins) {

                //remove join on both sides
                MobLivestockGroup mobJoiningWith = mobStateService.getMob(user.getFarmName(), join.getMobJoiningWithUuid());

                // A null result means the partner mob no longer exists in the state service.
                if (mobJoiningWith != null) {
                    DateTime startJoiningDate = new DateTime(join.getJoinStartDate());
                    DateTime endJoiningDate = new DateTime(applicationDate);
                    int joiningDurationInDays = Days.daysBetween(startJoiningDate, endJoiningDate).getDays();

                    EndJoinRecord exitingMobRecord = recordFactory.createEndJoinRecord(exitingMob, applicationDate, lastModDate, mobJoiningWith, joiningDurationInDays);
                    exitingMobRecord.save(trans, user);

                    EndJoinRecord mobInPaddocksRecord = recordFactory.createEndJoinRecord(mobJoiningWith, applicationDate, lastModDate, exitingMob, joiningDurationInDays);
                    mobInPaddocksRecord.save(trans, user);

                    mobJoiningWith.removeJoin(exitingMob);
                    mobJoiningWith.save(trans, user);
                } else {
                    purgeJoinRecordsForDeletedMob(trans, join.getMobJoiningWithUuid());
                }
            }

            // Cleared only after the loop has finished iterating currentJoins, then saved so the
            // exiting mob ends with no joins.
            exitingMob.clearAllCurrentJoins();
            exitingMob.save(trans, user);

        }
    }

    // cleans up joins that still refer to a mob which no longer exists
    private void purgeJoinRecordsForDeletedMob(Transaction trans, String mobJoiningWithUuid) {
        // Removes the vanished mob's uuid from each mob summary that still lists it, then marks
        // every start/end join record mentioning that uuid as purged.
        Log.e(TAG, String.format("Removing joining for deleted mob: %s. This shouldn't have happened.", mobJoiningWithUuid));

        List<MobLivestockGroup> mobsJoiningWith = domainService.getMobsCurrentlyJoiningWith(mobJoiningWithUuid);

        for(MobLivestockGroup mob : mobsJoiningWith) {
            mob.getJoiningSummary().removeJoin(mobJoiningWithUuid);
        }

        purgeJoiningMovementRecords(trans, mobJoiningWithUuid);
    }

    /**
     * The source mob keeps its joins; each partner's entry for it is rewritten with the source's
     * reduced size. The newly split target mob gets an end-join record against each partner, and
     * the partner gets one naming the target, both using the source join's elapsed days. No join
     * is added to targetMob here.
     */
    void endJoinsForNewlySplitMob(Transaction trans, long applicationDate, long lastModDate, MobLivestockGroup sourceMob, MobLivestockGroup targetMob) {

        if (sourceMob.getJoiningSummary().isJoining()) {
            Set<JoinInfo> currentJoins = sourceMob.getJoiningSummary().getCurrentJoins();
            for (JoinInfo join : currentJoins) {

                //update the join details in the remaining sourceMob
                MobLivestockGroup mobJoiningWith = mobStateService.getMob(user.getFarmName(), join.getMobJoiningWithUuid());
                // A partner that no longer exists, or no longer lists the source mob, is skipped.
                JoinInfo sourceJoinInfo = mobJoiningWith == null ? null : mobJoiningWith.getJoiningSummary().getJoinInfoFor(sourceMob.getUuid());
                if (sourceJoinInfo == null) {
                    continue;
                }
                // Copies the partner's existing entry unchanged except for the size, which becomes
                // the source mob's size after the split.
                JoinInfo updatedJoinInfo = new JoinInfo(
                        sourceJoinInfo.getStartJoinRecordUuid(),
                        sourceJoinInfo.getMobJoiningWithUuid(),
                        sourceJoinInfo.getMobJoiningWithTitle(),
                        sourceJoinInfo.getJoinStartDate(),
                        sourceMob.getSize());
                mobJoiningWith.updateJoinInfoForMob(sourceMob.getUuid(), updatedJoinInfo);
                mobJoiningWith.save(trans, user);

                // Measured from the source mob's own join start, so the split-off animals are
                // credited with the full time already spent joining.
                int joiningDurationInDays = getJoinDurationInDays(join, applicationDate);

                EndJoinRecord splitMobRecord = recordFactory.createEndJoinRecord(targetMob, applicationDate, lastModDate, mobJoiningWith, joiningDurationInDays);

                // the split mob's end-join record uses the source mob's paddock as both origin and destination
                splitMobRecord.getInnerMovementRecord().setFromPaddock(sourceMob.getPastureId());
                splitMobRecord.getInnerMovementRecord().setToPaddock(sourceMob.getPastureId());

                splitMobRecord.save(trans, user);

                // The partner's matching record names targetMob, so each side's history shows the
                // split-off group leaving.
                EndJoinRecord mobInPaddocksRecord = recordFactory.createEndJoinRecord(mobJoiningWith, applicationDate, lastModDate, targetMob, joiningDurationInDays);
                mobInPaddocksRecord.save(trans, user);
            }
        }
    }

    /**
     * Pushes this mob's current size into each partner's JoinInfo for it and saves each partner.
     * Joins whose partner is missing, or whose partner has no entry for this mob, are collected
     * and then dropped from this mob's summary. This method does not save the mob itself.
     */
    public void updateMobSizeOnCurrentJoinsForMob(Transaction trans, MobLivestockGroup mob) {
        if (mob.getJoiningSummary().isJoining()) {
            List<JoinInfo> failedJoins = new ArrayList<>();

            for (JoinInfo join : mob.getJoiningSummary().getCurrentJoins()) {
                MobLivestockGroup otherMob = mobStateService.getMob(user.getFarmName(), join.getMobJoiningWithUuid());

                if (otherMob != null) {
                    JoinInfo otherMobJoinInfo = otherMob.getJoiningSummary().getJoinInfoFor(mob.getUuid());
                    if (otherMobJoinInfo != null) {

                        JoinInfo updatedJoinInfo = new JoinInfo(
                                otherMobJoinInfo.getStartJoinRecordUuid(),
                                otherMobJoinInfo.getMobJoiningWithUuid(),
                                otherMobJoinInfo.getMobJoiningWithTitle(),
                                otherMobJoinInfo.getJoinStartDate(),
                                mob.getSize());

                        otherMob.updateJoinInfoForMob(mob.getUuid(), updatedJoinInfo);
                        otherMob.save(trans, user);

                    } else {
                        Log.e(TAG, String.format("Found non-existent joining info for valid mob when attempting to end active joining for mob '%s' (%s). Mob joining with was '%s' (%s). Failed for tenant %s. Removing join from mob.",
                                mob.getTitle(), mob.getUuid(), join.getMobJoiningWithTitle(), join.getMobJoiningWithUuid(), user.getEmailAddress()));
                        failedJoins.add(join);
                    }
                } else {
                    Log.e(TAG, String.format("Found non-existent mob when attempting to end active joining for mob '%s' (%s). Mob joining with was '%s' (%s). Failed for tenant %s. Removing joining activity from mob.",
                            mob.getTitle(), mob.getUuid(), join.getMobJoiningWithTitle(), join.getMobJoiningWithUuid(), user.getEmailAddress()));
                    failedJoins.add(join);
                }
            }

            // Removal waits until after the loop so the set being iterated is not changed
            // mid-iteration.
            for(JoinInfo failedJoin: failedJoins) {
                mob.getJoiningSummary().removeJoin(failedJoin.getMobJoiningWithUuid());
            }
        }
    }

    /**
     * Ends all of the mob's joins dated at the transaction time, then marks every start/end join
     * record naming its uuid as purged.
     */
    void purgeJoinRecordsForMob(Transaction trans, MobLivestockGroup purgedMob) {
        endJoinsForMob(trans, trans.getTransactionTime(), trans.getTransactionTime(), purgedMob);
        purgeJoiningMovementRecords(trans, purgedMob.getUuid());
    }

    private void purgeJoiningMovementRecords(Transaction trans, String purgedMobUuid) {
        // Matches START_JOIN and END_JOIN rows whose meta text contains "uuid":"<value>" anywhere,
        // so records naming the mob under any "uuid" key are caught. The uuid is escaped so that
        // %, _ and ! in it match literally.
        ManyQuery<MovementRecord> joiningRecords = Query.many(
                MovementRecord.class, "" +
                        "select * from MovementRecord where (type = 'START_JOIN' or type = 'END_JOIN') and meta like ? escape '!'",
                "%\"uuid\":\"" + escapeLikePattern(purgedMobUuid) + "\"%");

        // The rows are copied into a list before the result is closed, so the loop below works on
        // the list alone.
        List<MovementRecord> joinRecords = joiningRecords.get().asList();
        joiningRecords.get().close();

        for (Record joiningRecord : joinRecords) {
            Log.d(TAG, String.format("Purging join record: %s", joiningRecord));
            // Records are kept but marked PURGED, with the transaction time as their last-modified
            // date.
            joiningRecord.setLastModifiedDate(trans.getTransactionTime());
            joiningRecord.setState(Item.State.PURGED.getStateValue());
            joiningRecord.save(trans, user);
        }
    }

    /**
     * Escapes with '!' to match the query's escape clause. '!' is doubled first so the escapes
     * added for % and _ are not themselves escaped again; "a_b%" becomes "a!_b!%".
     */
    private static String escapeLikePattern(String value) {
        return value.replace("!", "!!").replace("%", "!%").replace("_", "!_");
    }

    /**
     * Returns mobs in targetPaddock matching the complementary type and its allowed subtypes for
     * typeMovingIn.
     */
    private List<MobLivestockGroup> getCandidateMatesForType(AssetType typeMovingIn, Pasture targetPaddock) {

        TypeAndSubTypes candidateTypes = getMatingTypeFor(typeMovingIn);
        Timber.d("candidates types for %s are %s", typeMovingIn, candidateTypes.toString());

        List<MobLivestockGroup> candidates = targetPaddock.getMobLiveStockGroupsMatching(candidateTypes);
        Timber.d("candidates in paddock are: %s", candidates.toString());
        return candidates;
    }

    /**
     * Counts whole days between the join start and applicationDate, dropping any partial day.
     */
    private int getJoinDurationInDays(JoinInfo join, long applicationDate) {
        DateTime startJoiningDate = new DateTime(join.getJoinStartDate());
        DateTime endJoiningDate = new DateTime(applicationDate);
        return Days.daysBetween(startJoiningDate, endJoiningDate).getDays();
    }

    /**
     * Maps each livestock type to the opposite-sex type and the subtypes it may join with: CATTLE
     * to bull subtypes, BULL to heifer and cow subtypes, SHEEP to ram subtypes, RAM to ewe
     * subtypes. Any other type gets the NONE/None pair.
     */
    TypeAndSubTypes getMatingTypeFor(AssetType typeMovingIn) {

        TypeAndSubTypes appropriateMates;

        switch (typeMovingIn) {

            case CATTLE:
                appropriateMates = new TypeAndSubTypes(AssetType.BULL, Subtype.BullWeaners, Subtype.Bulls);
                break;

            case BULL:
                appropriateMates = new TypeAndSubTypes(AssetType.CATTLE, Subtype.HeiferWeaners,
                        Subtype.Heifers,
                        Subtype.Cows);
                break;

            case SHEEP:
                appropriateMates = new TypeAndSubTypes(AssetType.RAM, Subtype.RamWeaners, Subtype.Rams);
                break;

            case RAM:
                appropriateMates = new TypeAndSubTypes(AssetType.SHEEP, Subtype.EweWeaners,
                        Subtype.EweHoggets,
                        Subtype.Ewes);
                break;

            default:
                appropriateMates = new TypeAndSubTypes(AssetType.NONE, Subtype.None);
                break;
        }

        return appropriateMates;
    }

    // Recalculates current joins by looking through actual records,
    // not by reading JoiningSummary for all mobs and looking for cross-references.
    List<MobLivestockGroup> recalculateCurrentJoins(Set<String> mobsToUpdate) {
        // Returns only the mobs that exist and are active, each with its joins rebuilt. None of
        // them is saved here.
        List<MobLivestockGroup> mobs = new ArrayList<>(mobsToUpdate.size());

        for (String mobId : mobsToUpdate) {
            MobLivestockGroup mob = domainService.getById(MobLivestockGroup.class, mobId);

            if (mob != null && mob.getItemState() == Item.State.ACTIVE.getStateValue()) {
                List<MovementRecord> startJoins = domainService
                        .getMovementRecordsForMobByType(MovementRecord.MovementType.START_JOIN.name(), mobId);
                // Sorting newest first lets the loop below keep the first record seen per partner,
                // which is that partner's most recent start-join.
                Collections.sort(startJoins, Collections.reverseOrder(APP_DATE_COMPARATOR));

                Map<String, MovementRecord> mostRecentStartJoinsByOtherMob = new HashMap<>();
                for (MovementRecord startJoin : startJoins) {
                    String otherMob = StartJoinRecord.getMobJoiningWith(startJoin);
                    if (otherMob != null && !mostRecentStartJoinsByOtherMob.containsKey(otherMob)) {
                        mostRecentStartJoinsByOtherMob.put(otherMob, startJoin);
                    }
                }

                List<MovementRecord> endJoins = domainService
                        .getMovementRecordsForMobByType(MovementRecord.MovementType.END_JOIN.name(), mobId);
                // Sorted newest first for the same reason, giving each partner's most recent
                // end-join.
                Collections.sort(endJoins, Collections.reverseOrder(APP_DATE_COMPARATOR));

                Map<String, MovementRecord> mostRecentEndJoinsByOtherMob = new HashMap<>();
                for (MovementRecord endJoin : endJoins) {
                    String otherMob = EndJoinRecord.getMobJoiningWith(endJoin);
                    if (otherMob != null && !mostRecentEndJoinsByOtherMob.containsKey(otherMob)) {
                        mostRecentEndJoinsByOtherMob.put(otherMob, endJoin);
                    }
                }

                // for each other mob, if last end join is before the last start join,
                // add in 'current join'
                List<MovementRecord> ongoingJoins = new ArrayList<>();
                for (String otherMob : mostRecentStartJoinsByOtherMob.keySet()) {
                    MovementRecord startJoin = mostRecentStartJoinsByOtherMob.get(otherMob);
                    MovementRecord endJoin = mostRecentEndJoinsByOtherMob.get(otherMob);

                    // A join is ongoing when there is no end-join or the last end-join precedes
                    // the last start-join. Equal dates count as ended: start 7 with end 5 is
                    // ongoing, while start 5 with end 5 is not.
                    if ((endJoin == null) || (endJoin.getApplicationDate() < startJoin.getApplicationDate())) {
                        ongoingJoins.add(startJoin);
                    }
                }

                // All joins are cleared and rebuilt from the records. Partners that are missing or
                // not active are left out, so their joins disappear from the mob.
                mob.clearAllCurrentJoins();
                for (MovementRecord ongoingJoin : ongoingJoins) {
                    String otherMobId = StartJoinRecord.getMobJoiningWith(ongoingJoin);
                    if (otherMobId != null) {
                        MobLivestockGroup otherMob = domainService.getById(MobLivestockGroup.class, otherMobId);
                        if (otherMob != null && otherMob.getItemState() == Item.State.ACTIVE.getStateValue()) {
                            mob.addJoin(
                                    ongoingJoin.getUuid(),
                                    otherMobId,
                                    otherMob.getTitle(),
                                    ongoingJoin.getApplicationDate(),
                                    otherMob.getSize()
                            );
                        }
                    }
                }

                mobs.add(mob);
            }
        }

        return mobs;
    }

    /**
     * For each end-join, finds the latest start-join of the same mob with the same partner dated
     * at or before it, and recomputes the duration from that pair. End-joins with no such
     * start-join are left out of the returned list.
     */
    List<MovementRecord> refreshEndJoins(List<MovementRecord> endJoinsToAdjust) {
        List<MovementRecord> adjustedRecords = new ArrayList<>(endJoinsToAdjust.size());

        for (MovementRecord endJoin : endJoinsToAdjust) {
            List<MovementRecord> startJoins = domainService
                    .getMovementRecordsForMobByType(MovementRecord.MovementType.START_JOIN.name(), endJoin.getMobId());
            Collections.sort(startJoins, Collections.reverseOrder(APP_DATE_COMPARATOR));

            MovementRecord correspondingStartJoin = null;
            String otherEndJoinMob = EndJoinRecord.getMobJoiningWith(endJoin);
            for (MovementRecord startJoin : startJoins) {
                // Start-joins dated after the end-join cannot belong to it; an equal date is still
                // accepted.
                if (startJoin.getApplicationDate() > endJoin.getApplicationDate()) {
                    continue;
                }

                String otherMob = StartJoinRecord.getMobJoiningWith(startJoin);

                if ((otherMob != null) && otherMob.equals(otherEndJoinMob)) {
                    correspondingStartJoin = startJoin;
                    break;
                }
            }

            if (correspondingStartJoin != null) {
                adjustedRecords.add(adjustEndJoinDuration(correspondingStartJoin, endJoin));
            } else {
                // no matching start join: leave this end-join untouched
                Timber.d("Could not find a corresponding start join for end-join %s", endJoin.getUuid());
            }
        }

        return adjustedRecords;
    }

    /**
     * The reverse of refreshEndJoins: for each start-join, finds the earliest end-join of the same
     * mob with the same partner dated at or after it. Only records that found a match are returned
     * with a recalculated duration.
     */
    List<MovementRecord> refreshEndJoinsForStartJoins(List<MovementRecord> adjustedStartJoins) {
        List<MovementRecord> adjustedRecords = new ArrayList<>(adjustedStartJoins.size());

        for (MovementRecord startJoin : adjustedStartJoins) {
            List<MovementRecord> endJoins = domainService
                    .getMovementRecordsForMobByType(MovementRecord.MovementType.END_JOIN.name(), startJoin.getMobId());
            // Ascending order here, so the first match is the nearest end-join that follows the
            // start.
            Collections.sort(endJoins, APP_DATE_COMPARATOR);

            MovementRecord correspondingEndJoin = null;
            String otherStartJoinMob = StartJoinRecord.getMobJoiningWith(startJoin);
            for (MovementRecord endJoin : endJoins) {
                if (endJoin.getApplicationDate() < startJoin.getApplicationDate()) {
                    continue;
                }

                String otherMob = EndJoinRecord.getMobJoiningWith(endJoin);

                if ((otherMob != null) && otherMob.equals(otherStartJoinMob)) {
                    correspondingEndJoin = endJoin;
                    break;
                }
            }

            if (correspondingEndJoin != null) {
                adjustedRecords.add(adjustEndJoinDuration(startJoin, correspondingEndJoin));
            }
        }

        return adjustedRecords;
    }

    /**
     * Keeps the end-join's partner uuid, title and size and replaces only the duration. A start 3
     * days and 2 hours before the end gives 3. Returns the updated inner movement record without
     * saving it.
     */
    private MovementRecord adjustEndJoinDuration(MovementRecord startJoin, MovementRecord endJoin) {
        EndJoinRecord record = EndJoinRecord.parse(endJoin);
        String originalUuid = record.getJoiningMobUuid();
        String originalTitle = record.getJoiningMobTitle();
        int originalSize = record.getJoiningMobSize();
        int newDurationInDays = Days.daysBetween(
                new DateTime(startJoin.getApplicationDate()),
                new DateTime(endJoin.getApplicationDate())
        ).getDays();
        record.setMobJoiningWith(originalUuid, originalTitle, originalSize, newDurationInDays);
        return record.getInnerMovementRecord();
    }
}
