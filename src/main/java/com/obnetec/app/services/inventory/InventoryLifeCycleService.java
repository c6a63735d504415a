/*
 * Records and reverses chemical, fertilizer and feed usage, and keeps inventory stock levels and
 * the withholding dates on mobs and paddocks in step with those records. Each public operation
 * opens one transaction from the factory and does its record saves, stock changes and withholding
 * recalculations inside it. It then finishes the transaction in a finally block and, on success,
 * posts change events on the bus. Mob treatments recompute a mob's withholding and ESI end dates
 * from all of its chemical records and log the old and new values in a linked movement record.
 * Paddock treatments and deletions recompute each affected pasture's withholding date from its
 * improvement records, and returned stock is converted to the item's measurement type and capped
 * at its total.
 */
package com.obnetec.app.services.inventory;

import com.obnetec.api.event.ModificationType;
import com.obnetec.api.model.InventoryMeasurementType;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.app.event.data.RecordChangedEvent;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.foundation.Asset;
import com.obnetec.domain.model.inventory.Chemical;
import com.obnetec.domain.model.inventory.Fertilizer;
import com.obnetec.domain.model.inventory.ScaleType;
import com.obnetec.domain.model.inventory.Storage;
import com.obnetec.domain.model.inventory.WithholdingPeriod;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.ChemicalRecord;
import com.obnetec.domain.model.record.FeedRecord;
import com.obnetec.domain.model.record.ImprovementRecord;
import com.obnetec.domain.model.record.MovementRecord;
import com.obnetec.domain.model.record.Record;
import com.obnetec.domain.model.record.RecordFactory;
import com.obnetec.domain.model.record.RecordType;
import com.obnetec.domain.model.record.facet.Paddock;
import com.obnetec.domain.persistence.Transaction;
import com.obnetec.domain.persistence.TransactionFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Holds no state between calls other than its collaborators and the acting user, so each operation
 * reads current values from the domain service or from the objects passed in.
 */
public class InventoryLifeCycleService {

    private RecordFactory recordFactory;
    private Bus eventBus;
    private TransactionFactory transactionFactory;
    private DomainService domainService;
    private MobStateService mobStateService;
    private MobLifeCycleService mobLifeCycleService;
    /**
     * Passed to every save, purge and delete here, and its email address is stamped on mobs as
     * their last modifier.
     */
    private User user;

    public InventoryLifeCycleService(User user, RecordFactory recordFactory, Bus eventBus, TransactionFactory transactionFactory,
                                     DomainService domainService, MobStateService mobStateService, MobLifeCycleService mobLifeCycleService) {
        this.recordFactory = recordFactory;
        this.eventBus = eventBus;
        this.transactionFactory = transactionFactory;
        this.domainService = domainService;
        this.mobStateService = mobStateService;
        this.mobLifeCycleService = mobLifeCycleService;
        this.user = user;
    }



    /**
     * Chooses the unit label for an item: its own measurement type when set, otherwise kilograms
     * for a Fertilizer and millilitres for any other chemical.
     */
    public String getMetricString(Chemical item) {

        String metric;
        if(item.getMeasurementTypeEnum() != null) {

            metric = item.getMeasurementTypeEnum().getMetric();

        }
        else if(item instanceof Fertilizer) {

            metric = InventoryMeasurementType.KILOGRAMS.getMetric();
        }
        else {

            metric = InventoryMeasurementType.MILLILITRES.getMetric();
        }
        return metric;
    }

