/*
 * Provides static helpers that create the app's SQLite schema and read domain models from it
 * through the Sprinkles-style Query, OneQuery, ManyQuery and CursorList classes. The table name in
 * each query is the model's simple class name, and most reads filter on tenantId and on state = 0.
 * initialize must run before any query, because it builds the tables from DOMAIN_CLASSES and then
 * loads the index script. The task helpers split open tasks into due-date buckets, and getTasks
 * merges them with header rows into one list for display. Smaller stream helpers read whole assets
 * into byte arrays.
 */
package com.obnetec.app.domain;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obnetec.api.model.AssetType;
import com.obnetec.api.model.Item;
import com.obnetec.api.model.QueryResult;
import com.obnetec.api.util.PolyUtil;
import com.obnetec.app.ui.fragment.list.TaskList;
import com.obnetec.app.util.SphericalUtil;
import com.obnetec.data.sql.Database;
import com.obnetec.domain.audit.AuditLog;
import com.obnetec.domain.model.Tokens;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.Breed;
import com.obnetec.domain.model.animals.Mob;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.calendar.OperationalCalendar;
import com.obnetec.domain.model.calendar.OperationalEvent;
import com.obnetec.domain.model.calendar.OperationalEventTemplate;
import com.obnetec.domain.model.doc.ChemicalCatalog;
import com.obnetec.domain.model.foundation.Asset;
import com.obnetec.domain.model.foundation.Comment;
import com.obnetec.domain.model.inventory.Chemical;
import com.obnetec.domain.model.inventory.Feed;
import com.obnetec.domain.model.inventory.Fertilizer;
import com.obnetec.domain.model.inventory.Storage;
import com.obnetec.domain.model.location.LastRecordedLocation;
import com.obnetec.domain.model.map.ModelMarkers;
import com.obnetec.domain.model.media.AssetPictures;
import com.obnetec.domain.model.nlis.LivestockRecord;
import com.obnetec.domain.model.place.FarmBounds;
import com.obnetec.domain.model.place.Landmark;
import com.obnetec.domain.model.place.MarkerLocation;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.place.UserFarm;
import com.obnetec.domain.model.record.ActivityRecord;
import com.obnetec.domain.model.record.BoughtRecord;
import com.obnetec.domain.model.record.CalvingRecord;
import com.obnetec.domain.model.record.ChemicalRecord;
import com.obnetec.domain.model.record.CrutchingRecord;
import com.obnetec.domain.model.record.CultivationRecord;
import com.obnetec.domain.model.record.DeathRecord;
import com.obnetec.domain.model.record.FeedOnOfferRecord;
import com.obnetec.domain.model.record.FeedRecord;
import com.obnetec.domain.model.record.HarvestRecord;
import com.obnetec.domain.model.record.ImprovementRecord;
import com.obnetec.domain.model.record.JoiningRecord;
import com.obnetec.domain.model.record.MicronRecord;
import com.obnetec.domain.model.record.MovementRecord;
import com.obnetec.domain.model.record.PastureGrowthRateRecord;
import com.obnetec.domain.model.record.PastureMovementRecord;
import com.obnetec.domain.model.record.PregnancyRecord;
import com.obnetec.domain.model.record.PregnancyRecordSheep;
import com.obnetec.domain.model.record.RainfallRecord;
import com.obnetec.domain.model.record.SaleRecord;
import com.obnetec.domain.model.record.ScoreRecord;
import com.obnetec.domain.model.record.SeedRecord;
import com.obnetec.domain.model.record.ShearRecord;
import com.obnetec.domain.model.record.WeightRecord;
import com.obnetec.domain.model.record.WormTestRecord;
import com.obnetec.domain.model.schedulable.NotificationTask;
import com.obnetec.domain.model.sensor.Sensor;
import com.obnetec.domain.model.sync.Sync;
import com.obnetec.domain.model.sync.SyncTask;
import com.obnetec.domain.model.tag.Tag;
import com.obnetec.domain.model.tag.TagAction;
import com.obnetec.domain.model.task.DueDates;
import com.obnetec.domain.model.task.Task;
import com.obnetec.domain.model.weather.Weather;
import com.obnetec.domain.persistence.CursorList;
import com.obnetec.domain.persistence.ManyQuery;
import com.obnetec.domain.persistence.Model;
import com.obnetec.domain.persistence.OneQuery;
import com.obnetec.domain.persistence.Query;
import com.obnetec.domain.persistence.Sprinkles;
import com.obnetec.domain.persistence.Utils;
import com.google.android.gms.maps.model.LatLng;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

