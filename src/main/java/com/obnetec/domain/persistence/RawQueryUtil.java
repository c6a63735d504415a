/*
 * Runs direct queries against the database from Sprinkles. They cover sums and averages over a
 * mob's MobLivestockGroup rows, the latest WeightRecord weight, asset picture blobs, and row
 * lookups by one column. Table names come from class simple names, and state = 0 limits most
 * queries to active rows. Each method closes the cursors it opens before it returns. When no row
 * comes back, the result is 0, false, null or an empty list.
 */
package com.obnetec.domain.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obnetec.api.model.AssetType;
import com.obnetec.api.model.QueryResult;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.record.WeightRecord;

import java.util.Date;
import java.util.List;

public class RawQueryUtil {

    /**
     * Gets the number of unmanaged head in the mob (that are active)
     * @param uuid The mobs id
     * @return the number of unmanaged head
     */
    public static double getUnmanagedMobSize(String uuid) {
        SQLiteDatabase database = Sprinkles.getDatabase();

        double result = 0;
        Cursor c = null;
        try {
            // String.valueOf on a null uuid gives the text "null", so a null id looks for mobId
            // 'null' and does not fail.
            c = database.query(MobLivestockGroup.class.getSimpleName(),
                    new String[]{"sum(size)"},
                    "mobId = ? and state = 0",
                    new String[]{String.valueOf(uuid)},
                    null, null, null);
            // An aggregate query without GROUP BY returns one row even when nothing matches.
            if (c.moveToFirst()) {
                result = c.getDouble(0);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Gets the mob weight of unmanaged stock
     * @param uuid the mobs id
     * @return the weight
     */
    public static double getUnmanagedMobWeight(String uuid) {
        SQLiteDatabase database = Sprinkles.getDatabase();

        // Sums weight times head count so that the division in valuePerHead gives a weighted mean.
        // For example, 10 head at 300 and 30 head at 400 give (3000 + 12000) / 40 = 375.
        Cursor sumWeight = database.query(MobLivestockGroup.class.getSimpleName(),
                new String[]{"sum(weight * size)"},
                "mobId = ? and state = 0",
                new String[]{String.valueOf(uuid)},
                null, null, null);

        // Both cursors are open at the same time; valuePerHead closes both of them.
        Cursor sumHead = database.query(MobLivestockGroup.class.getSimpleName(),
                new String[]{"sum(size)"},
                "mobId = ? and state = 0",
                new String[]{String.valueOf(uuid)},
                null, null, null);

        return valuePerHead(sumWeight, sumHead);
    }

    /**
     * Gets the total value of the mob divided by the number of head
     * @param sumValue Query for mob value
     * @param sumHeads Query for mob number of head
     * @return the value per head
     */
    private static double valuePerHead(Cursor sumValue, Cursor sumHeads) {
        // Stays 0.0 when either cursor has no row or the head total is zero.
        double result = 0.0;
        try {
            if (sumValue.moveToFirst()) {
                if (sumHeads.moveToFirst()) {
                    double totalWeight = sumValue.getDouble(0);
                    double totalHeads = sumHeads.getDouble(0);//no matter what, only one line comes back

                    // Guards the division: with zero head, a double division would give NaN or
                    // Infinity, not 0.
                    if (totalHeads != 0) {
                        result = totalWeight / totalHeads;
                    }
                }
            }
        } finally {
            if (sumValue != null) {
                sumValue.close();
            }
            if (sumHeads != null) {
                sumHeads.close();
            }
        }
        return result;
    }

    public static boolean mobHasWhp(String mobId) {
        SQLiteDatabase database = Sprinkles.getDatabase();

        // Compares witholding with the current time in epoch milliseconds, so the column must hold
        // epoch-millisecond values. Only _id is fetched, because the rows are only counted.
        Cursor withWhp = database.query(MobLivestockGroup.class.getSimpleName(),
                new String[]{"_id"},
                "mobId = ? and witholding > ? and state = 0",
                new String[]{mobId, String.valueOf(new Date().getTime())},
                null, null, null);

        // The list is used only for its size and is then closed; mobHasEsi below does the same for
        // the esi column.
        CursorList<MobLivestockGroup> zoneWhp = new CursorList<MobLivestockGroup>(withWhp, MobLivestockGroup.class);
        boolean anyMobsWithWhp = zoneWhp.size() > 0;

        zoneWhp.close();
        return anyMobsWithWhp;
    }

    public static boolean mobHasEsi(String mobId) {
        SQLiteDatabase database = Sprinkles.getDatabase();

        Cursor withEsi = database.query(MobLivestockGroup.class.getSimpleName(),
                new String[]{"_id"},
                "mobId = ? and esi > ? and state = 0",
                new String[]{mobId, String.valueOf(new Date().getTime())},
                null, null, null);

        CursorList<MobLivestockGroup> zoneEsi = new CursorList<MobLivestockGroup>(withEsi, MobLivestockGroup.class);
        boolean anyMobsWithEsi = zoneEsi.size() > 0;

        zoneEsi.close();
        return anyMobsWithEsi;
    }

    /**
     * The table is the class's simple name. colIdName goes into the WHERE clause as text, so it
     * must be a column name; only value is bound as a parameter. Rows are copied with asList
     * before the CursorList is closed.
     */
    public static<T extends QueryResult> List<T> get(Class<T> clazz, String colIdName, String value) {
        SQLiteDatabase database = Sprinkles.getDatabase();

        Cursor c = database.query(clazz.getSimpleName(),
                null,
                colIdName + " = ?",
                new String[]{value},
                null, null, null);

        CursorList<T> rows = new CursorList<>(c, clazz);
        List<T> result = rows.asList();
        rows.close();

        return result;
    }

    /**
     * The same as get, but it returns only rows whose state is 0.
     */
    public static<T extends QueryResult> List<T> getNonDeleted(Class<T> clazz, String colIdName, String value) {
        SQLiteDatabase database = Sprinkles.getDatabase();

        Cursor c = database.query(clazz.getSimpleName(),
                null,
                colIdName + " = ? and state = 0",
                new String[]{value},
                null, null, null);

        CursorList<T> rows = new CursorList<>(c, clazz);
        List<T> result = rows.asList();
        rows.close();

        return result;
    }

    public static double getMobLivestockGroupWeight(String mobId) {
        SQLiteDatabase database = Sprinkles.getDatabase();

        double result = 0;
        // Sorts by applicationDate descending with limit 1, so it returns the newest active weight
        // record for the mob.
        Cursor weight = database.query(WeightRecord.class.getSimpleName(), new String[]{"weight"},
                "mobId = ? and state = 0",
                new String[]{mobId},
                null, null, "applicationDate DESC", "1");

        return getFirstResult(result, weight);

    }

    /**
     * result is the default returned when the cursor has no first row; the cursor is always
     * closed, whether or not the read succeeds.
     */
    private static double getFirstResult(double result, Cursor c) {
        try {
            if (c.moveToFirst()) {
                result = c.getDouble(0);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    public static double getAverageMobAge(String uuid) {

        double result = 0;
        SQLiteDatabase database = Sprinkles.getDatabase();

        // Averages the stored dateOfBirth values, so the result is a mean birth value, not an age.
        Cursor c = database.query(MobLivestockGroup.class.getSimpleName(),
                new String[]{"avg(dateOfBirth)"},
                "mobId = ? and state = 0",
                new String[]{String.valueOf(uuid)},
                null, null, null);

        return getFirstResult(result, c);
    }

    /**
     * Returns the image of the first matching row, or null if there is none. assetType is matched
     * by its enum name.
     */
    public static byte[] getAssetPicture(String uuid, AssetType assetType) {

        SQLiteDatabase database = Sprinkles.getDatabase();

        byte[] result = null;
        Cursor c = null;
        try {
            c = database.query("AssetPictures",
                    new String[]{"image"},
                    "assetId = ? and assetType = ?",
                    new String[]{String.valueOf(uuid), assetType.name()},
                    null, null, null);
            if (c.moveToFirst()) {
                result= c.getBlob(0);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }
}
