/*
 * Runs read queries, plus two write helpers, against the app's SQLite model tables. Most methods
 * build SQL that names the table after the model class's simple name. They run it through
 * Query.many or Query.one and return a list or one object. Most queries keep only rows with state
 * 0, and tenant-scoped ones bind the user's farm name as tenantId. Each many-row read copies its
 * CursorList into a list and then closes it. calculateLastModSumAndSize uses the two static table
 * sets to choose how a table's per-tenant summary is filtered.
 */
package com.obnetec.app.domain;

import android.database.Cursor;

import com.obnetec.api.model.AssetType;
import com.obnetec.api.model.Item;
import com.obnetec.api.model.QueryResult;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.Breed;
import com.obnetec.domain.model.animals.Mob;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.doc.ChemicalCatalog;
import com.obnetec.domain.model.foundation.Asset;
import com.obnetec.domain.model.inventory.Chemical;
import com.obnetec.domain.model.inventory.Feed;
import com.obnetec.domain.model.place.MarkerLocation;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.FeedOnOfferRecord;
import com.obnetec.domain.model.record.FeedRecord;
import com.obnetec.domain.model.record.MovementRecord;
import com.obnetec.domain.model.record.PastureGrowthRateRecord;
import com.obnetec.domain.model.record.RainfallRecord;
import com.obnetec.domain.model.record.Record;
import com.obnetec.domain.model.record.WormTestRecord;
import com.obnetec.domain.model.task.Task;
import com.obnetec.domain.persistence.CursorList;
import com.obnetec.domain.persistence.ManyQuery;
import com.obnetec.domain.persistence.Model;
import com.obnetec.domain.persistence.Query;
import com.obnetec.domain.persistence.Sprinkles;
import com.obnetec.domain.persistence.Transaction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.joda.time.DateTime;

import timber.log.Timber;

public class DomainService {

    public static final String TAG = DomainService.class.getName();

    /**
     * Model classes whose summary query in calculateLastModSumAndSize applies no tenantId filter
     * at all.
     */
    private static Set<Class> PUBLIC_TABLES = new HashSet<>();
    /**
     * Model classes whose summary also counts rows with a null tenantId alongside the caller's
     * tenant rows.
     */
    private static Set<Class> SHARED_DATA_TABLES = new HashSet<>();

    static {
        PUBLIC_TABLES.add(ChemicalCatalog.class);

        SHARED_DATA_TABLES.add(Breed.class);
        SHARED_DATA_TABLES.add(Feed.class);
    }

    /**
     * In these three templates, %1$s is the modification column and %2$s is the table name. Each
     * yields max, sum and count of that column, in that order.
     */
    private static final String FIND_LAST_MOD_SUM_AND_SIZE_SHARED =
            "select MAX(%1$s), SUM(%1$s) modelHash, COUNT(%1$s) modelCount from %2$s where (tenantId = ? OR tenantId IS NULL)";

    private static final String FIND_LAST_MOD_SUM_AND_SIZE =
            "select MAX(%1$s), SUM(%1$s) modelHash, COUNT(%1$s) modelCount from %2$s where tenantId = ?";

    private static final String FIND_LAST_MOD_SUM_AND_SIZE_GLOBAL =
            "select MAX(%1$s), SUM(%1$s) modelHash, COUNT(%1$s) modelCount from %2$s";

    /**
     * Marks every record of each type in Domain.MOB_RECORD_TYPES that belongs to the mob in the
     * user's farm as purged. The rows are kept, not deleted. Each record gets the transaction's
     * time as its last-modified date and is saved through the caller's transaction, so the caller
     * controls commit or rollback.
     */
    public void purgeMobRecords(String mobId, Transaction transaction, User user) {
        for (Class<Record> r: Domain.MOB_RECORD_TYPES) {
            List<Record> records = Domain.get(r, "mobId", mobId, user.getFarmName());
            for (Record re: records) {
                re.setLastModifiedDate(transaction.getTransactionTime());
                re.setState(Item.State.PURGED.getStateValue());
                re.save(transaction, user);
            }
        }
    }