import timber.log.Timber;

/**
 * Has only static members and is never instantiated here, so every helper works against the shared
 * database returned by Sprinkles.getDatabase() or used by Query.
 */
public class Domain {

    /**
     * Fully qualified name of this class, such as for log tags.
     */
    public static final String CLASS_NAME = Domain.class.getName();

    /**
     * Lists every model whose table initialize creates, in this order. A new Model subclass gets
     * no table unless it is listed here. Each class in RECORD_TYPES and MOB_RECORD_TYPES also
     * appears here.
     */
    @SuppressWarnings("unchecked")
    public static Class<? extends Model>[] DOMAIN_CLASSES = new Class[]{
            Mob.class, Task.class, Sensor.class,
            User.class, Weather.class,
            Breed.class,
            // MobRecord domains
            CalvingRecord.class, JoiningRecord.class, MovementRecord.class,
            PastureMovementRecord.class, PastureGrowthRateRecord.class, FeedOnOfferRecord.class, ChemicalRecord.class,
            PregnancyRecord.class, PregnancyRecordSheep.class, MicronRecord.class, ScoreRecord.class, WeightRecord.class,
            // misc
            Pasture.class, Landmark.class, UserFarm.class, LivestockRecord.class, LastRecordedLocation.class,
            Chemical.class, Feed.class, Fertilizer.class, Comment.class, FarmBounds.class,
            OperationalCalendar.class, OperationalEvent.class, OperationalEventTemplate.class, AssetPictures.class,
            Tag.class, TagAction.class, RainfallRecord.class, Storage.class, MobLivestockGroup.class,

            ActivityRecord.class, FeedRecord.class, CultivationRecord.class, SeedRecord.class,
            ImprovementRecord.class, SaleRecord.class, DeathRecord.class, ChemicalCatalog.class, Sync.class,
            Tokens.class, NotificationTask.class, ShearRecord.class, CrutchingRecord.class, HarvestRecord.class, AuditLog.class,
            BoughtRecord.class, SyncTask.class, WormTestRecord.class, MarkerLocation.class
    };

    /**
     * Model classes grouped as assets. This file does not read this array.
     */
    @SuppressWarnings("unchecked")
    public static Class<? extends Model>[] ASSET_CLASSES = new Class[]{Mob.class, Task.class, Sensor.class,
            Weather.class,
            Breed.class, Pasture.class, Pasture.class, UserFarm.class, Chemical.class,
            Feed.class, Fertilizer.class, Storage.class , MobLivestockGroup.class  };

    /**
     * Lists the record classes. It holds every entry of MOB_RECORD_TYPES plus Rainfall,
     * Cultivation, Seed, Improvement, Harvest, PastureGrowthRate, FeedOnOffer and Comment records.
     */
    public static Class[] RECORD_TYPES = new Class[]{MovementRecord.class, PastureMovementRecord.class, CalvingRecord.class,
            ChemicalRecord.class, ShearRecord.class, CrutchingRecord.class, PregnancyRecord.class, PregnancyRecordSheep.class, ScoreRecord.class,
            RainfallRecord.class, MicronRecord.class, JoiningRecord.class, FeedRecord.class, BoughtRecord.class, SaleRecord.class,
            CultivationRecord.class, SeedRecord.class, DeathRecord.class, ActivityRecord.class, ImprovementRecord.class,
            WeightRecord.class, HarvestRecord.class, PastureGrowthRateRecord.class, FeedOnOfferRecord.class,
            Comment.class, WormTestRecord.class};

    /**
     * Package-private subset of RECORD_TYPES covering the record kinds that apply to a mob; this
     * file does not read it.
     */
    static Class[] MOB_RECORD_TYPES = new Class[] { MovementRecord.class, PastureMovementRecord.class, CalvingRecord.class,
            ChemicalRecord.class, ShearRecord.class, CrutchingRecord.class, PregnancyRecord.class, PregnancyRecordSheep.class, ScoreRecord.class,
            MicronRecord.class, JoiningRecord.class, FeedRecord.class, SaleRecord.class, BoughtRecord.class,
            DeathRecord.class, ActivityRecord.class, WeightRecord.class, WormTestRecord.class };

    /**
     * Delegates to Utils.createTable to build the CREATE TABLE statement that initialize runs for
     * one model class.
     */
    public static String generateSqlForTable(Class<? extends Model> table) {
        return Utils.createTable(table);
    }

