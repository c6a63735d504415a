/*
 * Builds domain records for the current user. Every factory method creates a record and passes it
 * through initBasicRecordInfo, which gives it a fresh random UUID and the supplied application and
 * last-modified dates. The same step stamps the user's farm name as tenant and email as creator,
 * and the method then sets its type-specific fields. The User given to the constructor is the only
 * state kept, and it is read on every creation. Movement records can afterwards gain an edit
 * history in their meta JSON, built from createFieldChange objects, and can be cross-linked to
 * another record.
 */
package com.obnetec.domain.model.record;

import android.util.Log;

import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordFactory {

  public static final String TAG = RecordFactory.class.getName();

  /**
   * Read by every create call for tenant and creator, so it must be non-null before any record is
   * built.
   */
  User user;

  public RecordFactory(User user) {
    this.user = user;
  }

  /**
   * Setup and initialise a Record with its basic record info. Further properties can be added to
   * the returned record.
   *
   * @param recordTypeclass a subclass of Record, will throw {@link IllegalArgumentException} if it
   *     cannot be instantiated
   * @param appDate The date/time the record is applied. (User facing field)
   * @param lastMod The date/time this record is last modified.
   * @param <T> The class you are trying to create, used for compile type class safety.
   * @return an instance of T with initialised basic record info
   */
  public <T extends Record> T createRecord(Class<T> recordTypeclass, long appDate, long lastMod) {

    Record record;

    try {
      // Reflection needs a no-argument constructor the factory can reach. An abstract class or a
      // type without one ends in InstantiationException, an inaccessible constructor in
      // IllegalAccessException, and both are rethrown as IllegalArgumentException.
      record = recordTypeclass.newInstance();
    } catch (InstantiationException e) {
      throw new IllegalArgumentException(
          "RecordFactory was given an unknown record type: " + recordTypeclass, e);
    } catch (IllegalAccessException e) {
      throw new IllegalArgumentException(
          "Unable to construct requested record type: " + recordTypeclass, e);
    }

    initBasicRecordInfo(record, appDate, lastMod);

    return recordTypeclass.cast(record);
  }

  /**
   * Fills the fields shared by all records. Each call draws a new random UUID, so two records
   * built from identical arguments still get distinct ids.
   */
  private void initBasicRecordInfo(Record record, long appDate, long lastMod) {
    record.setUuid(UUID.randomUUID().toString());
    record.setLastModifiedDate(lastMod);
    record.setApplicationDate(appDate);
    record.setTenantId(user.getFarmName());
    record.setCreator(user.getEmailAddress());
  }

  /**
   * Copies the mob's asset type name, id, current mob size and DSE into the record, alongside the
   * caller's paddocks, size change and movement type.
   */
  public MovementRecord createMovementRecord(
      MobLivestockGroup mobLivestockGroup,
      long appDate,
      long lastMod,
      String fromPaddock,
      String toPaddock,
      int sizeChange,
      MovementRecord.MovementType movementType) {

    MovementRecord movementRecord = new MovementRecord();
    initBasicRecordInfo(movementRecord, appDate, lastMod);
    movementRecord.setAssetType(mobLivestockGroup.getAssetType().name());
    movementRecord.setMob(true);
    movementRecord.setMobId(mobLivestockGroup.getUuid());
    movementRecord.setSize(mobLivestockGroup.getMobSize());
    movementRecord.setFromPaddock(fromPaddock);
    movementRecord.setToPaddock(toPaddock);
    movementRecord.setSizeChange(sizeChange);
    movementRecord.setTypeEnum(movementType);
    movementRecord.setDse(mobLivestockGroup.getDse());

    return movementRecord;
  }

  /**
   * Stores the given array as the record's whole edit history, replacing any earlier "edits"
   * entry; addSingleEditToMovementRecord appends instead. A JSON failure is only logged, and
   * setMetaJson is then skipped.
   */
  public void addEditsToMovementRecord(MovementRecord movementRecord, JSONArray edits) {
    try {
      JSONObject metaJson = movementRecord.getMetaJson();

      metaJson.put("edits", edits);

      // Writing the object back keeps the change whether or not getMetaJson handed out a copy.
      movementRecord.setMetaJson(metaJson);
    } catch (JSONException e) {
      Log.e(TAG, "Unable to add edits to movement record - " + edits.toString());
    }
  }

  /**
   * Appends one field-change entry after any existing ones. Example: changing "size" from 40 to 35
   * adds {"field":"size","previousValue":40,"newValue":35}.
   */
  public void addSingleEditToMovementRecord(
      MovementRecord movementRecord,
      String fieldName,
      Object previousValue,
      Object newValue) {

    JSONObject edit = createFieldChange(fieldName, previousValue, newValue);

    try {
      JSONObject metaJson = movementRecord.getMetaJson();
      // Append this edit to any edits already stored, starting a new array when there are none.
      JSONArray edits = metaJson.optJSONArray("edits");
      if (edits == null) {
        edits = new JSONArray();
      }
      edits.put(edit);

      metaJson.put("edits", edits);

      movementRecord.setMetaJson(metaJson);
    } catch (JSONException e) {
      Log.e(TAG, "Unable to add edits to movement record - " + edit.toString());
    }
  }

  /**
   * record1 always gets record2's uuid. The reverse link is set only when record2 is also a
   * MovementRecord, so linking to any other record type is one-way.
   */
  public void linkRecords(MovementRecord record1, Record record2) {
    record1.setLinkedAction(record2.getUuid());
    if (record2 instanceof MovementRecord) {
      ((MovementRecord) record2).setLinkedAction(record1.getUuid());
    }
  }

  public PastureMovementRecord createPastureMovementRecord(
      MobLivestockGroup mob,
      long appDate,
      long lastMod,
      int amountMoved,
      String paddockId,
      MovementDirection direction) {

    PastureMovementRecord record = new PastureMovementRecord();
    initBasicRecordInfo(record, appDate, lastMod);

    // Only the branch matching the direction is filled. A direction other than ENTERING or EXITING
    // leaves both the enter and exit fields unset but still records the direction below.
    if (direction == MovementDirection.ENTERING) {
      record.setMobEnteredDate(appDate);
      record.setAmountMovedForEnter(amountMoved);
    } else if (direction == MovementDirection.EXITING) {
      record.setMobExitedDate(appDate);
      record.setAmountMovedForExit(amountMoved);
      // Heads left behind after the exit: a mob of 120 moving 30 out gives a stay of 90. An
      // amountMoved larger than the mob size gives a negative stay.
      record.setMobStay(mob.getMobSize() - amountMoved);
    }

    record.setPastureId(paddockId);
    record.setMobId(mob.getUuid());
    record.setMovementDirection(direction.getDirection());
    record.setRecordTypeEnum(RecordType.MOVEMENT_PASTURE);

    return record;
  }

  public PastureGrowthRateRecord createPastureGrowthRateRecord(
      String paddockId,
      long appDate,
      long lastMod,
      PastureGrowthRateRecord.Method method,
      double rate) {
    PastureGrowthRateRecord pastureGrowthRateRecord = new PastureGrowthRateRecord();

    initBasicRecordInfo(pastureGrowthRateRecord, appDate, lastMod);
    pastureGrowthRateRecord.setType(method);
    pastureGrowthRateRecord.setPaddockId(paddockId);
    pastureGrowthRateRecord.setPastureGrowthRate(rate);

    return pastureGrowthRateRecord;
  }

  public FeedOnOfferRecord createFeedOnOfferRecord(
      String paddockId,
      long appDate,
      long lastMod,
      FeedOnOfferRecord.EventType eventType,
      FeedOnOfferRecord.Method method,
      double feed) {
    FeedOnOfferRecord feedOnOfferRecord = new FeedOnOfferRecord();

    initBasicRecordInfo(feedOnOfferRecord, appDate, lastMod);
    feedOnOfferRecord.setEventType(eventType);
    feedOnOfferRecord.setType(method);
    feedOnOfferRecord.setPaddockId(paddockId);
    feedOnOfferRecord.setFeedOnOffer(feed);

    return feedOnOfferRecord;
  }

  public FeedOnOfferTargetRecord createFeedOnOfferTargetRecord(
      String paddockId, long appDate, long lastMod, double feedOnOffer) {
    FeedOnOfferTargetRecord record = new FeedOnOfferTargetRecord();

    initBasicRecordInfo(record, appDate, lastMod);
    record.setPaddockId(paddockId);
    record.setFeedOnOffer(feedOnOffer);

    return record;
  }

  /**
   * Builds the change object used by addSingleEditToMovementRecord. With org.json, a null
   * previousValue or newValue removes that key, so the entry then lacks it. A JSON error is
   * printed, and the partly filled object is still returned.
   */
  public JSONObject createFieldChange(String field, Object previousValue, Object newValue) {
    JSONObject fieldValueChange = new JSONObject();

    try {
      fieldValueChange.put("field", field);
      fieldValueChange.put("previousValue", previousValue);
      fieldValueChange.put("newValue", newValue);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return fieldValueChange;
  }

  public DeathRecord createDeathRecord(
      String mobCatId,
      long appDate,
      long lastModDate,
      String paddockId,
      int numberRemaining,
      int numberOfDeaths,
      String tagNumbers,
      String reasonForDeath,
      long disposalDate,
      String disposalMethod,
      float disposalCost,
      String burialPitLocation,
      String disposalWorkers) {
    DeathRecord deathRecord = new DeathRecord();
    initBasicRecordInfo(deathRecord, appDate, lastModDate);

    // The later setApplicationDate, setCreator, setTenantId and setLastModifiedDate calls write
    // the same values initBasicRecordInfo already set. The caller's mobCatId becomes the mob id
    // and paddockId becomes the pasture id.
    deathRecord.setMobId(mobCatId);
    deathRecord.setRemaining(numberRemaining);
    deathRecord.setDeaths(numberOfDeaths);
    deathRecord.setApplicationDate(appDate);
    deathRecord.setTagNumbers(tagNumbers);
    deathRecord.setReason(reasonForDeath);
    deathRecord.setDisposalDate(disposalDate);
    deathRecord.setDisposalMethod(disposalMethod);
    deathRecord.setDisposalCost(disposalCost);
    deathRecord.setBurialPitLocation(burialPitLocation);
    deathRecord.setDisposalWorkers(disposalWorkers);
    deathRecord.setPastureId(paddockId);
    deathRecord.setCreator(user.getEmailAddress());
    deathRecord.setTenantId(user.getFarmName());
    deathRecord.setLastModifiedDate(lastModDate);

    return deathRecord;
  }

  public WeightRecord createWeightRecord(
      MobLivestockGroup mob, long appDate, long lastMod, double weight) {
    WeightRecord weightRecord = new WeightRecord();
    initBasicRecordInfo(weightRecord, appDate, lastMod);
    weightRecord.setMob(true);
    weightRecord.setMobId(mob.getUuid());
    weightRecord.setMobType(mob.getAssetType().name());
    weightRecord.setSize(mob.getMobSize());
    weightRecord.setWeight(weight);
    return weightRecord;
  }

  public BoughtRecord createBoughtRecord(
      MobLivestockGroup mob,
      long appDate,
      long lastMod,
      int numberBought,
      double purchasePrice,
      BoughtRecord.PurchaseType purchaseType){
    BoughtRecord boughtRecord = new BoughtRecord();
    initBasicRecordInfo(boughtRecord, appDate, lastMod);
    boughtRecord.setMobId(mob.getUuid());
    boughtRecord.setMobType(mob.getAssetType().name());
    boughtRecord.setTotalHeadsBought(numberBought);
    // PerHead takes the price as given. Any other purchase type treats purchasePrice as a total
    // and divides it by the head count, so 6000 for 40 head gives 150. With numberBought of 0 the
    // double division gives Infinity, or NaN for a zero price, instead of throwing.
    if(BoughtRecord.PurchaseType.PerHead.equals(purchaseType)){
      boughtRecord.setPricePerHead(purchasePrice);
    }else{
      boughtRecord.setPricePerHead(purchasePrice/(double)numberBought);
    }
    boughtRecord.setPurchaseType(purchaseType);
    return boughtRecord;
  }

  public StartJoinRecord createStartJoinRecord(
      MobLivestockGroup currentMob,
      long appDate,
      long lastModDate,
      MobLivestockGroup mobJoiningWith){

    // The inner movement leaves the mob in place, with from and to paddock both set to its current
    // pasture and START_JOIN as its type. It gets its own UUID and dates from initBasicRecordInfo.
    MovementRecord innerMovementRecord = new MovementRecord();
    initBasicRecordInfo(innerMovementRecord, appDate, lastModDate);
    innerMovementRecord.setTypeEnum(MovementRecord.MovementType.START_JOIN);
    innerMovementRecord.setMobId(currentMob.getUuid());
    innerMovementRecord.setIsMob(true);
    innerMovementRecord.setAssetType(currentMob.getAssetType().name());
    innerMovementRecord.setSize(currentMob.getSize());
    innerMovementRecord.setFromPaddock(currentMob.getPastureId());
    innerMovementRecord.setToPaddock(currentMob.getPastureId());


    StartJoinRecord startJoinRecord = new StartJoinRecord(innerMovementRecord);
    // Keeps the whole joining mob object; createEndJoinRecord instead passes only its id, title,
    // size and the joining duration.
    startJoinRecord.setMobJoiningWith(mobJoiningWith);
    return startJoinRecord;

  }

  public EndJoinRecord createEndJoinRecord(
      MobLivestockGroup currentMob,
      long applicationDate,
      long lastModDate,
      MobLivestockGroup mobJoiningWith,
      int joiningDurationInDays) {

    // Same in-place movement as the start join, typed END_JOIN.
    MovementRecord innerMovementRecord = new MovementRecord();
    initBasicRecordInfo(innerMovementRecord, applicationDate, lastModDate);
    innerMovementRecord.setTypeEnum(MovementRecord.MovementType.END_JOIN);
    innerMovementRecord.setMobId(currentMob.getUuid());
    innerMovementRecord.setIsMob(true);
    innerMovementRecord.setAssetType(currentMob.getAssetType().name());
    innerMovementRecord.setSize(currentMob.getSize());
    innerMovementRecord.setFromPaddock(currentMob.getPastureId());
    innerMovementRecord.setToPaddock(currentMob.getPastureId());

    EndJoinRecord endJoinRecord = new EndJoinRecord(innerMovementRecord);
    endJoinRecord.setMobJoiningWith(mobJoiningWith.getUuid(),mobJoiningWith.getTitle() ,mobJoiningWith.getSize(),joiningDurationInDays);

    return endJoinRecord;
  }
}