    @Deprecated
    public Mob getMobForPasture(String paddockId, AssetType type) {
        // State 0 and the asset type's enum name narrow the match. Only the first row returned is
        // used, and null is returned when none match.
        String query = "select * from Mob where pastureId = ? and assetType = ? and state = 0";
        ManyQuery<Mob> groups = Query.many(Mob.class, query, paddockId, type.name());
        CursorList<Mob> cl = groups.get();
        List<Mob> grp = cl.asList();
        cl.close();
        return grp.size() > 0 ? grp.get(0) : null;
    }

    /**
     * Binds state 0, the mob, the user's farm as tenant and a limit of 1. With newest
     * applicationDate first, the single row is the latest active record of that type. Returns null
     * when the mob has none.
     */
    public <T extends QueryResult> T getMostRecentRecord(Class<T> clazz, String mobId, User user) {
        String query = "SELECT * FROM " + clazz.getSimpleName() + " WHERE state = ? and mobId = ? and tenantId = ? ORDER BY applicationDate DESC limit ?";
        ManyQuery<T> manyQuery = Query.many(clazz, query, 0 , mobId, user.getFarmName(), 1);
        CursorList<T> cursorList = manyQuery.get();
        List<T> result = cursorList.asList();
        cursorList.close();
        return result != null && result.size() > 0 ? result.get(0) : null;
    }

    /**
     * Paddock-keyed counterpart of getMostRecentRecord. The class must map to a table that has a
     * paddockId column.
     */
    public <T extends QueryResult> T getMostRecentPaddockRecord(Class<T> clazz, String paddockId, User user) {
        String query = "SELECT * FROM " + clazz.getSimpleName() + " WHERE state = ? and paddockId = ? and tenantId = ? ORDER BY applicationDate DESC limit ?";
        ManyQuery<T> manyQuery = Query.many(clazz, query, 0 , paddockId, user.getFarmName(), 1);
        CursorList<T> cursorList = manyQuery.get();
        List<T> result = cursorList.asList();
        cursorList.close();
        return result != null && result.size() > 0 ? result.get(0) : null;
    }

    /**
     * The cutoff is inclusive. A record whose applicationDate equals timestamp is returned if no
     * later-or-equal one precedes it in the ordering.
     */
    public <T extends QueryResult> T getMostRecentPaddockRecordBefore(Class<T> clazz, String paddockId, User user, long timestamp) {
        String query = "SELECT * FROM " + clazz.getSimpleName() + " WHERE state = ? and paddockId = ? and tenantId = ? AND applicationDate <= ? ORDER BY applicationDate DESC limit ?";
        ManyQuery<T> manyQuery = Query.many(clazz, query, 0 , paddockId, user.getFarmName(), timestamp, 1);
        CursorList<T> cursorList = manyQuery.get();
        List<T> result = cursorList.asList();
        cursorList.close();
        return result != null && result.size() > 0 ? result.get(0) : null;
    }

    /**
     * Both bounds are inclusive. The paddock filter uses the column named paddock, and no tenant
     * filter or ordering is applied.
     */
    public List<FeedRecord> getFeedRecordsBetween(String paddockId, long sinceTimestamp, long beforeTimestamp) {
        String query = "SELECT * FROM " + FeedRecord.class.getSimpleName() + " WHERE state = 0 AND paddock = ? AND applicationDate >= ? AND applicationDate <= ?";
        CursorList<FeedRecord> cursorList = null;
        // The finally block closes the cursor even when the query or the list copy throws. The
        // list is built before close runs.
        try {
            ManyQuery<FeedRecord> manyQuery = Query.many(FeedRecord.class, query, paddockId, sinceTimestamp, beforeTimestamp);
            cursorList = manyQuery.get();
            return cursorList.asList();
        } finally {
            if (cursorList != null) {
                cursorList.close();
            }
        }
    }

