/*
 * Records and reverses mob life-cycle events (sale, death, creation and deletion), and assembles a
 * mob's record, movement and comment history across merged and split groups. Each public mutating
 * method except deleteMobLivestockGroup opens its own transaction, sets its success flag from the
 * saves it makes, and finishes it in a finally block, in most cases followed by a call to
 * invalidate on MobStateService. Head-count changes are mirrored by MovementRecords built through
 * RecordFactory and linked to the sale or death record that caused them, and after a sale or death
 * JoiningService is told either to end the mob's joins or to update their sizes. The history
 * readers recurse from a mob into linked groups, share one set of visited mob ids, and sort the
 * combined results newest first.
 */
package com.obnetec.app.services.mob;

import com.obnetec.api.event.ModificationType;
import com.obnetec.api.model.AssetType;
import com.obnetec.api.model.Item;
import com.obnetec.app.activity.mob.add.AddMobBean;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.app.event.data.JoinStartedEvent;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.animals.Origin;
import com.obnetec.domain.model.foundation.Comment;
import com.obnetec.domain.model.place.MarkerLocation;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.BoughtRecord;
import com.obnetec.domain.model.record.DeathRecord;
import com.obnetec.domain.model.record.MovementDirection;
import com.obnetec.domain.model.record.MovementRecord;
import com.obnetec.domain.model.record.PastureMovementRecord;
import com.obnetec.domain.model.record.Record;
import com.obnetec.domain.model.record.RecordFactory;
import com.obnetec.domain.model.record.SaleRecord;
import com.obnetec.domain.model.record.SaleRecordMetaData;
import com.obnetec.domain.model.record.WeightRecord;
import com.obnetec.domain.persistence.CursorList;
import com.obnetec.domain.persistence.ManyQuery;
import com.obnetec.domain.persistence.Query;
import com.obnetec.domain.persistence.Transaction;
import com.obnetec.domain.persistence.TransactionFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class MobLifeCycleService {

    /**
     * All six collaborators are assigned only in the constructor, and the service keeps no other
     * state between calls.
     */
    private RecordFactory recordFactory;
    private Bus eventBus;
    private TransactionFactory transactionFactory;
    private DomainService domainService;
    private MobStateService mobStateService;
    private JoiningService joiningService;

    public MobLifeCycleService(RecordFactory recordFactory, Bus eventBus, TransactionFactory transactionFactory,
                               DomainService domainService, MobStateService mobStateService, JoiningService joiningService) {
        this.recordFactory = recordFactory;
        this.eventBus = eventBus;
        this.transactionFactory = transactionFactory;
        this.domainService = domainService;
        this.mobStateService = mobStateService;
        this.joiningService = joiningService;
    }

    /**
     * Builds and saves a SaleRecord in the caller's transaction, dated dateSold, with the
     * transaction time as its last-modified date. It returns null when the save fails, which lets
     * sell skip the size changes. The mob is looked up again here and dereferenced without a null
     * check, so callers must first confirm that getMob finds mobCatId, as sell does. The group is
     * identified through setLivestockGroupId, while the mob id is set to an empty string.
     */
    SaleRecord recordSale(Transaction transaction, User user, String mobCatId, int numberOfHeadTransported, float totalSalePrice, DateTime dateSold, SaleRecordMetaData saleRecordMetaData) {
        SaleRecord saleRecord = recordFactory.createRecord(SaleRecord.class, dateSold.getMillis(), transaction.getTransactionTime());
        // Metadata is optional; a null value leaves the record as createRecord built it.
        if (saleRecordMetaData != null) saleRecord.setSaleMetaData(saleRecordMetaData);

        MobLivestockGroup mob = mobStateService.getMob(user.getFarmName(), mobCatId);
        saleRecord.setMobType(mob.getAssetType().toString());
        saleRecord.setMobId("");
        saleRecord.setLivestockGroupId(mobCatId);
        saleRecord.setTotalHeadsSold(numberOfHeadTransported);
        saleRecord.setTotalSalePrice(totalSalePrice);
        saleRecord.setApplicationDate(dateSold.getMillis());
        saleRecord.setLastModifiedDate(transaction.getTransactionTime());
        Timber.d("Storing SaleRecord: %s", saleRecord.toString());
        if (saleRecord.save(transaction, user)) {
            Timber.d("SaleRecord saved successfully");
        } else {
            Timber.d("SaleRecord save failed");
            saleRecord = null;
        }
        return saleRecord;
    }


    /**
     * Records a sale and returns true only when the sale record, any size correction, the mob save
     * and the SOLD movement all saved. For example, selling 4 from a mob of 10 leaves 6, updates
     * the join sizes and saves a SOLD movement of -4. Selling 12 from 10 first saves an EDIT
     * movement of +2, then takes the mob to 0, ends its joins, marks it SOLD and saves a SOLD
     * movement of -12.
     */
    public boolean sell(User user, String mobCatId, int numberOfHeadTransported, float totalSalePrice, DateTime dateSold, SaleRecordMetaData saleRecordMetaData) {
        MobLivestockGroup mobLivestockGroup = mobStateService.getMob(user.getFarmName(), mobCatId);
        // An unknown mob returns false before any transaction is created, which also meets
        // recordSale's need for a known mob.
        if (mobLivestockGroup == null) {
            return false;
        }

        boolean success;
        Transaction transaction = transactionFactory.createTransaction();
        // Because the flag starts false, an early exit, a failed save or an exception leaves the
        // transaction flagged unsuccessful when finish runs.
        transaction.setSuccessful(false);
        try {
            SaleRecord saleRecord = recordSale(transaction, user, mobCatId, numberOfHeadTransported, totalSalePrice, dateSold, saleRecordMetaData);
            if (saleRecord != null) {
                int prevSize = mobLivestockGroup.getSize();
                success = true;
                // We need to adjust the mob size first if we're selling more than the current size
                if (prevSize < numberOfHeadTransported) {
                    int adjust = numberOfHeadTransported - prevSize;
                    Timber.d("Selling more than was managed. Recording mob size change and increasing head by: " + adjust);
                    // prevSize now equals the sold count, so the subtraction below yields 0 and
                    // the equality check treats this as a full sale.
                    prevSize = numberOfHeadTransported; // for later when we reduce the size back to 0
                    mobLivestockGroup.setSize(prevSize);

                    // The EDIT movement carries only the surplus and is linked to the sale record,
                    // so the history shows the mob growing to the sold count before it is sold.
                    MovementRecord movementRecord = recordFactory.createMovementRecord(mobLivestockGroup, transaction.getTransactionTime(), transaction.getTransactionTime(),
                            mobLivestockGroup.getPastureId(), "-1", adjust, MovementRecord.MovementType.EDIT);
                    recordFactory.linkRecords(movementRecord, saleRecord);
                    success = movementRecord.save(transaction, user);
                }
                if (success) {
                    mobLivestockGroup.setMobSize(prevSize - numberOfHeadTransported);
                    // Only a sale that empties the mob ends its joins and sets the SOLD state; a
                    // partial sale keeps the mob active and passes its new size to its current
                    // joins.
                    if (numberOfHeadTransported == prevSize) {
                        joiningService.endJoinsForMob(transaction, dateSold.getMillis(), transaction.getTransactionTime(), mobLivestockGroup);
                        markMobAsSold(mobLivestockGroup, dateSold.getMillis());
                    } else {
                        joiningService.updateMobSizeOnCurrentJoinsForMob(transaction, mobLivestockGroup);
                    }

                    // The joining calls above return nothing that is checked here, so only the mob
                    // save decides whether the SOLD movement is written.
                    success = success && mobLivestockGroup.save(transaction, user);

                    if (success) {
                        // The SOLD movement takes dateSold as its application date, whereas the
                        // EDIT correction uses the transaction time, and its size change is the
                        // negative sold count.
                        MovementRecord movementRecord = recordFactory.createMovementRecord(mobLivestockGroup, dateSold.getMillis(), transaction.getTransactionTime(),
                                mobLivestockGroup.getPastureId(), "-1", -numberOfHeadTransported, MovementRecord.MovementType.SOLD);
                        recordFactory.linkRecords(movementRecord, saleRecord);
                        success = movementRecord.save(transaction, user);
                        Timber.d("Sale movement record saved: " + success);
                        // Only this branch can mark the transaction successful; every earlier
                        // failure leaves the false value set at the start.
                        transaction.setSuccessful(success);
                    }
                }
            }
        } finally {
            // finish and invalidate run on every exit, including failures and exceptions, and the
            // result is read from the transaction after finish.
            transaction.finish();
            mobStateService.invalidate();
        }
        return transaction.isSuccessful();
    }


    /**
     * Sets the SOLD state and removal date on the in-memory mob only; the caller must save it, as
     * sell does right afterwards. A null mob is logged and otherwise ignored.
     */
    void markMobAsSold(MobLivestockGroup mob, long applicationDate) {
        if (mob != null) {
            mob.setItemState(Item.State.SOLD);
            mob.setSoldOrRemovedDate(applicationDate);
        } else {
            Timber.e("Unexpected null mob received on sale.");
        }
    }


    /**
     * Records deaths against the given mob and returns true only when the death record, the mob
     * and the DEATH movement all saved. With a mob of 10 and 3 deaths, the DeathRecord stores 7
     * remaining and 3 deaths, the mob drops to 7, its join sizes are updated, and a DEATH movement
     * of -3 titled with the reason is saved. With 10 or more deaths, the mob is also marked DIED
     * on dateDeath and its joins end. The mob is passed in, not looked up, and dateDeath and
     * disposalDate must be non-null.
     */
    public boolean death(User user, MobLivestockGroup mobLivestockGroup, int numberOfDeaths, String tagNumbers, String reasonForDeath,
                         DateTime dateDeath, DateTime disposalDate, String disposalMethod, float disposalCost, String burialPitLocation, String disposalWorkers) {

        Transaction transaction = transactionFactory.createTransaction();
        transaction.setSuccessful(false);

        try {
            int originalMobCatSize = mobLivestockGroup.getMobSize();
            DeathRecord deathRecord = recordFactory.createDeathRecord(mobLivestockGroup.getUuid(), dateDeath.getMillis(), transaction.getTransactionTime(), mobLivestockGroup.getPastureId(), originalMobCatSize - numberOfDeaths, numberOfDeaths, tagNumbers, reasonForDeath, disposalDate.getMillis(), disposalMethod, disposalCost, burialPitLocation, disposalWorkers);
            boolean success = deathRecord.save(transaction, user);
            Timber.d("DeathRecord saved: " + success);

            if (success) {
                mobLivestockGroup.setMobSize(originalMobCatSize - numberOfDeaths);
                // Deaths equal to or above the current size mark the whole mob as dead, and the
                // death date becomes the removal date.
                if (numberOfDeaths >= originalMobCatSize) {
                    mobLivestockGroup.setItemState(Item.State.DIED);
                    mobLivestockGroup.setSoldOrRemovedDate(dateDeath.getMillis());
                }
                mobLivestockGroup.setLastModifiedDate(transaction.getTransactionTime());
                mobLivestockGroup.setLastModifier(user.getEmailAddress());
                // success is overwritten by the mob save and then combined with the movement save
                // below; the joining calls in between are not checked.
                success = mobLivestockGroup.save(transaction, user);
                if (numberOfDeaths >= originalMobCatSize) {
                    joiningService.endJoinsForMob(transaction, dateDeath.getMillis(), transaction.getTransactionTime(), mobLivestockGroup);
                } else {
                    joiningService.updateMobSizeOnCurrentJoinsForMob(transaction, mobLivestockGroup);
                }
                MovementRecord movementRecord = recordFactory.createMovementRecord(mobLivestockGroup, dateDeath.getMillis(), transaction.getTransactionTime(),
                        mobLivestockGroup.getPastureId(), "-1", -numberOfDeaths, MovementRecord.MovementType.DEATH);
                recordFactory.linkRecords(movementRecord, deathRecord);
                movementRecord.setTitle(reasonForDeath);
                // Because of the &&, a failed mob save skips the movement save and leaves success
                // false.
                success = success && movementRecord.save(transaction, user);
                Timber.d("Death movement record saved: " + success);
            }
            // Success here reflects the death record save and, when that succeeded, the mob and
            // movement saves.
            transaction.setSuccessful(success);
        } finally {
            transaction.finish();
            mobStateService.invalidate();
        }

        return transaction.isSuccessful();
    }


    /**
     * Purges a death record and its linked movement records. When returnLivestock is true, the
     * deaths are first added back to the mob; for example, 3 deaths returned to a mob now at 7 set
     * it to 10. The choice is stored in the record's meta JSON under RETURNED_LIVESTOCK_ON_PURGE
     * before the record is purged, and the method returns true only when every save and purge
     * succeeded.
     */
    public boolean deleteDeathRecord(DeathRecord recordToDelete, boolean returnLivestock, User user) {
        Transaction transaction = transactionFactory.createTransaction();
        transaction.setSuccessful(false);

        boolean success = true;
        MobLivestockGroup mobCat = null;

        try {
            if (returnLivestock) {
                int deaths = recordToDelete.getDeaths();
                // The mob is fetched by the record's mob id and used without a null check, so it
                // must still be known to mobStateService when livestock are returned.
                mobCat = mobStateService.getMob(user.getFarmName(), recordToDelete.getMobId());
                int currentSize = mobCat.getSize();
                mobCat.setSize(deaths + currentSize);
                success = mobCat.save(transaction, user);
            }

            List<MovementRecord> movementRecordsToPurge = domainService.getLinkedMovementRecords(recordToDelete.getUuid());
            for (MovementRecord record : movementRecordsToPurge) {
                // &= and & do not short-circuit, so every linked movement and the record itself
                // are purged even after an earlier failure, while success still keeps that
                // failure.
                success &= record.markAsPurged(transaction, user);
            }

            JSONObject meta = recordToDelete.getMetaJson();
            meta.put("RETURNED_LIVESTOCK_ON_PURGE", returnLivestock);
            recordToDelete.setMetaJson(meta);
            success = success & recordToDelete.markAsPurged(transaction, user);
            transaction.setSuccessful(success);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            transaction.finish();
            mobStateService.invalidate();
            // if we returned livestock we need to fire an event so the header refreshes
            if (transaction.isSuccessful() && returnLivestock) {
                // mobCat was set in the returnLivestock branch, so it is non-null here; the event
                // is posted only after finish has run.
                eventBus.post(new ItemChangedEvent(mobCat, ModificationType.UPDATED));
            }
        }
        return transaction.isSuccessful();
    }


    /**
     * Purges a record of any type together with its linked movement records in one transaction and
     * returns true only when all the purges succeeded. Unlike the other transactional methods it
     * neither calls invalidate nor posts an event, and it changes no mob size.
     */
    public boolean deleteRecord(Record recordToDelete, User user) {
        Transaction transaction = transactionFactory.createTransaction();
        transaction.setSuccessful(false);

        boolean success = true;
        try {
            List<MovementRecord> movementRecordsToPurge = domainService.getLinkedMovementRecords(recordToDelete.getUuid());
            for (MovementRecord record : movementRecordsToPurge) {
                success &= record.markAsPurged(transaction, user);
            }
            success &= recordToDelete.markAsPurged(transaction, user);
            transaction.setSuccessful(success);
        } finally {
            transaction.finish();
        }
        return transaction.isSuccessful();
    }

    /**
     * Saves a new mob in one transaction, together with the records that describe its creation.
     * These are: the mob, a marker location when one is needed, a CREATED or BOUGHT movement with
     * any bought record, an ENTERING pasture movement, a weight record when the weight is
     * positive, an Initial DSE movement, and join entry records. The saves are chained with &&, so
     * after the first failure the later saves are skipped and the method returns false. It returns
     * the local success flag rather than reading the transaction after finish.
     */
    public boolean addMob(User user, AddMobBean addMobBean) {
        Transaction transaction = transactionFactory.createTransaction();
        // The flag starts true here, unlike in sell and death, so the later read of isSuccessful
        // only reflects a change made by the calls in between, such as the join generation.
        transaction.setSuccessful(true);
        boolean success, joinsOccurred = false;
        MobLivestockGroup newMob = addMobBean.getMob();
        // The mob's creation time serves as both the application date and the last-modified date
        // for every record created below.
        long applicationDate = newMob.getCreated();
        Pasture pasture = newMob.getPasture();
        newMob.setMobId(null); // clear the mob id before saving the new mob

        try {
            success = newMob.save(transaction, user);

            // One marker location is kept per pasture and asset type. If none exists, one is
            // created at the new mob's coordinates. If one exists but getMobs returns no mobs of
            // that type on the pasture, the marker is moved to the new mob's coordinates;
            // otherwise it stays where it is.
            MarkerLocation existingMarkerLocation = domainService.getMarkerLocation(newMob.getPastureId(), newMob.getAssetType());
            if (existingMarkerLocation == null) {
                MarkerLocation markerLocation = domainService.createMarkerLocation(user, newMob.getPastureId(), newMob.getAssetType(), newMob.getLatitude(), newMob.getLongitude());
                success = success && markerLocation.save(transaction, user);
            } else {
                Collection<MobLivestockGroup> existingMobs = mobStateService.getMobs(user.getFarmName(), newMob.getPastureId(), newMob.getAssetType());
                if (existingMobs.isEmpty()) {
                    existingMarkerLocation.setLatitude(newMob.getLatitude());
                    existingMarkerLocation.setLongitude(newMob.getLongitude());
                    success = success && existingMarkerLocation.save(transaction, user);
                }
            }

            MovementRecord.MovementType moveType = MovementRecord.MovementType.CREATED;
            // Only an origin equal to the Purchased title selects BOUGHT; any other origin,
            // including null, keeps CREATED.
            if (Origin.Purchased.getTitle().equals(newMob.getOrigin())) {
                moveType = MovementRecord.MovementType.BOUGHT;
            }
            // The movement runs from "-1" (the same value that sale and death movements use as
            // their destination) into the mob's pasture, with the full head count as its size
            // change.
            MovementRecord movementRecord = recordFactory.createMovementRecord(newMob, applicationDate, applicationDate, "-1", pasture.getUuid(), newMob.getMobSize(), moveType);

            if (Origin.Purchased.getTitle().equals(newMob.getOrigin())) {
                Timber.i("mob was purchased");
                BoughtRecord boughtRecord = addMobBean.getBoughtRecord();
                if (boughtRecord != null) {
                    Timber.i("saving bought record from bean");
                    success = success && boughtRecord.save(transaction, user);
                    // A purchased mob whose bean has no bought record gets only the BOUGHT
                    // movement, with nothing linked to it.
                    recordFactory.linkRecords(movementRecord, boughtRecord);
                }
            } else {
                Timber.i("mob not purchased");
            }

            success = success && movementRecord.save(transaction, user);

            PastureMovementRecord pastureMovementRecord = recordFactory.createPastureMovementRecord(newMob, applicationDate, applicationDate, newMob.getMobSize(), newMob.getPastureId(), MovementDirection.ENTERING);

            success = success && pastureMovementRecord.save(transaction, user);
            if (newMob.getWeight() > 0) {
                WeightRecord weightRecord = recordFactory.createWeightRecord(newMob, applicationDate, applicationDate, newMob.getWeight());
                success = success && weightRecord.save(transaction, user);
            }

            // The DSE movement has the same pasture on both sides and a size change of 0, so it
            // adds no head but gives the history an entry titled Initial.
            MovementRecord dseRecord = recordFactory.createMovementRecord(newMob, applicationDate, applicationDate, pasture.getUuid(), pasture.getUuid(), 0, MovementRecord.MovementType.DSE);
            dseRecord.setTitle("Initial");
            success = success && dseRecord.save(transaction, user);
            // create join entry records for the new mob in its pasture
            joinsOccurred = joiningService.generateEntryRecordsForMultipleMobs(transaction, Collections.singleton(newMob), pasture, applicationDate, applicationDate);
            // success picks up any change that the join generation or earlier calls made to the
            // transaction flag, and the combined value is then written back.
            success = success && transaction.isSuccessful();
            transaction.setSuccessful(success);

        } finally {
            transaction.finish();
            mobStateService.invalidate();
            // notify only after the transaction has finished
            if (joinsOccurred) {
                Timber.i("joins occurred - publishing event");
                // notify UI of join event.
                eventBus.post(new JoinStartedEvent(Collections.singleton(newMob)));
            } else {
                Timber.i("no joins occurred on add. nothing to do");
            }
        }
        return success;
    }


    /**
     * Deletes every mob of the given asset type in a paddock within a single transaction and
     * returns the mobs it processed. deleteMobLivestockGroup returns the mob, not a success flag,
     * so the flag is set true once the loop completes without throwing. If getMobs or a deletion
     * throws, finish and invalidate still run and the exception propagates.
     */
    public Collection<MobLivestockGroup> deleteMobLivestockGroups(User user, AssetType type, String paddockId) {
        List<MobLivestockGroup> paddockMobs = Collections.emptyList();
        Transaction transaction = new Transaction();
        transaction.setSuccessful(false);
        Collection<MobLivestockGroup> mobLivestockGroups;
        try {
            mobLivestockGroups = mobStateService.getMobs(user.getFarmName(), paddockId, type);
            for(MobLivestockGroup mobLivestockGroup : mobLivestockGroups) {
                deleteMobLivestockGroup(transaction, user, mobLivestockGroup);
            }
            transaction.setSuccessful(true);
        } finally {
            transaction.finish();
            mobStateService.invalidate();
        }
        return mobLivestockGroups;
    }


    /**
     * Purges one mob and everything tied to it inside the caller's transaction; it neither
     * finishes that transaction nor calls invalidate, so the caller must do both. The steps run in
     * this order: mark and save the mob as purged, purge its join records, replace REDUCE
     * movements linked from its merge records, then purge the mob's remaining records through
     * domainService.
     */
    public MobLivestockGroup deleteMobLivestockGroup(Transaction transaction, User user, MobLivestockGroup mobLivestockGroup) {
        // mark the mob as purged
        mobLivestockGroup.markAsPurged(user);
        mobLivestockGroup.save(transaction, user);
        // Remove - joining records and joins
        joiningService.purgeJoinRecordsForMob(transaction, mobLivestockGroup);
        // remove movement records
        purgeRelatedMoves(transaction, user, mobLivestockGroup);
        domainService.purgeMobRecords(mobLivestockGroup.getUuid(), transaction, user);
        return mobLivestockGroup;
    }


    /**
     * For each merge record of the mob, with no date limit, the linked action is looked up with
     * getActiveItemById. When the linked record is of type REDUCE, it is purged and replaced by a
     * new REDUCEEDIT record. The replacement copies the date, title, tenant, creator, asset type,
     * mob, size, size change and DSE, and gets a fresh random UUID. Null or empty link ids,
     * missing records and other types are left alone.
     */
    private void purgeRelatedMoves(Transaction transaction, User user, MobLivestockGroup mobLivestockGroup) {
        List<MovementRecord> movementRecords = domainService.getMergeRecords(mobLivestockGroup.getUuid(), Long.MAX_VALUE);
        for (MovementRecord record : movementRecords) {
            String linkedId = record.getLinkedAction();
            if (linkedId != null && !linkedId.isEmpty()) {
                MovementRecord linkedRecord = domainService.getActiveItemById(MovementRecord.class, linkedId);
                if (linkedRecord != null && MovementRecord.MovementType.REDUCE.equals(linkedRecord.getTypeEnum())) {
                    MovementRecord reduceEditRecord = new MovementRecord();

                    reduceEditRecord.setApplicationDate(linkedRecord.getApplicationDate());
                    reduceEditRecord.setUuid(UUID.randomUUID().toString());
                    reduceEditRecord.setTitle(linkedRecord.getTitle());
                    reduceEditRecord.setTenantId(linkedRecord.getTenantId());
                    reduceEditRecord.setCreator(linkedRecord.getCreator());
                    reduceEditRecord.setAssetType(linkedRecord.getAssetType());
                    reduceEditRecord.setMobId(linkedRecord.getMobId());
                    reduceEditRecord.setFromPaddock(linkedRecord.getFromPaddock());
                    // toPaddock is taken from getFromPaddock, so the replacement shows no move
                    // between paddocks while keeping the original size change.
                    reduceEditRecord.setToPaddock(linkedRecord.getFromPaddock());
                    reduceEditRecord.setSize(linkedRecord.getSize());
                    reduceEditRecord.setSizeChange(linkedRecord.getSizeChange());
                    reduceEditRecord.setTypeEnum(MovementRecord.MovementType.REDUCEEDIT);
                    reduceEditRecord.setDse(linkedRecord.getDse());

                    linkedRecord.markAsPurged(transaction, user);
                    reduceEditRecord.save(transaction, user);
                }
            }
        }
    }

    /**
     * Starts the recursive lookup with an empty visited set and no date limit.
     */
    public <T extends Record> List<T> getRecordsForMob(String mobLivestockGroupUuid, Class<T> recordType) {
        Set<String> mobsToIgnore = new HashSet<>();
        return getRecordsForMob(mobLivestockGroupUuid, recordType, mobsToIgnore, Long.MAX_VALUE);
    }

    /**
     * get records of class, recordType, for the provided mob livestock group or any linked or child groups created by join/split
     * recursive processing eliminates possible duplicates and provides a more accurate history should movement records occur
     * after a subsequent join that has itself been split or merged into further subordinate join.
     *
     * @param mobLivestockGroupUuid - uuid of the mob to retrieve records for
     * @param recordType            - type of records to retrieve
     * @param mergeMobsToIgnore     - collection of child groups processed to date
     * @param recordsBefore         - return only records before this date (used when processing linked groups)
     * @param <T>                   - data type for subclass of Record
     */
    public <T extends Record> List<T> getRecordsForMob(String mobLivestockGroupUuid, Class<T> recordType, Set<String> mergeMobsToIgnore, long recordsBefore) {
        List<T> results = new ArrayList<>();
        // A null set is replaced so that callers may pass null. The same set object is then handed
        // to every recursive call, which is how a mob visited anywhere in the walk is skipped
        // later.
        if (mergeMobsToIgnore == null) mergeMobsToIgnore = new HashSet<>();

        results.addAll(domainService.getAllRecordsBefore(recordType, mobLivestockGroupUuid, recordsBefore));
        // The mob is marked visited before its merge records are followed, so a link that leads
        // back to it or to any earlier mob stops there instead of recursing forever.
        mergeMobsToIgnore.add(mobLivestockGroupUuid);
        List<MovementRecord> mergeRecords = domainService.getMergeRecords(mobLivestockGroupUuid, recordsBefore);
        for (MovementRecord movementRecord : mergeRecords) {
            // Each merge record is followed to its linked record, and that record's mob is then
            // walked with the link's application date as the new cutoff. For example, a link dated
            // 500 on mob B adds B's records with cutoff 500, not B's later ones.
            MovementRecord split = retrieveLinkedRecord(movementRecord);
            if (split != null && !mergeMobsToIgnore.contains(split.getMobId()))
                results.addAll(getRecordsForMob(split.getMobId(), recordType, mergeMobsToIgnore, split.getApplicationDate()));
        }
        // Each recursive level returns a list already sorted newest first, and the top-level sort
        // orders the combined list.
        Collections.sort(results, new ApplicationDateComparatorDesc());
        return results;
    }


    /**
     * Walks the same merge links as getRecordsForMob, but gathers MovementRecords filtered by
     * historyType.
     */
    public List<MovementRecord> getHistoryForMob(String mobId, String historyType) {
        Set<String> mobsToIgnore = new HashSet<>();
        return getHistoryForMob(mobId, historyType, mobsToIgnore, Long.MAX_VALUE);
    }


    /**
     * get movement records for the provided mob livestock group or any linked or child groups created by join/split
     * recursive processing eliminates possible duplicates and provides a more accurate history should movement records occur
     * after a subsequent join that has itself been split or merged into further subordinate join.
     *
     * @param mobId             - id of the mob to retrieve records for
     * @param historyType       - type of movement records being retrieved. i.e. all, pasture movement, lifecycle, feed
     * @param mergeMobsToIgnore - collection of child groups processed to date
     * @param recordsBefore     - return only records before this date (used when processing linked groups)
     */
    private List<MovementRecord> getHistoryForMob(String mobId, String historyType, Set<String> mergeMobsToIgnore, long recordsBefore) {
        List<MovementRecord> results = new ArrayList<>();
        if (mergeMobsToIgnore == null) mergeMobsToIgnore = new HashSet<>();
        // historyType is passed unchanged to domainService, which selects the records; this method
        // adds only the linked-group walk and the sort.
        results.addAll(domainService.getMovementRecordsForMobByTypeBefore(historyType, mobId, recordsBefore));
        mergeMobsToIgnore.add(mobId);
        List<MovementRecord> mergeRecords = domainService.getMergeRecords(mobId, recordsBefore);
        for (MovementRecord movementRecord : mergeRecords) {
            MovementRecord split = retrieveLinkedRecord(movementRecord);
            if (split != null && !mergeMobsToIgnore.contains(split.getMobId())) {
                results.addAll(getHistoryForMob(split.getMobId(), historyType, mergeMobsToIgnore, split.getApplicationDate()));
            }
        }
        Collections.sort(results, new ApplicationDateComparatorDesc());
        return results;
    }


    /**
     * Starts the comment walk with an empty visited set and no date limit.
     */
    public List<Comment> getCommentsForMob(String mobId) {
        return getCommentsForMob(mobId, new HashSet<String>(), Long.MAX_VALUE);
    }


    /**
     * get comments for the provided mob livestock group or any linked or child groups created by join/split
     * recursive processing eliminates possible duplicates and provides a more accurate history should movement records occur
     * after a subsequent join that has itself been split or merged into further subordinate join.
     *
     * @param mobId             - id of the mob to retrieve records for
     * @param mergeMobsToIgnore - collection of child groups processed to date
     * @param recordsBefore     - return only records before this date (used when processing linked groups)
     */
    private List<Comment> getCommentsForMob(String mobId, Set<String> mergeMobsToIgnore, long recordsBefore) {

        List<Comment> comments = new ArrayList<>();
        if (mergeMobsToIgnore == null) mergeMobsToIgnore = new HashSet<>();
        CursorList<Comment> cursors = null;

        try {
            // Add comments that reference this mobLivestockGroup
            final ManyQuery<Comment> commentsQuery = Query.many(Comment.class, "SELECT * FROM Comment WHERE referenceId = ? AND state = 0 AND applicationDate <= ?", mobId, recordsBefore);
            cursors = commentsQuery.get();
            comments.addAll(cursors.asList());
        } finally {
            // The cursor is closed in finally, before the recursion below, so at most one cursor
            // from this method is open at any time, even if asList throws.
            if (cursors != null) cursors.close();
        }
        mergeMobsToIgnore.add(mobId);
        List<MovementRecord> mergeRecords = domainService.getMergeRecords(mobId, recordsBefore);
        for (MovementRecord movementRecord : mergeRecords) {
            MovementRecord split = retrieveLinkedRecord(movementRecord);
            if (split != null && !mergeMobsToIgnore.contains(split.getMobId())) {
                comments.addAll(getCommentsForMob(split.getMobId(), mergeMobsToIgnore, split.getApplicationDate()));
            }
        }
        // Comments are ordered newest first by the same application-date comparator used for
        // records.
        Collections.sort(comments, new ApplicationDateComparatorDesc());
        return comments;
    }


    /**
     * Returns null when the movement has no linked action or when getById finds nothing, so each
     * caller checks for null before recursing. Unlike purgeRelatedMoves, an empty link id is still
     * passed to getById.
     */
    private MovementRecord retrieveLinkedRecord(MovementRecord movementRecord) {
        MovementRecord linkedRecord = null;
        String linkedRecordId = movementRecord.getLinkedAction();
        if (linkedRecordId != null) {
            linkedRecord = domainService.getById(MovementRecord.class, linkedRecordId);
        }
        return linkedRecord;
    }


    /**
     * Orders records newest first by application date. For dates 200 and 100, compare returns -1,
     * so 200 sorts first; equal dates return 0. Comparing instead of subtracting avoids narrowing
     * the long difference into an int.
     */
    private static class ApplicationDateComparatorDesc implements Comparator<Record> {
        @Override
        public int compare(Record lhs, Record rhs) {
            return lhs.getApplicationDate() > rhs.getApplicationDate() ? -1 : (lhs.getApplicationDate() == rhs.getApplicationDate()) ? 0 : 1;
        }
    }
}