    /**
     * Applies a chemical to a mob in one transaction: saves a ChemicalRecord, deducts amountUsed
     * from the chemical's current volume, refreshes the mob's withholding and ESI dates and saves
     * a DRENCH movement record linked to the treatment. amountUsed is subtracted as given, in the
     * chemical's own units, and the result is whether the transaction finished successfully.
     */
    public boolean treatment(
            MobLivestockGroup mobLivestockGroup,
            DateTime appDate,
            Chemical chemical,
            double amountUsed,
            double dosage,
            double dosageVolume,
            String reason,
            String applicationMethod,
            String appliedBy,
            float applicationCost) {

        Transaction transaction = transactionFactory.createTransaction();
        // Starting as unsuccessful means any path that finishes the transaction without reaching
        // the final setSuccessful call reports failure.
        transaction.setSuccessful(false);

        ChemicalRecord record	= recordTreatment(appDate, chemical, amountUsed, dosage, dosageVolume, reason, applicationMethod, appliedBy, applicationCost,
                                                  mobLivestockGroup, transaction);

        // A null record means the treatment save failed, so no stock or mob is touched and the
        // transaction is closed as failed.
        if(record != null) {

            try {

                double currentVolume = chemical.getCurrentVolumn();
                // Stock never goes negative: with 50 in stock and 80 used, the volume becomes 0
                // rather than -30.
                if(currentVolume < amountUsed) {

                    currentVolume = 0;
                }
                else {

                    currentVolume -= amountUsed;
                }

                chemical.setCurrentVolumn(currentVolume);
                chemical.setLastModifiedDate(transaction.getTransactionTime());

                JSONArray mobEdits = new JSONArray();
                // Recomputes the mob's withholding and ESI end dates and fills mobEdits with field
                // changes holding the old and new values.
                updateMobWithholding(mobLivestockGroup, mobEdits);
                mobLivestockGroup.setLastModifiedDate(transaction.getTransactionTime());
                mobLivestockGroup.setLastModifier(user.getEmailAddress());

                // Origin and destination are the same pasture and the count is 0, so the movement
                // logs the treatment against the mob without moving it; it is dated at the
                // application time.
                MovementRecord movementRecord = recordFactory.createMovementRecord(
                        mobLivestockGroup,
                        appDate.getMillis(),
                        transaction.getTransactionTime(),
                        mobLivestockGroup.getPastureId(),
                        mobLivestockGroup.getPastureId(),
                        0,
                        MovementRecord.MovementType.DRENCH);

                recordBatchNumberMeta(movementRecord, chemical);

                if(mobEdits.length() > 0) {

                    recordFactory.addEditsToMovementRecord(movementRecord, mobEdits);
                }
                // Linking ties the movement to the ChemicalRecord, which is how deleteTreatment
                // later finds it through getLinkedMovementRecords.
                recordFactory.linkRecords(movementRecord, record);

                // success accumulates with &=, so every save still runs after an earlier one
                // fails, and a single failure marks the whole transaction unsuccessful.
                boolean success = true;
                success &= mobLivestockGroup.save(transaction, user);
                success &= movementRecord.save(transaction, user);
                success &= chemical.save(transaction, user);
                transaction.setSuccessful(success);

            } finally {

                // Runs even if a save throws, so the transaction is always closed, and the mob
                // state is invalidated whether or not the transaction succeeded.
                transaction.finish();
                mobStateService.invalidate();

                if(transaction.isSuccessful()) {

                    // Events go out only after a successful finish, so listeners hear only about
                    // changes from a transaction that reported success.
                    eventBus.post(new ItemChangedEvent(null, record, ModificationType.UPDATED));
                    if (mobLivestockGroup != null) {

                        eventBus.post(new ItemChangedEvent(mobLivestockGroup, ModificationType.UPDATED));
                    }

                }
            }
        }
        else {

            transaction.setSuccessful(false);
            transaction.finish();
        }

        return transaction.isSuccessful();
    }