    /**
     * Same inclusive range as getFeedRecordsBetween, but against the paddockId column of the
     * growth-rate table.
     */
    public List<PastureGrowthRateRecord> getPastureGrowthRateRecordBetween(String paddockId, long sinceTimestamp, long beforeTimestamp) {
        String query = "SELECT * FROM " + PastureGrowthRateRecord.class.getSimpleName() + " WHERE state = 0 AND paddockId = ? AND applicationDate >= ? AND applicationDate <= ?";
        CursorList<PastureGrowthRateRecord> cursorList = null;
        try {
            ManyQuery<PastureGrowthRateRecord> manyQuery = Query.many(PastureGrowthRateRecord.class, query, paddockId, sinceTimestamp, beforeTimestamp);
            cursorList = manyQuery.get();
            return cursorList.asList();
        } finally {
            if (cursorList != null) {
                cursorList.close();
            }
        }
    }

    /**
     * Matches applicationDate exactly, so the caller must pass the same millisecond value that was
     * stored.
     */
    public List<FeedOnOfferRecord> getFeedOnOfferRecordsOn(String paddockId, long timestamp) {
        String query = "SELECT * FROM " + FeedOnOfferRecord.class.getSimpleName() + " WHERE state = 0 AND paddockId = ? AND applicationDate = ?";
        CursorList<FeedOnOfferRecord> cursorList = null;
        try {
            ManyQuery<FeedOnOfferRecord> manyQuery = Query.many(FeedOnOfferRecord.class, query, paddockId, timestamp);
            cursorList = manyQuery.get();
            return cursorList.asList();
        } finally {
            if (cursorList != null) {
                cursorList.close();
            }
        }
    }

    /**
     * A state of -1 means no state filter, so the mob is found whatever its state. Any other value
     * must match the row's state exactly.
     */
    public MobLivestockGroup getMobWithState(String uuid, int state) {
        if (state == -1) {
            String query = "select * from MobLivestockGroup where _id = ?";
            return Query.one(MobLivestockGroup.class, query, uuid).get();
        }
        String query = "select * from MobLivestockGroup where _id = ? AND state = ?";
        return Query.one(MobLivestockGroup.class, query, uuid, state).get();
    }

    /**
     * Never returns null. A missing row yields the shared Pasture.NULL_PASTURE instance, so
     * callers should compare against it, not null.
     */
    public Pasture getPasture(String pastureUuid) {
        String qry = "select * from Pasture where _id = ?";
        Pasture p = Query.one(Pasture.class, qry, pastureUuid).get();
        if (p == null)
            p = Pasture.NULL_PASTURE;
        return p;
    }

    /**
     * Rows are ordered newest-modified first, so when several markers exist for the paddock and
     * type, the most recently modified one comes first.
     */
    public MarkerLocation getMarkerLocation(String paddockId, AssetType type) {
        String query = "SELECT * FROM MarkerLocation WHERE paddockId = ? AND type = ? ORDER BY lastModifiedDate DESC";
        return Query.one(MarkerLocation.class, query, paddockId, type.name()).get();
    }

    /**
     * Uses the user's farm name as the marker's tenant.
     */
    public MarkerLocation createMarkerLocation(User user, String paddockId, AssetType type, double latitude, double longitude) {
        return createMarkerLocation(user, user.getFarmName(), paddockId, type, latitude, longitude);
    }

    /**
     * Builds an unsaved MarkerLocation with a random UUID, the user's email as creator, and the
     * current time in epoch milliseconds as created. The caller must persist it. pic becomes the
     * tenantId.
     */
    public MarkerLocation createMarkerLocation(User user, String pic, String paddockId, AssetType type, double latitude, double longitude) {
        MarkerLocation instance = new MarkerLocation();
        instance.setUuid(UUID.randomUUID().toString());
        instance.setCreator(user.getEmailAddress());
        instance.setTenantId(pic);
        instance.setCreated(new Date().getTime());
        instance.setPaddockId(paddockId);
        instance.setType(type.name());
        instance.setLatitude(latitude);
        instance.setLongitude(longitude);

        return instance;
    }

    public Chemical getChemicalByUuid(String uuid) {
        String query = "select * from Chemical where _id = ?";
        return Query.one(Chemical.class, query, uuid).get();
    }

