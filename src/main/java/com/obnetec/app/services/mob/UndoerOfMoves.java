/*
 * Reverses a group of mob movement records that were applied together, restoring the affected mobs
 * and purging the records. canUndo first checks whether other movement or feed records on the same
 * mobs or paddocks block the reversal. undo then pairs linked records, sorts the pairs, and lets
 * handleRecordPairDelete work out, per record type, which records to purge and which in-memory mob
 * changes to make, without writing anything. Only after every pair has been handled does undo open
 * one transaction that purges records, rewrites DSE records, purges feed-on-offer records, saves
 * mobs and recalculated joins, and then invalidates the mob state service. Mob objects are shared
 * between handlers through the affectedMobs map, so several records touching one mob build up
 * their changes on the same instance.
 */
package com.obnetec.app.services.mob;

import android.support.v4.util.Pair;

import com.obnetec.api.model.Item;
import com.obnetec.app.domain.DomainService;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.animals.Origin;
import com.obnetec.domain.model.record.BoughtRecord;
import com.obnetec.domain.model.record.DeathRecord;
import com.obnetec.domain.model.record.FeedOnOfferRecord;
import com.obnetec.domain.model.record.FeedRecord;
import com.obnetec.domain.model.record.MovementRecord;
import com.obnetec.domain.model.record.MovementRecord.MovementType;
import com.obnetec.domain.model.record.Record;
import com.obnetec.domain.model.record.SaleRecord;
import com.obnetec.domain.model.record.WeightRecord;
import com.obnetec.domain.persistence.Transaction;
import com.obnetec.domain.persistence.TransactionFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class UndoerOfMoves {

    /**
     * Maps MovementType names to weights that only the comparator in pair uses. Types not in the
     * map count as 0, so among same-time pairs they sort after CREATED (10) and before REDUCEEDIT
     * (-10).
     */
    private static final Map<String, Integer> TYPE_ORDER =
            new HashMap<>();
    static {
        // Tie-break weights for records that share the same applicationDate.
        TYPE_ORDER.put(MovementType.DSE.name(), -50);
        TYPE_ORDER.put(MovementType.REDUCEEDIT.name(), -10);
        TYPE_ORDER.put(MovementType.CREATED.name(), 10);
        TYPE_ORDER.put(MovementType.BOUGHT.name(), 11);
        TYPE_ORDER.put(MovementType.MOVE.name(), 12);
        TYPE_ORDER.put(MovementType.SPLIT.name(), 13);
        TYPE_ORDER.put(MovementType.REDUCE.name(), 14);
        TYPE_ORDER.put(MovementType.SOLD.name(), 100);
        TYPE_ORDER.put(MovementType.DEATH.name(), 110);
    }

    private final DomainService domainService;
    private final MobMovementService mobMovementService;
    private final MobStateService mobStateService;
    private final JoiningService joiningService;

    /**
     * Only the four collaborators are held; undo and canUndo build all their working sets afresh
     * on each call, so no state carries over between calls.
     */
    public UndoerOfMoves(DomainService domainService,
                         MobMovementService mobMovementService,
                         MobStateService mobStateService,
                         JoiningService joiningService) {
        this.domainService = domainService;
        this.mobMovementService = mobMovementService;
        this.mobStateService = mobStateService;
        this.joiningService = joiningService;
    }

    /**
     * Delegates to the movement service for the records applied together with the given one; that
     * list is what a caller hands to canUndo and undo.
     */
    public List<MovementRecord> relatedRecords(MovementRecord record) {
        return mobMovementService.simultaneousRecords(record);
    }

    /**
     * Changes nothing; it only reports whether other records stand in the way of undoing the
     * group. applyTime is passed unchanged to each blocking-record query.
     */
    public UndoReport canUndo(List<MovementRecord> simultaneousRecords, long applyTime) {
        Set<String> mobs = new HashSet<>();
        Set<String> paddocks = new HashSet<>();
        Set<String> toIgnore = new HashSet<>();
        for(MovementRecord record : simultaneousRecords) {
            mobs.add(record.getMobId());
            // A paddock id of "-1" is left out. The sets dedupe ids, so each mob and paddock is
            // queried once even when several records in the group share it.
            if (!"-1".equals(record.getFromPaddock())) {
                paddocks.add(record.getFromPaddock());
            }
            if (!"-1".equals(record.getToPaddock())) {
                paddocks.add(record.getToPaddock());
            }
            // The group's own uuids are passed to the movement queries so the group cannot block
            // its own undo; the feed-record query does not take this set.
            toIgnore.add(record.getUuid());
        }
        UndoReport undoReport = new UndoReport();
        // check mobs.
        for (String mobId : mobs) {
            // The service returns one record per mob, and null means nothing blocks that mob.
            MovementRecord movementRecord = mobMovementService.nextBlockingMovementRecord(mobId, applyTime, toIgnore);
            if (movementRecord != null)  {
                undoReport.blockingMovements.add(movementRecord);
            }
        }
        for (String paddockId : paddocks) {
            MovementRecord movementRecord = mobMovementService.nextBlockingPaddockMovementRecord(paddockId, applyTime, toIgnore);
            if (movementRecord != null) {
                undoReport.blockingMovements.add(movementRecord);
            }
            FeedRecord feedRecord = mobMovementService.nextBlockingPaddockFeedRecord(paddockId, applyTime);
            if (feedRecord != null) {
                undoReport.blockingFeeds.add(feedRecord);
            }
        }

        // One blocking movement or feed record is enough to refuse the undo. Both lists are still
        // filled completely, so every blocker found can be shown.
        if (!undoReport.blockingMovements.isEmpty() || !undoReport.blockingFeeds.isEmpty()) {
            undoReport.canUndo = false;
        }

        return undoReport;
    }

    /**
     * Works in two phases. First every pair is turned into pending purges and in-memory mob
     * changes. Only if all pairs are supported is anything written, inside one transaction.
     * Returns false without touching storage when a pair cannot be undone; otherwise returns the
     * transaction's success flag.
     */
    public boolean undo(List<MovementRecord> simultaneousRecords, User user) {
        Collection<Pair<MovementRecord, MovementRecord>> pairs = pair(simultaneousRecords);

        // Tracks records which have been processed, since a record can appear in more than one pair.
        Set<String> processed = new HashSet<>();

        // Collect of the records to be purged.
        List<Record> purges = new ArrayList<>();

        // Mobs whose state is changed by the undo and need saving.
        Map<String, MobLivestockGroup> affectedMobs = new HashMap<>();

        // Track any affected mobs (or destinations) that belong to joins...
        Set<String> potentiallyAffectedMobs = new HashSet<>();

        // Stays true only while every handled pair is supported; the first unsupported pair ends
        // the loop.
        boolean allClear = true;
        for (Pair<MovementRecord, MovementRecord> pair : pairs) {
            MovementRecord from = pair.first;
            MovementRecord to = pair.second;

            // The handler switches on the from record's type, so a pair without one cannot be
            // handled. The sort in pair puts such pairs at the front, so one of them stops undo
            // before any other pair is looked at.
            if (from == null) {
                Timber.e("From record was null in UndoerOfMoves#undo - corresponding toRecord was %s", to != null ? to.getUuid() : "null");
                allClear = false;
                break;
            }

            // Protect against multiple cycles..
            if (processed.contains(from.getUuid())
                    || (to != null && processed.contains(to.getUuid()))) {
                // pair stores a pair under both records' uuids, so the same pair shows up twice in
                // the list; the second copy is skipped here.
                continue;
            }

            // Both uuids are marked before handling, so any later pair that shares either record
            // is skipped.
            processed.add(from.getUuid());
            if (to != null) processed.add(to.getUuid());

            // handleRecordPairDelete only collects work into purges, affectedMobs and
            // potentiallyAffectedMobs; nothing is saved at this point.
            allClear = handleRecordPairDelete(from, to, purges, affectedMobs, potentiallyAffectedMobs);

            if (!allClear) {
                break;
            }
        }

        // Returning here leaves storage untouched, since no transaction has been opened yet.
        if (!allClear) {
            return false;
        }

        // Every write below goes through this one transaction, and the success flag set on it is
        // what finish acts on.
        Transaction transaction = new TransactionFactory().createTransaction();
        try {

            // Because it is combined with &&, once a save or purge returns false, the remaining
            // save and markAsPurged calls are short-circuited and not made. The loops themselves
            // keep running, and their queries still run.
            boolean success = true;
            try {
                // For each mob, holds the application date of its purged size or paddock change;
                // DSE records from that time are rewritten below. put replaces earlier entries, so
                // if one mob has several such records in purges, the last one in list order wins.
                Map<String, Long> mobsWithModifiedRecords = new HashMap<>();
                // The paddock a mob was in before an undone sizeless split. Only SPLIT records
                // fill this.
                Map<String, String> fromPaddocks = new HashMap<>();
                // The mob size before an undone non-split size change, worked out as size minus
                // sizeChange. For example, size 40 with sizeChange -10 gives 50.
                Map<String, Integer> fromSizes = new HashMap<>();
                // Maps each paddock id to the application date of the last purged movement that
                // touched it, as either source or destination.
                Map<String, Long> affectedPaddocks = new HashMap<>();
                // purges also holds sale, death, feed, weight and bought records. For those,
                // markAsPurged is the only step taken.
                for (Record r : purges) {
                    success = success && r.markAsPurged(transaction, user);
                    if (r instanceof MovementRecord) {
                        MovementRecord movementRecord = (MovementRecord) r;
                        // A SPLIT with sizeChange 0 only moved the mob, so its old paddock is
                        // remembered. A SPLIT with a size change adds nothing to these maps.
                        if (MovementRecord.MovementType.SPLIT.equals(movementRecord.getTypeEnum())) {
                            if (movementRecord.getSizeChange() == 0) {
                                mobsWithModifiedRecords.put(movementRecord.getMobId(), movementRecord.getApplicationDate());
                                fromPaddocks.put(movementRecord.getMobId(), movementRecord.getFromPaddock());
                            }
                        } else if (movementRecord.getSizeChange() != 0) {
                            mobsWithModifiedRecords.put(movementRecord.getMobId(), movementRecord.getApplicationDate());
                            fromSizes.put(movementRecord.getMobId(), movementRecord.getSize() - movementRecord.getSizeChange());
                        }

                        // Only valid paddock ids are collected; empty and "-1" values are skipped.
                        String fromPaddock = movementRecord.getFromPaddock();
                        if (fromPaddock != null && !fromPaddock.isEmpty() && !"-1".equals(fromPaddock)) {
                            affectedPaddocks.put(fromPaddock, movementRecord.getApplicationDate());
                        }
                        String toPaddock = movementRecord.getToPaddock();
                        if (toPaddock != null && !toPaddock.isEmpty() && !"-1".equals(toPaddock)) {
                            affectedPaddocks.put(toPaddock, movementRecord.getApplicationDate());
                        }
                    }
                }
                // A mob found only through a size change has no oldPaddock entry, and one found
                // only through a split has no oldSize entry, so only the field that was captured
                // gets rewritten.
                for (String mobId : mobsWithModifiedRecords.keySet()) {
                    long startTime = mobsWithModifiedRecords.get(mobId);
                    String oldPaddock = fromPaddocks.get(mobId);
                    Integer oldSize = fromSizes.get(mobId);
                    // The DSE records the domain service returns for this mob and start time are
                    // set to the pre-undo paddock and size captured above, then saved in the same
                    // transaction.
                    List<MovementRecord> affectedRecords = domainService.getMovementRecordsForMobByTypeAfter(MovementType.DSE.name(), mobId, startTime);
                    for (MovementRecord record : affectedRecords) {
                        if (oldPaddock != null) {
                            // Both ends of the DSE record get the same paddock.
                            record.setFromPaddock(oldPaddock);
                            record.setToPaddock(oldPaddock);
                        }
                        if (oldSize != null) {
                            record.setSize(oldSize);
                        }

                        success = success && record.save(transaction, user);
                    }
                }

                for (String paddockId : affectedPaddocks.keySet()) {
                    long startTime = affectedPaddocks.get(paddockId);
                    // Each feed-on-offer record the domain service returns for the paddock and
                    // start time is purged, not adjusted.
                    List<FeedOnOfferRecord> affectedFoors = domainService.getFeedOnOfferRecordsOn(paddockId, startTime);
                    for (FeedOnOfferRecord foor : affectedFoors) {
                        success = success && foor.markAsPurged(transaction, user);
                    }
                }

                // Mobs are saved after the record purges. A mob that a handler marked PURGED also
                // has its remaining records purged through the domain service, in the same
                // transaction.
                for ( MobLivestockGroup mobLivestockGroup : affectedMobs.values()) {
                    success = success && mobLivestockGroup.save(transaction, user);
                    if (Item.State.PURGED.getStateValue() == mobLivestockGroup.getItemState()) {
                        domainService.purgeMobRecords(mobLivestockGroup.getUuid(), transaction, user);
                    }
                }

                // Joins are recalculated last, from the mob ids collected for START_JOIN and
                // END_JOIN records, and each mob returned is saved into the same transaction.
                List<MobLivestockGroup> joinsToBeSaved = joiningService.recalculateCurrentJoins(potentiallyAffectedMobs);
                for (MobLivestockGroup mob : joinsToBeSaved) {
                    success = success && mob.save(transaction, user);
                }
                transaction.setSuccessful(success);
            } catch (Exception e) {
                Timber.e(e, "Exception undoing mob history events.");
                transaction.setSuccessful(false);
            }
        } finally {
            transaction.finish();
            // Runs on success, failure and exception alike.
            mobStateService.invalidate();
        }

        return transaction.isSuccessful();
    }

    /**
     * Decides, from the from record's type, which records to purge and how to change mobs for one
     * pair, writing only into the passed collections. Returning false refuses the whole undo
     * before anything is written. Every mob is fetched through loadMob, so edits from earlier
     * pairs on the same mob are kept. If a mob cannot be loaded, its mob change is skipped, but
     * the records are still purged.
     */
    private boolean handleRecordPairDelete(MovementRecord from,
                                        MovementRecord to,
                                        List<Record> purgables,
                                        Map<String, MobLivestockGroup> affectedMobs,
                                        Set<String> potentiallyAffectedJoiningMobs) {
        boolean ok;
        switch (from.getTypeEnum()) {
            case START_JOIN: // fallthrough
            case END_JOIN: {
                // Join records change no mob fields here. The mob id is passed on so that undo
                // recalculates its joins.
                purgables.add(from);
                potentiallyAffectedJoiningMobs.add(from.getMobId());
                ok = true;
                break;
            }
            case DSE: // fallthrough
            case EDIT: // fallthrough
            case AGING: {
                // Just a change in field values; restore the previous values from the record meta.
                MobLivestockGroup mobLivestockGroup = loadMob(from.getMobId(), affectedMobs);
                if (mobLivestockGroup != null) {
                    try {
                        JSONArray edits = from.getMetaJson().optJSONArray("edits");
                        if (edits != null) {
                            undoMobEdits(mobLivestockGroup, edits);
                        }
                        affectedMobs.put(mobLivestockGroup.getUuid(), mobLivestockGroup);
                    } catch (JSONException e) {
                        // A failure to read the meta is only logged. The record is still purged
                        // and the undo goes on, but the fields are not restored and the mob is not
                        // queued for saving.
                        Timber.e(e, "Error getting edit record meta json.");
                    }
                }
                purgables.add(from);
                ok = true;
                break;
            }
            case SPLIT: {
                // Only splits without a size change can be undone on their own.
                if (from.getSizeChange() == 0) {
                    purgables.add(from);
                    MobLivestockGroup mobLivestockGroup = loadMob(from.getMobId(), affectedMobs);
                    if (mobLivestockGroup != null) {
                        // The mob returns to the paddock it split from, taken as the record's from
                        // paddock id.
                        mobLivestockGroup.setPastureId(from.getFromPaddock());
                        affectedMobs.put(mobLivestockGroup.getUuid(), mobLivestockGroup);
                    }
                    ok = true;
                } else {
                    // A SPLIT with a size change normally sits in the second slot of its REDUCE
                    // pair. Finding one in the from slot refuses the whole undo.
                    ok = false;
                }
                break;
            }
            case REDUCE: {
                // Size should be reset and the to, from records should be marked for purging.
                if (to != null && MovementType.SPLIT.equals(to.getTypeEnum())) {
                    // This split was made from a reduce. The to mob should be purged.
                    purgables.add(from);
                    // Both records are purged. The reduced mob gets its size back and the mob
                    // created by the split is purged.
                    purgables.add(to);
                    MobLivestockGroup mobLivestockGroup = loadMob(from.getMobId(), affectedMobs);
                    if (mobLivestockGroup != null) {
                        // The size before the reduce is size minus sizeChange; for example, size
                        // 30 with sizeChange -20 returns the mob to 50.
                        mobLivestockGroup.setSize(from.getSize() - from.getSizeChange());
                        affectedMobs.put(mobLivestockGroup.getUuid(), mobLivestockGroup);
                    }
                    mobLivestockGroup = loadMob(to.getMobId(), affectedMobs);
                    if (mobLivestockGroup != null) {
                        // Marked PURGED here; undo later saves this mob and purges its records.
                        mobLivestockGroup.setItemState(Item.State.PURGED);
                        affectedMobs.put(mobLivestockGroup.getUuid(), mobLivestockGroup);
                    }

                } else if (to != null && MovementType.MOVE.equals(to.getTypeEnum())) {
                    // This was a reduce to place. It needs to be deleted, the reduce restored, and
                    // the size of the to place reduced.
                    purgables.add(from);
                    purgables.add(to);
                    // This is a reduce into an existing mob: the source mob gets its size back and
                    // is made ACTIVE again.
                    MobLivestockGroup mobLivestockGroup = loadMob(from.getMobId(), affectedMobs);
                    if (mobLivestockGroup != null) {
                        mobLivestockGroup.setSize(from.getSize() - from.getSizeChange());
                        mobLivestockGroup.setItemState(Item.State.ACTIVE);
                        affectedMobs.put(mobLivestockGroup.getUuid(), mobLivestockGroup);
                    }
                    mobLivestockGroup = loadMob(to.getMobId(), affectedMobs);
                    if (mobLivestockGroup != null) {
                        // The destination loses what it gained; for example, size 70 with
                        // sizeChange 20 goes back to 50.
                        mobLivestockGroup.setSize(to.getSize() - to.getSizeChange());
                        affectedMobs.put(mobLivestockGroup.getUuid(), mobLivestockGroup);
                    }
                } else {
                    // If there are cases caught by this, it means something is changing which is not a
                    // split or a move. The whole thing should end here with an error.
                    Timber.i("Invalid data?!");
                    // ok is set and the switch is left at once, so the ok = true below is never
                    // reached from this branch.
                    ok = false;
                    break;
                }

                // Reached only from the SPLIT and MOVE branches above.
                ok = true;
                break;
            }
            case REDUCEEDIT: {
                // A size edit: restore the previous size.
                if (from.getSizeChange() != 0) {
                    purgables.add(from);
                    MobLivestockGroup mobLivestockGroup = loadMob(from.getMobId(), affectedMobs);
                    if (mobLivestockGroup != null) {
                        mobLivestockGroup.setSize(from.getSize() - from.getSizeChange());
                        affectedMobs.put(mobLivestockGroup.getUuid(), mobLivestockGroup);
                    }
                    ok = true;
                } else {
                    ok = false;
                }
                break;
            }
            case CREATED: {
                // Could be a created from sizes, or a creation.
                if (from.getSizeChange() != from.getSize()) {
                    purgables.add(from);
                    MobLivestockGroup mobLivestockGroup = loadMob(from.getMobId(), affectedMobs);
                    if (mobLivestockGroup != null) {
                        mobLivestockGroup.setSize(from.getSize() - from.getSizeChange());
                        affectedMobs.put(mobLivestockGroup.getUuid(), mobLivestockGroup);
                    }
                    ok = true;
                } else {
                    purgables.add(from);
                    // The mob should just be deleted.
                    MobLivestockGroup mobLivestockGroup = loadMob(from.getMobId(), affectedMobs);
                    if (mobLivestockGroup != null) {
                        mobLivestockGroup.setItemState(Item.State.PURGED);
                        affectedMobs.put(mobLivestockGroup.getUuid(), mobLivestockGroup);
                    }
                    ok = true;
                }
                break;
            }
            case BOUGHT: {
                // The mob should just be deleted.
                purgables.add(from);
                MobLivestockGroup mobLivestockGroup = loadMob(from.getMobId(), affectedMobs);
                if (mobLivestockGroup != null) {
                    mobLivestockGroup.setItemState(Item.State.PURGED);
                    affectedMobs.put(mobLivestockGroup.getUuid(), mobLivestockGroup);
                }
                // The linked bought record, if one is found, is purged along with the movement
                // record; a missing one does not fail the undo.
                BoughtRecord br = domainService.getById(BoughtRecord.class, from.getLinkedAction());
                if (br != null) {
                    purgables.add(br);
                }
                ok = true;
                break;
            }
            case SOLD: {
                // This should reactivate the mob and delete the linked sale record, if there is one.
                purgables.add(from);
                SaleRecord saleRecord = domainService.getById(SaleRecord.class, from.getLinkedAction());
                if (saleRecord != null) {
                    purgables.add(saleRecord);
                }
                MobLivestockGroup mobLivestockGroup = loadMob(from.getMobId(), affectedMobs);
                if (mobLivestockGroup != null) {
                    // The size is restored as size minus sizeChange and the mob is made ACTIVE
                    // again; for example, size 0 with sizeChange -25 brings the mob back to 25.
                    mobLivestockGroup.setSize(from.getSize() - from.getSizeChange());
                    mobLivestockGroup.setItemState(Item.State.ACTIVE);
                    affectedMobs.put(mobLivestockGroup.getUuid(), mobLivestockGroup);
                }
                ok = true;
                break;
            }
            case DEATH: {
                // Similar handling to sold..
                purgables.add(from);
                DeathRecord deathRecord = domainService.getById(DeathRecord.class, from.getLinkedAction());
                if (deathRecord != null) {
                    purgables.add(deathRecord);
                }
                MobLivestockGroup mobLivestockGroup = loadMob(from.getMobId(), affectedMobs);
                if (mobLivestockGroup != null) {
                    // Handled the same way as SOLD: size minus sizeChange, then reactivation.
                    mobLivestockGroup.setSize(from.getSize() - from.getSizeChange());
                    mobLivestockGroup.setItemState(Item.State.ACTIVE);
                    affectedMobs.put(mobLivestockGroup.getUuid(), mobLivestockGroup);
                }
                ok = true;
                break;
            }
            case FEED: {
                // Feed movements change no mob fields; only the movement record and its linked
                // feed record are purged.
                purgables.add(from);
                FeedRecord feedRecord = domainService.getById(FeedRecord.class, from.getLinkedAction());
                if (feedRecord != null) {
                    purgables.add(feedRecord);
                }
                ok = true;
                break;
            }
            case WEIGH: {
                // Undone like an edit, but the linked weight record is also purged. The movement
                // record itself is added after the edits are applied.
                WeightRecord weightRecord = domainService.getById(WeightRecord.class, from.getLinkedAction());
                if (weightRecord != null) {
                    purgables.add(weightRecord);
                }
                MobLivestockGroup mobLivestockGroup = loadMob(from.getMobId(), affectedMobs);
                if (mobLivestockGroup != null) {
                    try {
                        JSONArray edits = from.getMetaJson().optJSONArray("edits");
                        if (edits != null) {
                            undoMobEdits(mobLivestockGroup, edits);
                        }
                        affectedMobs.put(mobLivestockGroup.getUuid(), mobLivestockGroup);
                    } catch (JSONException e) {
                        Timber.e(e, "Error getting edit record meta json.");
                    }
                }
                purgables.add(from);
                ok = true;
                break;
            }
            default: {
                // Any type not listed, including MOVE in the from slot, is unsupported and refuses
                // the undo.
                Timber.e("Unsupported record type for undo move: %s", from.getTypeEnum().name());
                ok = false;
                break;
            }
        }

        return ok;
    }

    /**
     * Applies each edit object's previousValue to the mob, matched by its field name. Entries that
     * are not objects, have no field, or name an unknown field are skipped. Edits run in array
     * order, so if a field appears twice, the later entry wins.
     */
    private void undoMobEdits(MobLivestockGroup mobLivestockGroup, JSONArray edits) {
        for (int i = 0; i < edits.length(); i++) {
            JSONObject edit = edits.optJSONObject(i);
            if (edit != null)  {
                // With a null fallback, optString returns null for a missing key, which skips the
                // entry.
                String field = edit.optString("field", null);
                if (field != null) {
                    switch (field) {
                        case "title": {
                            // optString without a fallback gives an empty string when
                            // previousValue is absent, so text fields like this one are set to
                            // empty.
                            String val = edit.optString("previousValue");
                            mobLivestockGroup.setTitle(val);
                            break;
                        }
                        case "size": {
                            int val = edit.optInt("previousValue");
                            // optInt defaults to 0, so a missing or non-positive previous size is
                            // never applied.
                            if (val > 0) mobLivestockGroup.setSize(val);
                            break;
                        }
                        case "dse": {
                            // dse and weight are set to 0 when previousValue is absent.
                            double val = edit.optDouble("previousValue", 0);
                            mobLivestockGroup.setDse(val);
                            break;
                        }
                        case "weight": {
                            double val = edit.optDouble("previousValue", 0);
                            mobLivestockGroup.setWeight(val);
                            break;
                        }
                        case "description": {
                            String val = edit.optString("previousValue");
                            mobLivestockGroup.setDescription(val);
                            break;
                        }
                        case "dateOfBirth": {
                            long val = edit.optLong("previousValue", -1);
                            // A missing date defaults to -1 and, like 0, is not applied.
                            if (val > 0) mobLivestockGroup.setDateOfBirth(val);
                            break;
                        }
                        case "color": {
                            int val = edit.optInt("previousValue");
                            mobLivestockGroup.setColor(val);
                            break;
                        }
                        case "subtype": {
                            String val = edit.optString("previousValue", null);
                            // subtype and breeds are set only when previousValue is present.
                            if (val != null) mobLivestockGroup.setSubtype(val);
                            break;
                        }
                        case "breeds": {
                            String val = edit.optString("previousValue", null);
                            if (val != null) mobLivestockGroup.setBreeds(val);
                            break;
                        }
                        case "idNum": {
                            String val = edit.optString("previousValue");
                            mobLivestockGroup.setIdNum(val);
                            break;
                        }
                        case "tattoo": {
                            String val = edit.optString("previousValue");
                            mobLivestockGroup.setTattoo(val);
                            break;
                        }
                        case "studName": {
                            String val = edit.optString("previousValue");
                            mobLivestockGroup.setStudName(val);
                            break;
                        }
                        case "nlisId": {
                            String val = edit.optString("previousValue");
                            mobLivestockGroup.setNlisId(val);
                            break;
                        }
                        case "eid": {
                            String val = edit.optString("previousValue");
                            mobLivestockGroup.setEid(val);
                            break;
                        }
                        case "sireId": {
                            String val = edit.optString("previousValue");
                            mobLivestockGroup.setSireId(val);
                            break;
                        }
                        case "damId": {
                            String val = edit.optString("previousValue");
                            mobLivestockGroup.setDamId(val);
                            break;
                        }
                        case "origin": {
                            // A missing origin falls back to Bred.
                            String val = edit.optString("previousValue", Origin.Bred.name());
                            mobLivestockGroup.setOrigin(val);
                            break;
                        }
                        case "witholding": {
                            // Read with optInt, then widened to long for the setter.
                            long val = edit.optInt("previousValue");
                            mobLivestockGroup.setWitholding(val);
                            break;
                        }
                        case "esi": {
                            long val = edit.optInt("previousValue");
                            mobLivestockGroup.setEsi(val);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the copy already changed during this undo, if there is one, so changes from several
     * pairs land on one object. Otherwise it loads the mob from the domain service. Callers skip
     * their mob changes when null comes back.
     */
    private MobLivestockGroup loadMob(String groupId, Map<String, MobLivestockGroup> affectedMobs) {
        MobLivestockGroup mobLivestockGroup = affectedMobs.get(groupId);
        if (mobLivestockGroup == null) {
            mobLivestockGroup = domainService.getMobWithState(groupId, -1);
        }
        return mobLivestockGroup;
    }

    /**
     * Groups linked records into (from, to) pairs. Each record's pair is looked up under its own
     * uuid, then under its linked action id, and stored under its uuid. MOVE, REDUCE and SPLIT
     * records are also stored under the linked id. Example: REDUCE A is linked to SPLIT B, and B's
     * linked action is A. A gives (A, null) under A and B; then B fills it to (A, B), stored under
     * both keys again.
     */
    private Collection<Pair<MovementRecord, MovementRecord>> pair(List<MovementRecord> simultaneousRecords) {
        Map<String, Pair<MovementRecord, MovementRecord>> paired = new HashMap<>();
        for (MovementRecord record : simultaneousRecords) {
            Pair<MovementRecord, MovementRecord> pair = paired.get(record.getUuid());
            String correspondingId = record.getLinkedAction();
            if (pair == null && correspondingId != null) {
                pair = paired.get(correspondingId);
            }
            if (pair == null) {
                // Only create if it doesn't exist, so records are matched with an existing
                // counterpart where one is known.
                if (MovementType.MOVE.equals(record.getTypeEnum())) {
                    // Moves are destination records, so they take the second slot.
                    pair = Pair.create(null, record);
                } else if (MovementType.SPLIT.equals(record.getTypeEnum())
                        && record.getSizeChange() != 0) {

                    // A SPLIT with a size change is the new mob made by a REDUCE, so it also waits
                    // in the second slot. A sizeless SPLIT takes the first slot and is undone on
                    // its own.
                    pair = Pair.create(null, record);
                } else {
                    pair = Pair.create(record, null);
                }
            } else {
                // Fill whichever slot of the existing pair is still free.
                if (pair.first != null) {
                    // Pair's fields are final, so a new Pair replaces the old one. Only the keys
                    // put below see the new pair.
                    pair = Pair.create(pair.first, record);
                } else {
                    pair = Pair.create(record, pair.second);
                }
            }
            paired.put(record.getUuid(), pair);
            if (correspondingId != null) {
                // Only these three types share their pair with the linked id. For other types,
                // such as SOLD or FEED, the linked action names a separate record that
                // handleRecordPairDelete looks up.
                switch (record.getTypeEnum()) {
                    case MOVE:
                    case REDUCE:
                    case SPLIT: {
                        paired.put(correspondingId, pair);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }

        // Sort by application date, then by type weight. Pairs can be registered under more than
        // one key, so the list may contain duplicates.
        List<Pair<MovementRecord, MovementRecord>> pairs = new ArrayList<>(paired.values());
        Collections.sort(pairs, new Comparator<Pair<MovementRecord, MovementRecord>>() {


            @Override
            public int compare(Pair<MovementRecord, MovementRecord> p1, Pair<MovementRecord, MovementRecord> p2) {
                int ret;
                // Pairs without a from record compare as equal to each other.
                if (p1.first == null && p2.first == null) {
                    ret = 0;
                } else if (p1.first == null) {
                    // Pairs without a from record sort first.
                    ret = -1;
                } else if (p2.first == null) {
                    ret = 1;
                } else {
                    // Otherwise pairs are ordered by their from record's application date,
                    // earliest first.
                    long t1 = p1.first.getApplicationDate();
                    long t2 = p2.first.getApplicationDate();

                    if (t1 > t2) ret = 1;
                    else if (t1 < t2) ret = -1;
                    else {
                        // Same time: fall back to the type weights.
                        int order2 = 0;
                        // Weights are looked up by the type's name string. For example, at the
                        // same time, a DEATH pair (110) against a CREATED pair (10) gives 10 - 110
                        // = -100, so the DEATH pair is undone first, and a DSE pair (-50) comes
                        // last.
                        if (TYPE_ORDER.containsKey(p2.first.getType())) {
                            order2 = TYPE_ORDER.get(p2.first.getType());
                        }
                        int order1 = 0;
                        if (TYPE_ORDER.containsKey(p1.first.getType())) {
                            order1 = TYPE_ORDER.get(p1.first.getType());
                        }

                        // Note that order1, order2 is reversed, so higher-weighted types sort first.
                        ret = order2 - order1;
                    }
                }
                return ret;
            }
        });
        return pairs;
    }

    /**
     * The result of canUndo. canUndo starts out true and is set to false when either list is
     * non-empty.
     */
    public static class UndoReport {
        public final List<MovementRecord> blockingMovements = new ArrayList<>();
        public final List<FeedRecord> blockingFeeds = new ArrayList<>();
        public boolean canUndo = true;
    }
}