    /**
     * Matches case-insensitively: both the stored address (via SQL lower) and the argument (via
     * Locale.ENGLISH, so device locale rules such as Turkish dotless i do not change the result)
     * are lowercased. A null address skips the query and returns null.
     */
    public static User getUserByEmail(String emailAddress) {
        User user = null;
        if (emailAddress != null) {
            OneQuery<User> query = Query.one(User.class, "select * from User where lower(emailAddress) = ?",
                    emailAddress.toLowerCase(Locale.ENGLISH));
            user = query.get();
        }
        return user;
    }

    /**
     * Runs the same case-insensitive lookup as getUserByEmail and reports whether a row came back;
     * a null address returns false without querying.
     */
    public static boolean userExists(String emailAddress) {
        boolean exists = false;
        if (emailAddress != null) {
            OneQuery<User> query = Query.one(User.class, "select * from User where lower(emailAddress) = ?",
                    emailAddress.toLowerCase(Locale.ENGLISH));
            if (query.get() != null) {
                exists = true;
            } else {
                exists = false;
            }
        }
        return exists;
    }

    /**
     * Create all tables in the database, then run the index script.
     */
    public static void initialize(Context context, SQLiteDatabase database) {
        // Creates tables one by one in array order. An SQLException from execSQL stops the loop
        // and propagates, leaving later tables uncreated.
        for (Class<? extends Model> clazz : Domain.DOMAIN_CLASSES) {
            String sql = Domain.generateSqlForTable(clazz);
            Timber.i("Executing: %s", sql);
            database.execSQL(sql);
        }
        // Index failures are only logged, so the tables created above stay in place even if the
        // index script fails.
        try {
            Database.executeSqlScript(context, database, "sql/indexs.sql");
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
        }
    }

    /**
     * Returns the applicationDate of the newest MovementRecord whose fromPaddock is this pasture's
     * uuid, not a count of days. It returns -1 when the pasture has no such record. The cursor is
     * closed in finally even if asList throws.
     */
    public static long getInitialGrazingDays(Pasture pasture) {
        ManyQuery<MovementRecord> mQuery = Query.many(MovementRecord.class,
                "select * from MovementRecord where fromPaddock = ? ORDER BY applicationDate DESC LIMIT 1", pasture.getUuid());

        CursorList<MovementRecord> cursorList = mQuery.get();
        try {
            List<MovementRecord> result = cursorList.asList();
            if (result.size() > 0) {
                return result.get(0).getApplicationDate();
            } else {
                return -1L;
            }
        } finally {
            if (cursorList != null) {
                cursorList.close();
            }
        }
    }

    /**
     * Shorthand for the three-argument get with no explicit ordering.
     */
    public static <T extends QueryResult> List<T> get(Class<T> clazz, String tenantId) {
        return get(clazz, null, tenantId);
    }

    /**
     * Binds state 0, the mob id, the user's farm name as tenant and the limit, newest
     * applicationDate first. Only the first row is returned, so a limit above 1 just fetches rows
     * that are dropped. It returns null when nothing matches.
     */
    public static <T extends QueryResult> T getMostRecentRecord(Class<T> clazz, String mobId, int limit, User user) {
        String query = "SELECT * FROM " + clazz.getSimpleName() + " WHERE state = ? and mobId = ? and tenantId = ? ORDER BY applicationDate DESC limit ?";
        ManyQuery<T> manyQuery = Query.many(clazz, query, 0, mobId, user.getFarmName(), limit);
        CursorList<T> cursorList = manyQuery.get();
        List<T> result = cursorList.asList();
        cursorList.close();
        return (result == null || result.size() <= 0 ? null : result.get(0));
    }

    /**
     * Looks up by primary key with no tenant or state filter, so deleted or other-tenant rows are
     * returned too; returns whatever OneQuery.get gives for no match.
     */
    public static<T extends Model> T getById(Class<T> type, String uuid) {
        String query = "SELECT * FROM " + type.getSimpleName() + " where _id = ?";
        OneQuery<T> oneQuery = Query.one(type, query, uuid);
        T item = oneQuery.get();
        return item;
    }

    /**
     * Returns every row for the user's farm name regardless of state, unlike get, which keeps only
     * state 0.
     */
    public static <T extends QueryResult> List<T> getAllRecords(Class<T> clazz, User user) {
        String query = "SELECT * FROM " + clazz.getSimpleName() + " WHERE tenantId = ?";
        ManyQuery<T> manyQuery = Query.many(clazz, query , user.getFarmName());
        CursorList<T> cursorList = manyQuery.get();
        List<T> result = cursorList.asList();
        cursorList.close();
        return result;
    }