    /**
     * Returns the active movement records whose linkedAction equals the given UUID, with no
     * ordering.
     */
    public List<MovementRecord> getLinkedMovementRecords(String linkedToUuid) {
        String qry = "select * from MovementRecord where linkedAction = ? and state = 0";
        return asListAndClose(Query.many(MovementRecord.class, qry, linkedToUuid).get());
    }


    /**
     * Newest applicationDate first.
     */
    public List<MovementRecord> getMovementRecords(String mobId) {
        String qry = "SELECT * FROM MovementRecord WHERE mobId = ? AND state = 0 order by applicationDate DESC";
        return asListAndClose(Query.many(MovementRecord.class, qry, mobId).get());
    }

    /**
     * The cutoff is strict and the order is newest first, so index 0 is the nearest earlier
     * movement.
     */
    public List<MovementRecord> getMovementRecordsBefore (String mobId, long timestamp) {
        String qry = "SELECT * FROM MovementRecord WHERE mobId = ? AND applicationDate < ? AND state = 0 ORDER BY applicationDate DESC";
        return asListAndClose(Query.many(MovementRecord.class, qry, mobId, timestamp).get());
    }

    /**
     * The cutoff is strict and the order is oldest first, so index 0 is the nearest later
     * movement.
     */
    public List<MovementRecord> getMovementRecordsAfter (String mobId, long timestamp) {
        String qry = "SELECT * FROM MovementRecord WHERE mobId = ? AND applicationDate > ? AND state = 0 ORDER BY applicationDate ASC";
        return asListAndClose(Query.many(MovementRecord.class, qry, mobId, timestamp).get());
    }

    /**
     * The cutoff is strict (> after) and no ordering is applied.
     */
    public List<MovementRecord> getMovementRecordsForMobByTypeAfter(String recordType, String mobId, long after) {
        String qry = "SELECT * FROM MovementRecord WHERE type = ? AND mobId = ? AND applicationDate > ? AND state = 0";
        return asListAndClose(Query.many(MovementRecord.class, qry, recordType, mobId, after).get());
    }

    /**
     * Unlike getMovementRecordsBefore, this cutoff is inclusive (<= before), and no ordering is
     * applied.
     */
    public List<MovementRecord> getMovementRecordsForMobByTypeBefore(String recordType, String mobId, long before) {
        String qry = "SELECT * FROM MovementRecord WHERE type = ? AND mobId = ? AND applicationDate <= ? AND state = 0";
        return asListAndClose(Query.many(MovementRecord.class, qry, recordType, mobId, before).get());
    }

    public List<MovementRecord> getMovementRecordsForMobByType(String recordType, String mobId) {
        String qry = "SELECT * FROM MovementRecord WHERE type = ? AND mobId = ? AND state = 0";
        return asListAndClose(Query.many(MovementRecord.class, qry, recordType, mobId).get());
    }

    /**
     * The type is bound by its enum name. Ordering newest first puts the latest movement of that
     * type first.
     */
    public MovementRecord getLatestMovementRecordsForMobByType(MovementRecord.MovementType recordType, String mobId) {
        String qry = "SELECT * FROM MovementRecord WHERE type = ? AND mobId = ? AND state = 0 order by applicationDate DESC";
        return Query.one(MovementRecord.class, qry, recordType.name(), mobId).get();
    }

    /**
     * Matches movements leaving or entering the paddock, so paddockId is bound twice. Results are
     * strictly earlier than before, nearest first.
     */
    public List<MovementRecord> getPreviousMovementRecordsForPaddock(String paddockId, long before) {
        String qry = "SELECT * FROM MovementRecord WHERE state = 0 AND (fromPaddock = ? OR toPaddock = ?) AND applicationDate < ? order by applicationDate DESC";
        return asListAndClose(Query.many(MovementRecord.class, qry, paddockId, paddockId, before).get());
    }