    /**
     * Scans every ChemicalRecord for the mob and keeps the latest withholding end and the latest
     * ESI end, each being the application date plus that record's days. For example, a treatment
     * on day 0 with 14 withholding days ends on day 14 and one on day 9 with 7 days ends on day
     * 16, so day 16 wins. Both ends stay 0 when no record has a positive period, which clears the
     * mob's dates.
     */
    private void updateMobWithholding(MobLivestockGroup mob, JSONArray mobEdits) {

        List<ChemicalRecord> treatments = mobLifeCycleService.getRecordsForMob(mob.getUuid(), ChemicalRecord.class);

        long whpEnd = 0;
        long esiEnd = 0;

        for(ChemicalRecord treatment : treatments) {

            int treatmentWhp = treatment.getWhp();

            if(treatmentWhp > 0) {

                DateTime treatmentWhpEndDate = new DateTime(treatment.getApplicationDate()).plusDays(treatmentWhp);

                // whpEnd starts at 0, the epoch in milliseconds, so any positive end date replaces
                // it on the first match.
                if(treatmentWhpEndDate.isAfter(whpEnd)) {

                    whpEnd = treatmentWhpEndDate.getMillis();
                }
            }

            int treatmentEsi = treatment.getEsi();
            if(treatmentEsi > 0) {

                DateTime treatmentEsiEndDate = new DateTime(treatment.getApplicationDate()).plusDays(treatmentEsi);

                if(treatmentEsiEndDate.isAfter(esiEnd)) {

                    esiEnd = treatmentEsiEndDate.getMillis();
                }
            }
        }

        // The field changes are built before the setters run, so they capture the mob's previous
        // values as the old side of each change.
        mobEdits.put(recordFactory.createFieldChange("witholding", mob.getWitholding(), whpEnd));
        mobEdits.put(recordFactory.createFieldChange("esi", mob.getEsi(), esiEnd));
        mob.setWitholding(whpEnd);
        mob.setEsi(esiEnd);

    }

    /**
     * Builds and saves the ChemicalRecord for a mob treatment and returns null when the save
     * fails, so the caller can abandon the transaction.
     */
    private ChemicalRecord recordTreatment(
                                DateTime appDate,
                                Chemical chemical,
                                double amountUsed,
                                double dosage,
                                double dosageVolume,
                                String reason,
                                String applicationMethod,
                                String appliedBy,
                                float applicationCost,
                                MobLivestockGroup mobLivestockGroup,
                                Transaction transaction) {

        ChemicalRecord record = recordFactory.createRecord(ChemicalRecord.class, appDate.getMillis(), transaction.getTransactionTime());
        record.setAssetTypeEnum(mobLivestockGroup.getAssetType());
        record.setMob(true);
        record.setTarget(mobLivestockGroup.getUuid());

        record.setChemicalType(chemical.getAssetType().name());
        record.setTitle(chemical.getTitle());

        record.setChemicalId(chemical.getUuid());
        record.setDosage(dosage);
        record.setDosageVolumn(dosageVolume);

        record.setReason(reason);
        record.setApplicationMethod(applicationMethod);
        record.setAppliedBy(appliedBy);
        record.setApplicationCost(applicationCost);
        record.setRecordTypeEnum(RecordType.MEDICAL);

        // Both withholding lengths are captured from the chemical as strings at treatment time.
        record.setWitholdingPeriodESI(String.valueOf(chemical.getWitholdingPeriod(WithholdingPeriod.Type.ESI).getLength()));
        record.setWitholdingPeriodWHB(String.valueOf(chemical.getWitholdingPeriod(WithholdingPeriod.Type.WHB).getLength()));
        // A chemical with no scale type is recorded as PER_WEIGHT.
        record.setScaleType(chemical.getScaleType() == null ? ScaleType.PER_WEIGHT.name() : chemical.getScaleType());

        InventoryMeasurementType measurementType = chemical.getMeasurementTypeEnum();
        // Converts the amount to whole base units: kilograms and litres are multiplied by 1000, so
        // 2.5 L becomes 2500, and any other type, or none, is rounded as given, so 12.6 ml becomes
        // 13. The scaled value is truncated rather than rounded when it becomes a long, so 0.0005
        // kg is stored as 0.
        double amountUserInBaseScale = Math.round(amountUsed);
        if(measurementType == InventoryMeasurementType.KILOGRAMS || measurementType == InventoryMeasurementType.LITRES) {

            amountUserInBaseScale = amountUsed * 1000;
        }
        record.setAmountUsed(Double.valueOf(amountUserInBaseScale).longValue());

        // Puts the chemical's batch number in the record's meta so the treatment carries the batch
        // it was drawn from.
        recordBatchNumberMeta(record, chemical);

        boolean success = record.save(transaction, user);
        if(!success) {
            record = null;
        }

        return record;
    }