    /**
     * For any Asset subclass the orderBy argument is ignored and rows sort by title. For other
     * classes orderBy is appended as raw SQL, so it must be a valid ORDER BY clause such as
     * "applicationDate DESC". Null orderBy leaves the order to SQLite.
     */
    public static <T extends QueryResult> List<T> get(Class<T> clazz, String orderBy, String tenantId) {
        String query;
        if (Asset.class.isAssignableFrom(clazz)) {
            query = "SELECT * FROM " + clazz.getSimpleName() + " WHERE state = 0 and tenantId = ? ORDER BY title ASC";
        } else {
            query = "SELECT * FROM " + clazz.getSimpleName() + " WHERE state = 0 and tenantId = ? ";
            if (orderBy!= null) {
                query += "ORDER BY " + orderBy;
            }
        }
        ManyQuery<T> manyQuery = Query.many(clazz, query, tenantId);
        CursorList<T> cursorList = manyQuery.get();
        List<T> result = cursorList.asList();
        cursorList.close();
        return result;
    }

    /**
     * Same as get, but also returns rows with a null tenantId, which are shared by all tenants.
     * For example, a tenant "A" query returns rows tagged "A" and rows with no tenant, but not
     * rows tagged "B".
     */
    public static List getForTenantAndPublic(Class clazz, String orderBy, String tenantId) {
        String query;
        if (Asset.class.isAssignableFrom(clazz)) {
            query = "SELECT * FROM " + clazz.getSimpleName()
                    + " WHERE state = 0 and (tenantId = ? OR tenantId IS NULL) ORDER BY title ASC";
        } else {
            query = "SELECT * FROM " + clazz.getSimpleName()
                    + " WHERE state = 0 and (tenantId = ? OR tenantId IS NULL) ";
            if (orderBy!= null) {
                query += "ORDER BY " + orderBy;
            }
        }
        ManyQuery manyQuery = Query.many(clazz, query, tenantId);
        CursorList cursorList = manyQuery.get();
        List result = cursorList.asList();
        cursorList.close();
        return result;
    }

    /**
     * The pic argument is bound to tenantId, so a row with the right _id under another tenant
     * yields no match.
     */
    public static <T extends QueryResult> T findOne(Class<T> clazz, String uuid, String pic) {
        OneQuery<T> oneQuery = Query.one(clazz, "SELECT * FROM " + clazz.getSimpleName() + " where _id = ? and tenantId = ?", uuid, pic);

        return oneQuery.get();
    }

    /**
     * Here pic is matched against the UserFarm pic column, not tenantId.
     */
    public static UserFarm findUserFarm(String userId, String pic) {
        OneQuery<UserFarm> query = Query.one(UserFarm.class, "select * from UserFarm where userId = ? and pic = ?", userId, pic);
        return query.get();
    }

    /**
     * Returns every farm linked to the user with no state filter.
     */
    public static List<UserFarm> findUserFarms(String userId) {
        ManyQuery<UserFarm> mQuery = Query.many(UserFarm.class, "select * from UserFarm where userId = ?", userId);
        CursorList<UserFarm> cursorList = mQuery.get();

        return cursorList.asList();
    }