    /**
     * Mirror of the previous method: strictly later than after, nearest first.
     */
    public List<MovementRecord> getNextMovementRecordsForPaddock(String paddockId, long after) {
        String qry = "SELECT * FROM MovementRecord WHERE state = 0 AND (fromPaddock = ? OR toPaddock = ?) AND applicationDate > ? order by applicationDate ASC";
        return asListAndClose(Query.many(MovementRecord.class, qry, paddockId, paddockId, after).get());
    }

    /**
     * Strictly before applicationDate, newest first, so a movement at exactly that time is
     * excluded.
     */
    public MovementRecord getLatestMovementRecordsForMobByTypeBefore(MovementRecord.MovementType recordType, String mobId, long applicationDate) {
        String qry = "SELECT * FROM MovementRecord WHERE type = ? AND mobId = ? AND state = 0 AND applicationDate < ? order by applicationDate DESC";
        return Query.one(MovementRecord.class, qry, recordType.name(), mobId, applicationDate).get();
    }

    /**
     * Searches the serialized meta text for the exact key/value fragment. For uuid abc the pattern
     * is %"mobJoiningWithUuid":"abc"%. No state filter is applied.
     */
    public List<MobLivestockGroup> getMobsCurrentlyJoiningWith(String mobUuid) {
        String qry = "SELECT * FROM MobLivestockGroup WHERE meta LIKE ?";
        CursorList<MobLivestockGroup> cursorList = Query.many(MobLivestockGroup.class, qry, "%\"mobJoiningWithUuid\":\"" + mobUuid + "\"%").get();
        List<MobLivestockGroup> mobLivestockGroup = cursorList.asList();
        cursorList.close();
        return mobLivestockGroup;
    }

    /**
     * Counts a mob as cattle when its assetType is CATTLE or BULL.
     */
    public List<MobLivestockGroup> getAllCattleMobsInPaddock(String paddockUuid) {
        String query = "select * from MobLivestockGroup where state = 0 and pastureId = ? and (assetType = 'CATTLE' or assetType = 'BULL')";
        return asListAndClose(Query.many(MobLivestockGroup.class, query, paddockUuid).get());
    }

    /**
     * Counts a mob as sheep when its assetType is SHEEP or RAM.
     */
    public List<MobLivestockGroup> getAllSheepMobsInPaddock(String paddockUuid) {
        String query = "select * from MobLivestockGroup where state = 0 and pastureId = ? and (assetType = 'SHEEP' or assetType = 'RAM')";
        return asListAndClose(Query.many(MobLivestockGroup.class, query, paddockUuid).get());
    }

    /**
     * Ordered by sampleDate rather than applicationDate, newest first.
     */
    public List<WormTestRecord> getWormTestRecordsByPaddockId(String paddockId) {
        String query = "SELECT * FROM " + WormTestRecord.class.getSimpleName() + " WHERE state = 0 AND paddockId = ? ORDER BY sampleDate DESC";
        return asListAndClose(Query.many(WormTestRecord.class, query, paddockId).get());
    }

    /**
     * Returns the task only while its state is 0.
     */
    public Task getTask(String uuid) {
        String query = "select * from " + Task.class.getSimpleName() + " where _id = ? AND state = 0";
        return Query.one(Task.class, query, uuid).get();
    }

    /**
     * Delegates with no ordering and no extra selection.
     */
    public <T extends Model> List<T> get(Class<T> type, String tenantId) {
        return get(type, null, tenantId);
    }

    public <T extends Model> List<T> get(Class<T> type, String orderBy, String tenantId) {
        // With selection null, the varargs array reaching the full overload is empty, so only
        // tenantId is bound.
        return get(type, orderBy, tenantId, null);
    }