    /**
     * Copies the chemical's batch number into the record's meta under batchNumber; on a JSON error
     * the error is logged, setMetaJson is skipped and the caller carries on.
     */
    public void recordBatchNumberMeta(Record record, Chemical chemical) {

        try {

            JSONObject metaJson = record.getMetaJson();
            metaJson.put("batchNumber", chemical.getBatchNumber());
            record.setMetaJson(metaJson);
        }
        catch (JSONException je) {

            Timber.e(je, je.getMessage());
        }
    }

    /**
     * Purges a mob treatment and its linked movement records, optionally returning its amount to
     * the chemical's stock, then recomputes the mob's withholding and ESI dates and logs them in
     * an EDIT movement record. The returnInventory choice is kept in the purged record's meta.
     */
    public boolean deleteTreatment(ChemicalRecord recordToDelete, boolean returnInventory) {

        Transaction transaction = transactionFactory.createTransaction();
        transaction.setSuccessful(false);
        MobLivestockGroup mob = null;

        boolean success = true;
        try {


            if (returnInventory) {

                // The stored amount is treated as millilitres and converted to the chemical's own
                // measurement type before it is added back.
                success &= returnChemicalInventory(transaction, Chemical.class, recordToDelete.getAmountUsed(),
                        InventoryMeasurementType.MILLILITRES, recordToDelete.getChemicalId());
            }

            // Each movement record linked to the treatment, such as the DRENCH movement written by
            // treatment, is purged along with it.
            List<MovementRecord> movementRecordsToPurge = domainService.getLinkedMovementRecords(recordToDelete.getUuid());
            for (MovementRecord record : movementRecordsToPurge) {

                success &= record.markAsPurged(transaction, user);
            }

            JSONObject meta = recordToDelete.getMetaJson();
            meta.put("returnedAmountUsedToInventoryAtPurge", returnInventory);
            recordToDelete.setMetaJson(meta);

            success &= recordToDelete.markAsPurged(transaction, user);

            // If no mob is found for the user's farm and the record's mob id, the withholding
            // update and the EDIT movement are skipped and no mob event is posted.
            mob = mobStateService.getMob(user.getFarmName(), recordToDelete.getMobId());
            if(mob != null) {

                JSONArray mobEdits = new JSONArray();
                updateMobWithholding(mob, mobEdits);
                mob.setLastModifiedDate(transaction.getTransactionTime());
                mob.setLastModifier(user.getEmailAddress());

                // Unlike in treatment, this movement is dated at the current clock time rather
                // than at the treatment's application date.
                MovementRecord movementRecord = recordFactory.createMovementRecord(
                        mob,
                        new Date().getTime(),
                        transaction.getTransactionTime(),
                        mob.getPastureId(),
                        mob.getPastureId(),
                        0,
                        MovementRecord.MovementType.EDIT);

                recordFactory.addEditsToMovementRecord(movementRecord, mobEdits);
                recordFactory.linkRecords(movementRecord, recordToDelete);

                success &= mob.save(transaction, user);
                success &= movementRecord.save(transaction, user);
            }
            transaction.setSuccessful(success);

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {

            transaction.finish();
            mobStateService.invalidate();

            // The mob event needs both a successful transaction and a mob that was found.
            if(transaction.isSuccessful()  &&  mob != null) {

                eventBus.post(new ItemChangedEvent(mob, ModificationType.UPDATED));
            }
        }

        return transaction.isSuccessful();
    }

    /**
     * Returns the amount unchanged when both types match, otherwise has the source type convert it
     * into the target type; from must be non-null whenever the two differ.
     */
    double convertToMatchChemicalMeasurementScale(double amount, InventoryMeasurementType target, InventoryMeasurementType from) {

        if(target != from) {

            amount = from.convertTo(target, amount);
        }

        return amount;
    }

    /**
     * Saves a paddock ImprovementRecord, adjusts fertilizer stock for each chemical it uses and
     * recomputes the withholding date of every paddock it touches. On edit, stock moves only by
     * the difference between the new and old amounts, and chemicals dropped from the record go
     * back to stock. Returns the accumulated success; a runtime exception marks the transaction
     * unsuccessful and is rethrown.
     */
    public boolean recordPaddockTreatment(ImprovementRecord improvementRecord, boolean isEdit) {

        Transaction transaction = null;
        boolean success = false;

        List<Asset> updatedAssets = new ArrayList<>();

        try {

            transaction = transactionFactory.createTransaction();

            // Paddocks come from both the paddock list and the single paddockId field, and on edit
            // also from the previous version, so paddocks an edit removes get their withholding
            // recalculated too; the set keeps each id once.
            Set<String> affectedPaddockIds = new HashSet<>();
            for(Paddock paddock : improvementRecord.getPaddocks()) {

                affectedPaddockIds.add(paddock.getPaddockUUID());
            }

            if(improvementRecord.getPaddockId() != null && !improvementRecord.getPaddockId().isEmpty()) {

                affectedPaddockIds.add(improvementRecord.getPaddockId());
            }

            // Keyed by chemical UUID, so if the previous version listed one chemical twice only
            // its last entry is kept.
            Map<String, com.obnetec.domain.model.record.facet.Chemical> historicalChemicalUsage = new HashMap<>();
            if (isEdit) {

                ImprovementRecord existingRecord = domainService.getById(ImprovementRecord.class, improvementRecord.getUuid());
                for (com.obnetec.domain.model.record.facet.Chemical chemical : existingRecord.getChemicals()) {

                    historicalChemicalUsage.put(chemical.getChemicalUUID(), chemical);
                }

                for(Paddock paddock : existingRecord.getPaddocks()) {

                    affectedPaddockIds.add(paddock.getPaddockUUID());
                }

                if(existingRecord.getPaddockId() != null && !existingRecord.getPaddockId().isEmpty()) {

                    affectedPaddockIds.add(existingRecord.getPaddockId());
                }

                // The stored version is deleted and the edit is then saved as a new record under a
                // random UUID.
                existingRecord.delete(transaction, user);
                improvementRecord.setUuid(UUID.randomUUID().toString());
            }

            List<com.obnetec.domain.model.record.facet.Chemical> chemicals = improvementRecord.getChemicals();
            for (com.obnetec.domain.model.record.facet.Chemical chemical : chemicals) {

                // -1 in totalUsed means no manual total was entered, so the automatically
                // calculated total is stored in its place.
                if (chemical.getTotalUsed() == -1) {

                    chemical.setTotalUsed(chemical.getAutoTotalUsed());
                }
            }
            improvementRecord.setChemicals(chemicals);

            // A non-zero application end date becomes the record's application date, which is the
            // date the paddock withholding days are added to.
            if(improvementRecord.getApplication().getEndDate() != 0) {

                improvementRecord.setApplicationDate(improvementRecord.getApplication().getEndDate());
            }

            success = improvementRecord.save(transaction, user);

            // The withholding recalculation follows the save in the same transaction, and each
            // pasture it finds is queued for an update event.
            updateImprovementRecordsPaddockWithholdings(affectedPaddockIds, transaction, updatedAssets);

            for (com.obnetec.domain.model.record.facet.Chemical chemicalReference : chemicals) {

                Fertilizer fertilizer = domainService.getById(Fertilizer.class, chemicalReference.getChemicalUUID());
                double current = fertilizer.getCurrentVolumn();

                // getTotalUsed gives the amount in the fertilizer's own measurement type, so it
                // can be subtracted from the current volume directly.
                double totalUsed = getTotalUsed(chemicalReference, fertilizer);

                // On edit only the change is applied: 10 used before and 15 now deducts 5 more,
                // while 15 before and 10 now gives -5, which adds 5 back. Removing the entry
                // leaves only the chemicals the edit dropped in the map.
                if (historicalChemicalUsage.containsKey(chemicalReference.getChemicalUUID())) {

                    // edit actions

                    com.obnetec.domain.model.record.facet.Chemical previousUsage = historicalChemicalUsage.remove(chemicalReference.getChemicalUUID());
                    double previousTotalUsed = getTotalUsed(previousUsage, fertilizer);

                    totalUsed -= previousTotalUsed;
                }

                // only update chemical amount if it has changed
                if (totalUsed != 0) {

                    current -= totalUsed;
                    // Clamped at 0 so stock never goes negative; a negative difference raises the
                    // stock with no cap at the total volume.
                    if(current < 0) {

                        current = 0;
                    }
                    fertilizer.setCurrentVolumn(current);

                    success &= fertilizer.save(transaction, user);
                    updatedAssets.add(fertilizer);
                }
            }

            // Chemicals that were in the previous version but are no longer used go back to stock.
            for (com.obnetec.domain.model.record.facet.Chemical removedUsage : historicalChemicalUsage.values()) {

                // A dropped fertilizer that can no longer be found is skipped, and the previous
                // amount of one that is found is added back in full, with no cap.
                Fertilizer fertilizer = domainService.getById(Fertilizer.class, removedUsage.getChemicalUUID());
                if (fertilizer != null) {

                    double returnedAmount = getTotalUsed(removedUsage, fertilizer);
                    if (returnedAmount != 0) {

                        fertilizer.setCurrentVolumn(fertilizer.getCurrentVolumn() + returnedAmount);
                        success &= fertilizer.save(transaction, user);
                        updatedAssets.add(fertilizer);
                    }
                }
            }
        } catch (RuntimeException e) {

            // Any runtime failure forces the transaction to finish unsuccessful before the
            // exception reaches the caller.
            success = false;
            throw e;
        } finally {

            // transaction is null only if createTransaction itself threw, in which case there is
            // nothing to finish or announce.
            if (transaction != null) {

                transaction.setSuccessful(success);
                transaction.finish();

                if (success) {

                    for(Asset asset : updatedAssets) {

                        eventBus.post(new ItemChangedEvent(asset, ModificationType.UPDATED));
                    }

                    // A new treatment is announced as ADDED and an edit as UPDATED, even though
                    // the edit was saved under a new UUID.
                    ModificationType eventType = ModificationType.ADDED;
                    if (isEdit) {

                        eventType = ModificationType.UPDATED;
                    }

                    eventBus.post(new RecordChangedEvent(improvementRecord, eventType));
                }
            }
        }

        return success;
    }

    /**
     * Recalculates each paddock's withholding date within the given transaction and appends every
     * pasture found to updatedAssets; ids that match no pasture are skipped.
     */
    private void updateImprovementRecordsPaddockWithholdings(Set<String> paddockIds, Transaction transaction, List<Asset> updatedAssets) {

        for(String paddockId : paddockIds) {

            Pasture pasture = calculatePaddockWithholding(transaction, paddockId);
            if(pasture != null) {

                updatedAssets.add(pasture);
            }
        }
    }


    /**
     * Returns one chemical entry's usage in the chemical's measurement type: the manual total, or
     * the automatic total when the manual one is -1, converted when the entry's unit differs. If
     * both totals are -1 the result is 0. getMeasurementType must name an InventoryMeasurementType
     * constant, or Enum.valueOf throws.
     */
    double getTotalUsed(com.obnetec.domain.model.record.facet.Chemical chemicalUsageRecord, Chemical chemical) {

        double totalUsed = chemicalUsageRecord.getTotalUsed();
        if (totalUsed == -1) {

            totalUsed = chemicalUsageRecord.getAutoTotalUsed();
        }

        InventoryMeasurementType usedMeasurementType = InventoryMeasurementType.valueOf(chemicalUsageRecord.getMeasurementType());

        if (totalUsed != -1) {

            if (usedMeasurementType != chemical.getMeasurementTypeEnum()) {

                totalUsed = convertToMatchChemicalMeasurementScale(totalUsed,
                        chemical.getMeasurementTypeEnum(),
                        usedMeasurementType);
            }
        }

        // Keeps the -1 marker out of stock arithmetic, where subtracting it would add one unit.
        if (totalUsed == -1) {

            totalUsed = 0;
        }

        return totalUsed;
    }


    /**
     * Purges a paddock ImprovementRecord, optionally returning its fertilizer amounts to stock,
     * and recomputes withholding for every paddock it covered. When the accumulated success flag
     * holds, update events for the recalculated pastures and a DELETED event for the record are
     * posted.
     */
    public boolean deletePaddockTreatment(String recordToDeleteUuid, boolean returnInventory) {

        ImprovementRecord recordToDelete = domainService.getById(ImprovementRecord.class, recordToDeleteUuid);

        List<Asset> updatedAssets = new ArrayList<>();

        Transaction transaction = transactionFactory.createTransaction();
        transaction.setSuccessful(false);

        boolean success = true;
        try {
            if(returnInventory) {

                List<com.obnetec.domain.model.record.facet.Chemical> chemicals = recordToDelete.getChemicals();
                // A record with chemical entries returns each positive amount in its stated unit;
                // a record without entries falls back to its single amount and improvement id,
                // treated as millilitres.
                if (chemicals != null && chemicals.size() > 0) {

                    for (com.obnetec.domain.model.record.facet.Chemical chemical : chemicals) {

                        double amountUsed = chemical.getTotalUsed();
                        if(amountUsed == -1) {

                            amountUsed = chemical.getAutoTotalUsed();
                        }

                        // Zero and negative amounts, including an automatic total of -1, return
                        // nothing to stock.
                        if (amountUsed > 0) {

                            success &= returnChemicalInventory(transaction, Fertilizer.class, amountUsed,
                                    InventoryMeasurementType.valueOf(chemical.getMeasurementType()), chemical.getChemicalUUID());
                        }
                    }
                }
                else {

                    success &= returnChemicalInventory(transaction, Fertilizer.class, recordToDelete.getAmount(),
                            InventoryMeasurementType.MILLILITRES, recordToDelete.getImprovementId());
                }
            }

            JSONObject meta = recordToDelete.getMetaJson();
            meta.put("returnedAmountUsedToInventoryAtPurge", returnInventory);
            recordToDelete.setMetaJson(meta);

            success &= recordToDelete.markAsPurged(transaction, user);

            // Paddocks are gathered from both fields of the purged record, so every paddock it
            // listed is recalculated.
            Set<String> affectedPaddockIds = new HashSet<>();
            for(Paddock paddock : recordToDelete.getPaddocks()) {

                affectedPaddockIds.add(paddock.getPaddockUUID());
            }

            if(recordToDelete.getPaddockId() != null && !recordToDelete.getPaddockId().isEmpty()) {

                affectedPaddockIds.add(recordToDelete.getPaddockId());
            }

            updateImprovementRecordsPaddockWithholdings(affectedPaddockIds, transaction, updatedAssets);

            transaction.setSuccessful(success);

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {

            transaction.finish();

            if (success) {

                for(Asset asset: updatedAssets) {

                    eventBus.post(new ItemChangedEvent(asset, ModificationType.UPDATED));
                }

                eventBus.post(new RecordChangedEvent(recordToDelete, ModificationType.DELETED));
            }
        }

        return transaction.isSuccessful();
    }

    /**
     * Loads the pasture and sets its withholding date to the latest application date plus
     * withholding days among its improvement records. Records without a positive period are
     * ignored, and the date is 0 when none apply. Because the maximum is taken, the descending
     * sort does not change the result, and null is returned when the id matches no pasture.
     */
    private Pasture calculatePaddockWithholding(Transaction transaction, String paddockUuid) {

        Pasture pasture = domainService.getById(Pasture.class, paddockUuid);

        if(pasture != null) {

            List<ImprovementRecord> treatments = domainService.getRecordsByPaddock(
                    ImprovementRecord.class, "paddockId", paddockUuid, "applicationDate DESC");

            long newWhp = 0;
            for(ImprovementRecord treatment : treatments) {

                int treatmentWithholdingDays = treatment.getWitholdingPeriod();

                if(treatmentWithholdingDays > 0) {

                    long treatmentWhp = new DateTime(treatment.getApplicationDate()).plusDays(treatmentWithholdingDays).getMillis();
                    // A record applied on day 0 with 21 days ends on day 21, which beats another
                    // ending on day 20.
                    newWhp = Math.max(newWhp, treatmentWhp);
                }
            }

            pasture.setWitholdingDate(newWhp);
            pasture.save(transaction, user);
        }

        return pasture;
    }

    <T extends Chemical> boolean returnChemicalInventory(Transaction transaction, Class<T> type, double amountUsed, InventoryMeasurementType amountUsedMeasurement, String inventoryUUID) {

        // Adds a returned amount back to an inventory item after converting it to the item's unit,
        // capping the result at the item's total volume when that total is positive. With a total
        // of 1000, 900 current and 200 returned, the volume becomes 1000; with a total of 0 there
        // is no cap. A missing item counts as success and nothing is saved.
        boolean success = true;

        T item = domainService.getById(type, inventoryUUID);
        if(item != null) {

            double convertedAmount = convertToMatchChemicalMeasurementScale(amountUsed, item.getMeasurementTypeEnum(), amountUsedMeasurement);

            double currentVolume = item.getCurrentVolumn();
            double newVolume = currentVolume + convertedAmount;
            if(item.getTotalVolumn() > 0  &&  newVolume > item.getTotalVolumn()){

                item.setCurrentVolumn(item.getTotalVolumn());
            }
            else {

                item.setCurrentVolumn(newVolume);
            }

            success = item.save(transaction, user);
        }

        return success;
    }

    /**
     * Purges a FeedRecord and its linked movement records, optionally returning the feed amount to
     * storage first, and keeps the returnInventory choice in the record's meta. No events are
     * posted.
     */
    public boolean deleteFeed(FeedRecord recordToDelete, boolean returnInventory) {

        Transaction transaction = transactionFactory.createTransaction();
        transaction.setSuccessful(false);

        boolean success = true;
        try {

            if (returnInventory) {

                // Feed amounts are whole numbers and are added to storage without unit conversion.
                success &= returnStorageInventory(transaction, Storage.class, recordToDelete.getFeedAmount(),
                        recordToDelete.getFeedTypeID());
            }

            List<MovementRecord> movementRecordsToPurge = domainService.getLinkedMovementRecords(recordToDelete.getUuid());
            for (MovementRecord record : movementRecordsToPurge) {

                success &= record.markAsPurged(transaction, user);
            }

            JSONObject meta = recordToDelete.getMetaJson();
            meta.put("returnedAmountUsedToInventoryAtPurge", returnInventory);
            recordToDelete.setMetaJson(meta);

            success &= recordToDelete.markAsPurged(transaction, user);

            transaction.setSuccessful(success);

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {

            transaction.finish();
        }

        return transaction.isSuccessful();
    }

    /**
     * Integer form of returnChemicalInventory for storage: adds amountUsed to the current level
     * and caps it at the total when the total is positive, so 80 current plus 30 returned with a
     * total of 100 gives 100. A missing item returns true and nothing is saved.
     */
    public <T extends Storage> boolean returnStorageInventory(Transaction transaction, Class<T> type, int amountUsed, String inventoryUUID) {

        boolean success = true;

        T item = domainService.getById(type, inventoryUUID);
        if(item != null) {

            int currentVolume = item.getCurrent();
            int newVolume = currentVolume + amountUsed;
            if(item.getTotal() > 0  &&  newVolume > item.getTotal()){

                item.setCurrent(item.getTotal());
            }
            else {

                item.setCurrent(newVolume);
            }

            success = item.save(transaction, user);
        }

        return success;
    }
}