    /**
     * Counts rows from a cursor over only the _id column, which avoids building model objects; the
     * finally block closes the cursor on both paths.
     */
    public static int countUserFarms(String userId) {
        Cursor c = null;
        try {
            c = Sprinkles.getDatabase().query("UserFarm", new String[] { "_id" }, "userId = ?", new String[] { userId }, null, null, null);
            return c.getCount();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Compares accountName case-insensitively; userId must not be null because toLowerCase is
     * called on it before the query.
     */
    public static SyncTask findSyncTask(String userId, String pic) {
        OneQuery<SyncTask> oneQuery = Query.one(SyncTask.class, "SELECT * FROM " + SyncTask.class.getSimpleName() + " WHERE lower(accountName) = ? AND tenantId = ?", userId.toLowerCase(Locale.ENGLISH), pic);

        return oneQuery.get();
    }

    /**
     * Applies no state filter, so rows of every state come back. With includeEmptyTenant true,
     * rows with a null tenantId are added, as in getForTenantAndPublic.
     */
    public static <T extends QueryResult> List<T> findAll(Class<T> clazz, String pic, boolean includeEmptyTenant) {
        StringBuilder queryStr = new StringBuilder();
        queryStr.append("SELECT * FROM ");
        queryStr.append(clazz.getSimpleName());
        queryStr.append(" where ");
        if (includeEmptyTenant) {
            queryStr.append("(tenantId = ? OR tenantId IS NULL)");
        } else {
            queryStr.append("tenantId = ?");
        }

        ManyQuery<T> manyQuery = Query.many(clazz, queryStr.toString(), pic);
        CursorList<T> cursorList = manyQuery.get();
        List<T> result = cursorList.asList();
        cursorList.close();
        return result;
    }

    /**
     * Both bounds are strict and test different columns. With from=1000 and to=5000, a row created
     * at 1500 and last modified at 4000 matches, while one created at exactly 1000 or modified at
     * 5000 does not.
     */
    public static <T extends QueryResult> List<T> findBetween(Class<T> clazz, long from, long to, String pic) {
        String _query = "SELECT * FROM " + clazz.getSimpleName() + " WHERE creationDate > ? AND lastModifiedDate < ? AND tenantId = ?";
        ManyQuery<T> query = Query.many(clazz, _query, String.valueOf(from), String.valueOf(to), pic);
        CursorList<T> cursorList = query.get();
        List<T> result = cursorList.asList();
        cursorList.close();
        return result;
    }



    /**
     * Selector is spliced into the SQL as a column name and id is bound to it; only state 0 rows
     * for the tenant are kept.
     */
    public static <T extends QueryResult> List<T> get(Class<T> clazz, String selector, String id, String tenantId) {
        String query = "SELECT * FROM " + clazz.getSimpleName() + " WHERE " + selector + " = ? and tenantId = ? AND state = 0";
        ManyQuery<T> manyQuery = Query.many(clazz, query , id, tenantId);
        CursorList<T> cursorList = manyQuery.get();
        List<T> result = cursorList.asList();
        cursorList.close();
        return result;
    }

    /**
     * ColumnName and orderBy go into the SQL text as given, and columnValue is bound as the single
     * parameter. There is no tenant filter, only state = 0.
     */
    public static <T extends Model> List<T> get(Class<T> clazz, String columnName, Object columnValue, String orderBy, String groupBy) {
        if (columnValue instanceof Enum) {
            ((Enum) columnValue).name();
        }

        String query = "SELECT * FROM " + clazz.getSimpleName() + " WHERE " + columnName + " = ? AND state = 0";

        if (orderBy != null) {
            query += " ORDER BY " + orderBy;
        }

        ManyQuery<T> manyQuery = Query.many(clazz, query , columnValue == null ? null : columnValue);
        CursorList<T> cursorList = manyQuery.get();
        List<T> result = cursorList.asList();

        cursorList.close();

        return result;
    }

    /**
     * Two equality filters with both values bound and only state 0 rows kept; no tenant filter, so
     * callers scope by tenant through one of the two fields if needed.
     */
    public static <T extends Model> List<T> get(Class<T> clazz, String columnField, Object columnValue, String secondField, Object secondValue) {
        CursorList<T> cursorList = Query.many(clazz,
                "Select * from " + clazz.getSimpleName() + " where " + columnField + " = ? and " + secondField + " = ? AND state = 0" , columnValue, secondValue).get();
        List<T> result = cursorList.asList();

        cursorList.close();

        return result;
    }

    /**
     * Counts state 0 rows of one table for a tenant by reading only _id and using the cursor's row
     * count.
     */
    public static <T extends Model> int getCount(Class<T> clazz, String tenantId) {
        Cursor c = null;
        int total = 0;
        c = Sprinkles.getDatabase().query(clazz.getSimpleName(), new String[] { "_id" }, "tenantId = ? and state = ?", new String[] { tenantId, String.valueOf(0)}, null, null, null);
        total = c.getCount();
        c.close();
        return total;
    }

    /**
     * Sums the size column of MobLivestockGroup for one asset type, giving a head count rather
     * than a row count. The aggregate query returns a single row even when no group matches, so
     * moveToFirst succeeds.
     */
    public static <T extends Model> int getCount(AssetType type, String tenantId) {
        Cursor c = null;
        int total = 0;
        c = Sprinkles.getDatabase().query(MobLivestockGroup.class.getSimpleName(), new String[] { "sum(size)" }, "assetType = ? and state = ? and tenantId = ?", new String[] { type.name(), String.valueOf(0), tenantId}, null, null, null);

        if (c.moveToFirst()) {
            total = c.getInt(0);
        }

        c.close();
        return total;
    }

    /**
     * Like the AssetType overload but summed across every asset type for the tenant.
     */
    public static <T extends Model> int getMobSum(String tenantId) {
        Cursor c = null;
        int total = 0;
        c = Sprinkles.getDatabase().query(MobLivestockGroup.class.getSimpleName(), new String[] { "sum(size)" }, "state = ? and tenantId = ?", new String[] { String.valueOf(0), tenantId}, null, null, null);

        if (c.moveToFirst()) {
            total = c.getInt(0);

        }

        c.close();
        return total;
    }

    /**
     * Adds up per-table state 0 counts. For example, 3 rows in one table and 5 in another give 8.
     * An empty class list returns 0. Each cursor is closed before the next table is queried.
     */
    public static int getCount(String tenantId, Class... clazz) {
        int total = 0;
        Cursor c = null;
        for (Class current : clazz) {
            c = Sprinkles.getDatabase().query(current.getSimpleName(), new String[]{"_id"}, "tenantId = ? and state = ?", new String[]{tenantId, String.valueOf(0)}, null, null, null);
            total += c.getCount();
            c.close();
        }
        return total;
    }

    /**
     * Passes a null column list so all columns load. The args fill the ? placeholders in where,
     * and groupBy, having and order are raw clauses handed to SQLiteDatabase.query.
     */
    public static <T extends Model> List<T> query(Class<T> clazz, String where, String[] args, String groupBy, String having, String order) {
        Cursor c = Sprinkles.getDatabase().query(clazz.getSimpleName(), null, where, args, groupBy, having, order);
        CursorList cl = new CursorList(c, clazz);
        List<T> result = cl.asList();
        cl.close();
        return result;
    }

    /**
     * Returns the shared Pasture.NULL_PASTURE object instead of null when no row has this id, so
     * callers need no null check. No state filter is applied.
     */
    public static Pasture getPasture(String uuid) {
        Pasture p = Query.one(Pasture.class, "select * from Pasture where _id = ?", uuid).get();
        if (p == null) {
            p = Pasture.NULL_PASTURE;
        }
        return p;
    }

    /**
     * Primary-key lookup with no state or tenant filter.
     */
    public static RainfallRecord getRainfallRecord(String uuid) {
        return Query.one(RainfallRecord.class, "select * from RainfallRecord where _id = ?", uuid).get();
    }

    /**
     * Returns only a task in state 0, so a task in any other state reads as not found.
     */
    public static Task getTask(String uuid) {
        return Query.one(Task.class, "select * from Task where _id = ? AND state = 0", uuid).get();
    }

    /**
     * Case-insensitive match on the user column; a null user returns null without querying.
     */
    public static Tokens findToken(String user) {
        Tokens token = null;
        if (user != null) {
            OneQuery<Tokens> oneQuery = Query.one(Tokens.class, "select * from Tokens where lower(user) = ?",
                    user.toLowerCase(Locale.ENGLISH));
            token = oneQuery.get();
        }
        return token;
    }

    /**
     * Builds names of the form "<type name>.mob.<uuid>" or "<type name>.livestock.<uuid>". The
     * same uuid therefore yields different names for a mob and for a livestock entry of the same
     * type.
     */
    static String generateCachedImageName(String uuid, AssetType assetType, boolean isMob) {
        StringBuilder builder = new StringBuilder();
        builder.append(assetType.name()).append(isMob ? ".mob." : ".livestock.").append(uuid);
        return builder.toString();
    }


    /**
     * Copies in 4096-byte chunks until read returns -1 and returns the total copied. Neither
     * stream is closed here, so the caller owns both.
     */
    public static int copyAllBytes(InputStream in, OutputStream out) throws IOException {
        int byteCount = 0;
        byte[] buffer = new byte[4096];
        while (true) {
            int read = in.read(buffer);
            if (read == -1) {
                break;
            }
            out.write(buffer, 0, read);
            byteCount += read;
        }
        return byteCount;
    }

    /**
     * Drains the stream fully into memory through copyAllBytes; the caller still closes in.
     */
    public static byte[] readAllBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Domain.copyAllBytes(in, out);
        return out.toByteArray();
    }

    /**
     * Opens a file from the app's assets folder and closes the stream in finally even if reading
     * throws.
     */
    public static byte[] readAsset(Context context, String filename) throws IOException {
        InputStream in = context.getResources().getAssets().open(filename);
        try {
            return readAllBytes(in);
        } finally {
            in.close();
        }
    }

    /**
     * Counts open tasks, meaning not completed and state not 100, whatever their due date. That
     * includes tasks with no due date, overdue tasks and tasks past every bucket that getTasks
     * uses.
     */
    public static <T extends Model> int getTaskCount(String tenantId) {
        Cursor c = null;
        int total = 0;
        c = Sprinkles.getDatabase().query(Task.class.getSimpleName(), new String[] { "_id" }, "tenantId = ? and state != 100 and completed = 0", new String[] { tenantId}, null, null, null);
        total = c.getCount();

        c.close();
        return total;
    }

    /**
     * A dueDate of 0 marks a task with no due date. Every row shares that value, so the ORDER BY
     * does not set their order.
     */
    public static List<Task> getTasksNoDueDate(String tenantId) {
        List<Task> tasks = new ArrayList<>(0);
        ManyQuery<Task> manyQuery = Query.many(Task.class, "select * from Task where dueDate = 0 and state != 100 and completed = 0 and tenantId = ? order by dueDate ASC" , tenantId);
        CursorList<Task> cursorList = manyQuery.get();
        tasks.addAll(cursorList.asList());
        cursorList.close();
        return tasks;
    }

    /**
     * Tasks strictly before now are overdue. A dueDate of 0 is excluded so tasks without a date
     * stay in getTasksNoDueDate. getTasks passes the start of today, so a task due earlier today
     * still counts as due today, not overdue.
     */
    public static List<Task> getTasksOverdue(String tenantId, DateTime now) {
        List<Task> tasks = new ArrayList<>(0);
        ManyQuery<Task> manyQuery = Query.many(Task.class,
                "select * from Task where dueDate < ? and dueDate != 0 and state != 100 and completed = 0 and "
                + "tenantId = ? order by dueDate ASC", now.getMillis(), tenantId);
        CursorList<Task> cursorList = manyQuery.get();
        tasks.addAll(cursorList.asList());
        cursorList.close();
        return tasks;
    }

    /**
     * Both ends are inclusive, so callers end a range 1 ms before the next one starts.
     */
    public static List<Task> getTasksDueBetween(DateTime start, DateTime end, String tenantId) {
        List<Task> tasks = new ArrayList<>(0);
        ManyQuery<Task> manyQuery = Query.many(Task.class, "select * from Task where dueDate <= ? and dueDate >= ? and state != 100 and completed = 0 " + "and tenantId = ? order by dueDate ASC ", end.getMillis(), start.getMillis(), tenantId);
        CursorList<Task> cursorList = manyQuery.get();
        tasks.addAll(cursorList.asList());
        cursorList.close();
        return tasks;
    }

    /**
     * Buckets a timestamp relative to the current moment. endOfThisYear is January 1 of next year
     * at midnight, and endOfNextYear is December 30 of the year after today, at today's time of
     * day. For example, if now is 10:00 on a Monday, a time three days ahead is past tomorrowEnd
     * (Wednesday 00:00) but before next Monday 00:00, so it is THIS_WEEK. Any time at or before
     * midnight today falls through every test to NONE.
     */
    public static DueDates getDueDate(long time, String tenantId) {

        DateTime today = new DateTime();
        DateTime todayStart = today.withTimeAtStartOfDay();
        DateTime tomorrowStart = today.plusDays(1).withTimeAtStartOfDay();
        DateTime tomorrowEnd = today.plusDays(2).withTimeAtStartOfDay();
        DateTime thisWeek = today.plusWeeks(1).withTimeAtStartOfDay();
        DateTime thisMonth = today.plusMonths(1).withTimeAtStartOfDay();
        DateTime endOfThisYear = today.plusYears(1).withMonthOfYear(1).withDayOfMonth(1).withTimeAtStartOfDay();
        DateTime endOfNextYear = today.plusYears(1).withMonthOfYear(12).withDayOfMonth(30);

        return time > todayStart.getMillis() && time < tomorrowStart.getMillis() ? DueDates.TODAY :
                time > tomorrowStart.getMillis() && time <= tomorrowEnd.getMillis() ? DueDates.TOMORROW :
                        time > tomorrowEnd.getMillis() && time <= thisWeek.getMillis() ? DueDates.THIS_WEEK :
                                time > thisWeek.getMillis() && time <= thisMonth.getMillis() ? DueDates.THIS_MONTH :
                                        time > thisMonth.getMillis() && time <= endOfThisYear.getMillis() ? DueDates.THIS_YEAR :
                                                time > endOfThisYear.getMillis() && time <= endOfNextYear.getMillis() ? DueDates.NEXT_YEAR :
                                                        time > endOfNextYear.getMillis() ? DueDates.NEXT_DECADE : DueDates.NONE;
    }

    /**
     * Builds the task screen list by querying each bucket first, then interleaving
     * TaskList.TaskHeader rows with the tasks. The list is typed List<Task>, so TaskHeader must be
     * a Task subtype. Tasks due after endOfNextYear, ten years ahead here, land in no bucket and
     * are left out.
     */
    public static List<Task> getTasks(String tenantId) {
        List<Task> items = new ArrayList<>(0);

        DateTime today = new DateTime();
        DateTime todayStart = today.withTimeAtStartOfDay();
        DateTime tomorrowStart = today.plusDays(1).withTimeAtStartOfDay();
        DateTime tomorrowEnd = today.plusDays(2).withTimeAtStartOfDay();
        DateTime thisWeek = today.plusWeeks(1).withTimeAtStartOfDay();
        DateTime thisMonth = today.plusMonths(1).withTimeAtStartOfDay();
        DateTime endOfThisYear = today.plusYears(1).withMonthOfYear(1).withDayOfMonth(1).withTimeAtStartOfDay();
        DateTime endOfNextYear = today.plusYears(10).withMonthOfYear(12).withDayOfMonth(30);

        List<Task> noDueDate = Domain.getTasksNoDueDate(tenantId);
        List<Task> overdueTasks = Domain.getTasksOverdue(tenantId, todayStart);
        List<Task> dueToday = Domain.getTasksDueBetween(todayStart, tomorrowStart.minusMillis(1), tenantId);
        List<Task> dueTomorrow = Domain.getTasksDueBetween(tomorrowStart, tomorrowEnd.minusMillis(1), tenantId);
        List<Task> dueThisWeek = Domain.getTasksDueBetween(tomorrowEnd, thisWeek.minusMillis(1), tenantId);
        List<Task> dueThisMonth = Domain.getTasksDueBetween(thisWeek, thisMonth.minusMillis(1), tenantId);
        List<Task> dueThisYear = Domain.getTasksDueBetween(thisMonth, endOfThisYear.minusMillis(1), tenantId);
        // The last range ends at endOfNextYear itself because no bucket follows it.
        List<Task> nextYear = Domain.getTasksDueBetween(endOfThisYear, endOfNextYear, tenantId);

        // The No Due Date, Overdue, This Week, This Month, This Year and Next Year headers are
        // always added even when their bucket is empty. Today and Tomorrow headers appear only
        // when those buckets have tasks.
        items.add(new TaskList.TaskHeader("No Due Date", 0L));
        if (noDueDate.size() > 0) {
            items.addAll(noDueDate);
        }

        items.add(new TaskList.TaskHeader("Overdue", tomorrowStart.getMillis()));
        if (overdueTasks.size() > 0) {
            items.addAll(overdueTasks);
        }

        if (dueToday.size() > 0) {
            items.add(new TaskList.TaskHeader("Today", tomorrowStart.getMillis()));
            items.addAll(dueToday);
        }

        if (dueTomorrow.size() > 0) {
            items.add(new TaskList.TaskHeader("Tomorrow", tomorrowEnd.getMillis()));
            items.addAll(dueTomorrow);
        }

        items.add(new TaskList.TaskHeader("This Week", thisWeek.getMillis()));
        if (dueThisWeek.size() > 0) {
            items.addAll(dueThisWeek);
        }

        items.add(new TaskList.TaskHeader("This Month", thisMonth.getMillis()));
        if (dueThisMonth.size() > 0) {
            items.addAll(dueThisMonth);
        }

        items.add(new TaskList.TaskHeader("This Year", endOfThisYear.getMillis()));
        if (dueThisYear.size() > 0) {
            items.addAll(dueThisYear);
        }

        items.add(new TaskList.TaskHeader("Next Year", endOfNextYear.getMillis()));
        if (nextYear.size() > 0) {
            items.addAll(nextYear);
        }
        return items;
    }


    // Places the marker 200 m from the paddock centre, spread evenly by index around a circle.
    public static LatLng getLatLngInPaddockFixed(Pasture p, int count, int total) {
        LatLng latLng = PolyUtil.getCentrePointFromListOfCoordinates(p.getLatLngs());
        // Integer division, so a total that does not divide 360 leaves a wider gap after the last
        // marker. For example, total 7 gives 51 degrees and headings 0 through 306. A total of 0
        // throws ArithmeticException.
        int deg = 360/total;
        // Offsets the centre 200 m along the computed heading.
        LatLng offsetPos = SphericalUtil.computeOffset(latLng, 200,   (deg * count));
        return offsetPos;
    }


    /**
     * Callback for code that loads a model's map markers; it receives them wrapped in
     * ModelMarkers.
     */
    public static interface DomainModelRetrievedListener<T extends Item> {
        public void onDomainModelRetrieved(ModelMarkers<T> markers);
    }
}