    /**
     * Returns active rows for the tenant. For Asset subtypes, orderBy, selection and
     * selectionValues are not used, and rows come back ordered by title. For other types,
     * selection is ANDed in as raw SQL. Its placeholders are bound after tenantId in the given
     * order. For example, selection "mobId = ?" with values ["m1"] binds [tenantId, "m1"].
     */
    public <T extends Model> List<T> get(Class<T> type, String orderBy, String tenantId, String selection, Object ... selectionValues) {
        String query;
        Object[] values;
        if ( Asset.class.isAssignableFrom(type) ) {
            query = "SELECT * FROM " + type.getSimpleName() + " WHERE state = 0 and tenantId = ? ORDER BY title ASC";
            values = new Object[] { tenantId };
        }
        else {
            query = "SELECT * FROM " + type.getSimpleName() + " WHERE state = 0 and tenantId = ? ";
            if (selection != null) {
                query += " and " + selection;
            }
            if (orderBy != null) {
                query += "ORDER BY " + orderBy;
            }

            // tenantId goes first because its placeholder precedes any in selection.
            ArrayList<Object> valuesList = new ArrayList<Object>(selectionValues.length + 1);
            valuesList.add(tenantId);
            valuesList.addAll(Arrays.asList(selectionValues));

            values = valuesList.toArray(new Object[valuesList.size()]);
        }

        // Try-with-resources closes the cursor after the list is copied, including when asList
        // throws.
        try (CursorList<T> cursorList = Query.many(type, query, values).get()) {
            return cursorList.asList();
        }
    }

    /**
     * Returns every row with no tenant, whatever its state.
     */
    public <T extends Model> List<T> getWhereTenantIdIsNull(Class<T> type) {
        String query = "SELECT * FROM " + type.getSimpleName() + " WHERE tenantId IS NULL";
        try (CursorList<T> cursorList = Query.many(type, query).get()) {
            return cursorList.asList();
        }
    }

    /**
     * Looks up by primary key regardless of state. Use getActiveItemById to exclude rows whose
     * state is not 0.
     */
    public <T extends Model> T getById(Class<T> type, String uuid) {
        String query = "SELECT * FROM " + type.getSimpleName() + " where _id = ?";
        return Query.one( type, query, uuid).get();
    }

    public <T extends Model> T getActiveItemById(Class<T> type, String uuid) {
        String query = "SELECT * FROM " + type.getSimpleName() + " where _id = ? AND state = 0";
        return Query.one( type, query, uuid).get();
    }

    /**
     * Looks for another active rainfall record on the same gauge and calendar day, in the default
     * time zone. The record's own row is excluded by _id <>. The window runs from local midnight
     * up to, but not including, 23:59. A stored record at 10:00 matches, while one at 23:59:30
     * does not.
     */
    public RainfallRecord findExistingRainfallRecordFor(RainfallRecord record){
        Class c = RainfallRecord.class;
        DateTime startDay = new DateTime(record.getApplicationDate()).withTimeAtStartOfDay();
        DateTime endDay = startDay.plusDays(1).minusMinutes(1);

        String query = "SELECT * FROM RainfallRecord where applicationDate >= ? AND applicationDate < ? AND rainGauge = ? AND _id <> ? AND state = 0";
        RainfallRecord item = (RainfallRecord) Query.one(c,  query,  startDay.getMillis(), endDay.getMillis(), record.getRainGauge(), record.getUuid() ).get();
        return item;
    }

