/*
 * Finds the time window within which a movement record's application date may be moved, and
 * applies a new date to a batch of movement records. blockingTimeBefore and blockingTimeAfter
 * collect the record's mob and every paddock touched by the record and its optional linked
 * movement. They then ask MobMovementService for the nearest blocking movement or feed records on
 * each side, which gives a lower and an upper bound. adjustApplicationDate sets the new date on
 * each record and on the record its linked action id points to, and collects join records for
 * JoiningService to recompute. Every save goes through one Transaction, and MobStateService's
 * state is invalidated after each record and again at the end.
 */
package com.obnetec.app.services.mob;

import com.obnetec.app.domain.DomainService;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.record.BoughtRecord;
import com.obnetec.domain.model.record.DeathRecord;
import com.obnetec.domain.model.record.FeedRecord;
import com.obnetec.domain.model.record.MovementRecord;
import com.obnetec.domain.model.record.SaleRecord;
import com.obnetec.domain.model.record.WeightRecord;
import com.obnetec.domain.persistence.Transaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdjusterOfMoves {
    private final DomainService domainService;
    private final MobMovementService mobMovementService;
    private final MobStateService mobStateService;
    private final JoiningService joiningService;

    public AdjusterOfMoves(DomainService domainService, MobMovementService mobMovementService, MobStateService mobStateService, JoiningService joiningService) {
        this.domainService = domainService;
        this.mobMovementService = mobMovementService;
        this.mobStateService = mobStateService;
        this.joiningService = joiningService;
    }

    /**
     * Returns the latest application date among blocking records dated before this record, or 0 if
     * there are none. Mob movements, paddock movements and paddock feeds are all checked. For
     * example, if the mob's previous blocking move is at 100 and a paddock feed is at 150, the
     * result is 150.
     */
    public long blockingTimeBefore(MovementRecord record, MovementRecord linkedAction){
        long timestamp = record.getApplicationDate();

        // The set removes duplicate paddocks, so each one is queried once. If the record moves A
        // to B and the linked action moves B to C, the set is {A, B, C}.
        Set<String> paddockIds = new HashSet<>();

        // "-1" means the livestock is not in a paddock
        String toPaddockId = record.getToPaddock();
        if (!"-1".equals(toPaddockId)){
            paddockIds.add(toPaddockId);
        }
        String fromPaddockId = record.getFromPaddock();
        if (!"-1".equals(fromPaddockId)){
            paddockIds.add(fromPaddockId);
        }

        // The linked movement is optional; with null, only the record's own paddocks count.
        if (linkedAction != null){
            String linkedToPaddockId = linkedAction.getToPaddock();
            if (!"-1".equals(linkedToPaddockId)){
                paddockIds.add(linkedToPaddockId);
            }
            String linkedFromPaddockId = linkedAction.getFromPaddock();
            if (!"-1".equals(linkedFromPaddockId)){
                paddockIds.add(linkedFromPaddockId);
            }
        }


        // Starting at 0 means there is no lower bound when nothing earlier blocks.
        long blockingTime = 0;

        // The mob lookup uses only this record's mob id, not the linked action's, and passes an
        // empty exclusion set.
        MovementRecord mobRecord = mobMovementService.previousBlockingMovementRecord(record.getMobId(), timestamp, Collections.emptySet());
        if (mobRecord != null){
            blockingTime = Math.max(blockingTime, mobRecord.getApplicationDate());
        }

        for (String paddockId : paddockIds) {
            MovementRecord paddockRecord = mobMovementService.previousBlockingPaddockMovementRecord(paddockId, timestamp, Collections.emptySet());
            if (paddockRecord != null){
                blockingTime = Math.max(blockingTime, paddockRecord.getApplicationDate());
            }
            // Feed records in a paddock block a move just as movements into or out of it do.
            FeedRecord paddockFeed = mobMovementService.previousBlockingPaddockFeedRecord(paddockId, timestamp);
            if (paddockFeed != null){
                blockingTime = Math.max(blockingTime, paddockFeed.getApplicationDate());
            }

        }
        return blockingTime;
    }

    /**
     * Mirror of blockingTimeBefore: returns the earliest application date among later blocking
     * records, capped at the current system time. For example, if the next paddock movement is at
     * 500 and now is 900, the result is 500; with no later records it is now.
     */
    public long blockingTimeAfter(MovementRecord record, MovementRecord linkedAction){
        long timestamp = record.getApplicationDate();

        Set<String> paddockIds = new HashSet<>();

        // "-1" means the livestock is not in a paddock
        String toPaddockId = record.getToPaddock();
        if (!"-1".equals(toPaddockId)){
            paddockIds.add(toPaddockId);
        }
        String fromPaddockId = record.getFromPaddock();
        if (!"-1".equals(fromPaddockId)){
            paddockIds.add(fromPaddockId);
        }

        if (linkedAction != null){
            String linkedToPaddockId = linkedAction.getToPaddock();
            if (!"-1".equals(linkedToPaddockId)){
                paddockIds.add(linkedToPaddockId);
            }
            String linkedFromPaddockId = linkedAction.getFromPaddock();
            if (!"-1".equals(linkedFromPaddockId)){
                paddockIds.add(linkedFromPaddockId);
            }
        }


        // Starting from the current time keeps the upper bound from ever lying in the future.
        long blockingTime = System.currentTimeMillis();

        MovementRecord mobRecord = mobMovementService.nextBlockingMovementRecord(record.getMobId(), timestamp, Collections.emptySet());
        if (mobRecord != null){
            blockingTime = Math.min(blockingTime, mobRecord.getApplicationDate());
        }

        for (String paddockId : paddockIds) {
            MovementRecord paddockRecord = mobMovementService.nextBlockingPaddockMovementRecord(paddockId, timestamp, Collections.emptySet());
            if (paddockRecord != null){
                blockingTime = Math.min(blockingTime, paddockRecord.getApplicationDate());
            }
            FeedRecord paddockFeed = mobMovementService.nextBlockingPaddockFeedRecord(paddockId, timestamp);
            if (paddockFeed != null){
                blockingTime = Math.min(blockingTime, paddockFeed.getApplicationDate());
            }
        }
        return blockingTime;
    }

    /**
     * Returns whether the transaction ended successful. Once any save returns false, success stays
     * false, and the short-circuit "success &&" skips every later save call. The new date is still
     * set on the in-memory records.
     */
    public boolean adjustApplicationDate(List<MovementRecord> records, long newApplicationDate, User user) {
        // Distinct mob ids of START_JOIN records; their current joins are recalculated once each
        // after the loop.
        Set<String> joiningMobsToUpdate = new HashSet<>();
        // END_JOIN records whose end joins JoiningService refreshes after the loop.
        List<MovementRecord> endJoinsToAdjust = new ArrayList<>();
        // START_JOIN records whose matching end joins may need refreshing.
        List<MovementRecord> startJoinsForWithThereMayBeEndJoinsToAdjust = new ArrayList<>();

        // All saves share this transaction; its outcome is set only after every save has been
        // tried.
        Transaction transaction = new Transaction();
        boolean success = true;
        try {
            for (MovementRecord record : records) {

                // The date is set before the switch so that the save of this record, after the
                // switch, stores the new value.
                record.setApplicationDate(newApplicationDate);
                switch (record.getTypeEnum()) {
                    case DEATH:
                        // For these record types, the movement's linked action holds the id of the
                        // related record. If that record is not found, it is skipped without
                        // marking failure.
                        DeathRecord deathRecord = domainService.getById(DeathRecord.class, record.getLinkedAction());
                        if (deathRecord != null) {
                            deathRecord.setApplicationDate(newApplicationDate);
                            if (success && deathRecord.save(transaction, user)) {
                                success = true;
                            } else {
                                success = false;
                            }
                        }
                        break;
                    case SOLD:
                        SaleRecord saleRecord = domainService.getById(SaleRecord.class, record.getLinkedAction());
                        if (saleRecord != null) {
                            saleRecord.setApplicationDate(newApplicationDate);
                            if (success && saleRecord.save(transaction, user)) {
                                success = true;
                            } else {
                                success = false;
                            }
                        }
                        break;
                    case FEED:
                        FeedRecord feedRecord = domainService.getById(FeedRecord.class, record.getLinkedAction());
                        if (feedRecord != null) {
                            feedRecord.setApplicationDate(newApplicationDate);
                            if (success && feedRecord.save(transaction, user)) {
                                success = true;
                            } else {
                                success = false;
                            }
                        }
                        break;
                    case WEIGH:
                        WeightRecord weightRecord = domainService.getById(WeightRecord.class, record.getLinkedAction());
                        if (weightRecord != null) {
                            weightRecord.setApplicationDate(newApplicationDate);
                            if (success && weightRecord.save(transaction, user)) {
                                success = true;
                            } else {
                                success = false;
                            }
                        }
                        break;
                    case BOUGHT:
                        BoughtRecord boughtRecord = domainService.getById(BoughtRecord.class, record.getLinkedAction());
                        if (boughtRecord != null) {
                            boughtRecord.setApplicationDate(newApplicationDate);
                            if (success && boughtRecord.save(transaction, user)) {
                                success = true;
                            } else {
                                success = false;
                            }
                        }
                        break;
                    // Joins are not recomputed here; that is left until every record in the batch
                    // carries its new date.
                    case START_JOIN:
                        joiningMobsToUpdate.add(record.getMobId());
                        startJoinsForWithThereMayBeEndJoinsToAdjust.add(record);
                        break;
                    case END_JOIN:
                        endJoinsToAdjust.add(record);
                        break;
                }
                // Every movement record is saved whatever its type, including types the switch
                // does not handle.
                if (success && record.save(transaction, user)) {
                    success = true;
                } else {
                    success = false;
                }
                // Clears MobStateService's state after each changed record.
                mobStateService.invalidate();
            }

            // Join groups for the collected mobs are recomputed and saved in the same transaction.
            List<MobLivestockGroup> updatedJoins = joiningService.recalculateCurrentJoins(joiningMobsToUpdate);
            for (MobLivestockGroup mob : updatedJoins){
                if (success && mob.save(transaction, user)) {
                    success = true;
                } else {
                    success = false;
                }
            }
            // End joins tied to moved start joins are refreshed and saved.
            List<MovementRecord> endJoinsForStartJoins = joiningService.refreshEndJoinsForStartJoins(startJoinsForWithThereMayBeEndJoinsToAdjust);
            for (MovementRecord record : endJoinsForStartJoins){
                if (success && record.save(transaction, user)) {
                    success = true;
                } else {
                    success = false;
                }
            }
            // End joins that were moved directly are refreshed and saved last.
            List<MovementRecord> updatedEndJoins = joiningService.refreshEndJoins(endJoinsToAdjust);
            for (MovementRecord record : updatedEndJoins){
                if (success && record.save(transaction, user)) {
                    success = true;
                } else {
                    success = false;
                }
            }

            // The transaction is marked successful only if every save that was attempted returned
            // true.
            transaction.setSuccessful(success);
        } finally {
            // Runs even if an exception is thrown, so the transaction is always finished and the
            // state cleared once more.
            transaction.finish();
            mobStateService.invalidate();
        }
        // Reports the transaction's own flag, which reflects the value set before finish.
        return transaction.isSuccessful();
    }
}