    /**
     * Delegates with no date cutoff and with meta matching enabled.
     */
    public <T extends Record> List<T> getRecordsByPaddock(Class<T> type, String byPaddockColumnName, Object inPaddockUUID, String orderBy) {
        return getRecordsByPaddock(type, byPaddockColumnName, inPaddockUUID, null, orderBy);
    }
    /**
     * Keeps meta matching on.
     */
    public <T extends Record> List<T> getRecordsByPaddock(Class<T> type, String byPaddockColumnName, Object inPaddockUUID, DateTime applicationDateAfter, String orderBy) {
        return getRecordsByPaddock(type, byPaddockColumnName, inPaddockUUID, applicationDateAfter, orderBy, true);
    }
    /**
     * Selects active records whose paddock column, named by the caller, equals the UUID. When
     * includeMeta is set and the UUID is non-null, it also matches meta text containing
     * "paddockUUID":"<uuid>". The parentheses make state = 0 apply to both branches. The date
     * cutoff is strict and is written into the SQL as literal epoch milliseconds. orderBy is
     * appended as raw SQL.
     */
    public <T extends Record> List<T> getRecordsByPaddock(Class<T> type, String byPaddockColumnName, Object inPaddockUUID, DateTime applicationDateAfter, String orderBy, boolean includeMeta) {
        StringBuilder queryStr = new StringBuilder();
        queryStr.append("SELECT * FROM ");
        queryStr.append(type.getSimpleName());
        queryStr.append(" WHERE state = 0 AND (");
        queryStr.append(byPaddockColumnName);
        queryStr.append(" = ? ");

        // The argument array must match the placeholder count: one without the meta clause, two
        // with it.
        Object[] args = new Object[] { inPaddockUUID };
        if ( includeMeta && inPaddockUUID != null ) {
            queryStr.append(" OR meta LIKE ?");
            args = new Object[] { inPaddockUUID, "%\"paddockUUID\":\"" + inPaddockUUID + "\"%" };
        }
        queryStr.append(")");
        if (applicationDateAfter != null) {
            queryStr.append(" AND applicationDate > ").append(applicationDateAfter.getMillis());
        }
        queryStr.append(" ORDER BY ");
        queryStr.append(orderBy);
        CursorList<T> cursorList = null;
        try {
            ManyQuery<T> manyQuery = Query.many( type, queryStr.toString(), args);
            cursorList = manyQuery.get();
            return cursorList.asList();
        } finally {
            if (cursorList != null) {
                cursorList.close();
            }
        }
    }

    /**
     * The cutoff is strict and no ORDER BY is added, so the caller must not rely on row order.
     */
    public <T extends Record> List<T> getPreviousRecordsByPaddock(Class<T> type, String byPaddockColumnName, String paddockId, long before) {
        StringBuilder queryStr = new StringBuilder();
        queryStr.append("SELECT * FROM ");
        queryStr.append(type.getSimpleName());
        queryStr.append(" WHERE state = 0 AND ");
        queryStr.append(byPaddockColumnName);
        queryStr.append(" = ? ");
        queryStr.append(" AND applicationDate < ?");
        CursorList<T> cursorList = null;
        try {
            ManyQuery<T> manyQuery = Query.many( type, queryStr.toString(), paddockId, before);
            cursorList = manyQuery.get();
            return cursorList.asList();
        } finally {
            if (cursorList != null) {
                cursorList.close();
            }
        }
    }

    /**
     * The cutoff is strict and no ordering is applied.
     */
    public <T extends Record> List<T> getNextRecordsByPaddock(Class<T> type, String byPaddockColumnName, String paddockId, long after) {
        StringBuilder queryStr = new StringBuilder();
        queryStr.append("SELECT * FROM ");
        queryStr.append(type.getSimpleName());
        queryStr.append(" WHERE state = 0 AND ");
        queryStr.append(byPaddockColumnName);
        queryStr.append(" = ? ");
        queryStr.append("AND applicationDate > ?");
        CursorList<T> cursorList = null;
        try {
            ManyQuery<T> manyQuery = Query.many( type, queryStr.toString(), paddockId, after);
            cursorList = manyQuery.get();
            return cursorList.asList();
        } finally {
            if (cursorList != null) {
                cursorList.close();
            }
        }
    }

    /**
     * Returns {max, sum, count} of the modification column for a table, giving callers a cheap
     * fingerprint of its contents. Record subtypes use the date column, and others use
     * lastModifiedDate. Public tables are summed over all rows. Shared-data tables include
     * null-tenant rows, and every other table uses only the tenant's rows.
     */
    public Long[] calculateLastModSumAndSize(Class type, String tenantId) {
        String lastModifiedColumnName = "lastModifiedDate";
        if ( Record.class.isAssignableFrom(type) ) {
            lastModifiedColumnName = "date";
        }
        Cursor c;
        String sqlStr = null;
        if (PUBLIC_TABLES.contains(type)) {
            sqlStr = String.format(FIND_LAST_MOD_SUM_AND_SIZE_GLOBAL, lastModifiedColumnName, type.getSimpleName());
            c = Sprinkles.getDatabase().rawQuery(sqlStr, null);
        } else {
            sqlStr = FIND_LAST_MOD_SUM_AND_SIZE;
            if (SHARED_DATA_TABLES.contains(type)) {
                sqlStr = FIND_LAST_MOD_SUM_AND_SIZE_SHARED;
            }
            sqlStr = String.format(sqlStr, lastModifiedColumnName, type.getSimpleName());
            c = Sprinkles.getDatabase().rawQuery(sqlStr, new String[]{ tenantId });
        }
        // Each value stays -1 when the cursor has no first row or reading it throws. The exception
        // is logged, not rethrown.
        Long hash = -1L;
        Long count = -1L;
        Long lastModified = -1L;
        Timber.d("Getting sum and size for : %s", type);
        try {
            if (c.moveToFirst()) {
                lastModified = c.getLong(0);
                hash = c.getLong(1);
                count = c.getLong(2);
            }
            Timber.d("The result is : %s, %s, %s", lastModified, hash, count);
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
        } finally {
            // Closes the raw cursor on every path, including after a logged exception.
            c.close();
        }
        return new Long[]{lastModified, hash, count};
    }

    /**
     * Returns up to limit of the mob's active records strictly before the cutoff, newest first.
     * There is no tenant filter.
     */
    public <T extends Record> List<T> getRecordsBefore(Class<T> clazz, String mobId, int limit, long before) {
        String query = "SELECT * FROM " + clazz.getSimpleName() + " WHERE applicationDate < ? AND state = ? AND mobId = ? ORDER BY applicationDate DESC LIMIT ?";
        ManyQuery<T> manyQuery = Query.many(clazz, query, before, 0, mobId, limit);
        CursorList<T> cursorList = manyQuery.get();
        List<T> result = cursorList.asList();
        cursorList.close();

        return result;
    }

    /**
     * The cutoff is inclusive. Records are also matched when the mob id appears anywhere in the
     * meta text, not only under a specific key.
     */
    public <T extends Record> List<T> getAllRecordsBefore(Class<T> clazz, String mobId, long before) {
        String query = "SELECT * FROM " + clazz.getSimpleName() + " WHERE applicationDate <= ? AND state = ? AND (mobId = ? OR meta LIKE ?) ORDER BY applicationDate DESC";
        ManyQuery<T> manyQuery = Query.many(clazz, query, before, 0, mobId, "%" + mobId + "%");
        CursorList<T> cursorList = manyQuery.get();
        List<T> result = cursorList.asList();
        cursorList.close();

        return result;
    }

    /**
     * Returns all active records for the mob, by column or by a meta text match, newest first.
     */
    public <T extends Record> List<T> getAllRecords(Class<T> clazz, String mobId) {
        String query = "SELECT * FROM " + clazz.getSimpleName() + " WHERE state = ? AND (mobId = ? OR meta LIKE ?) ORDER BY applicationDate DESC";
        ManyQuery<T> manyQuery = Query.many(clazz, query, 0, mobId, "%" + mobId + "%");
        CursorList<T> cursorList = manyQuery.get();
        List<T> result = cursorList.asList();
        cursorList.close();

        return result;
    }

    /**
     * Returns only MOVE and SPLIT movements for the mob up to and including the cutoff, newest
     * first.
     */
    public List<MovementRecord> getMergeRecords(String mobId, long before) {
        String qry = "SELECT * FROM MovementRecord WHERE applicationDate <= ? AND (type = ? OR type = ?) AND mobId = ? AND state = 0 ORDER BY applicationDate DESC";
        return asListAndClose(Query.many(MovementRecord.class, qry, before, MovementRecord.MovementType.MOVE.name(), MovementRecord.MovementType.SPLIT.name(), mobId).get());
    }

    /**
     * Copies the cursor into a list and then closes it. Try-with-resources ensures the close also
     * happens when asList throws.
     */
    private static <T extends QueryResult> List<T> asListAndClose(CursorList<T> cursorList) {
        try (CursorList<T> cl = cursorList) {
            return cl.asList();
        }
    }
}
