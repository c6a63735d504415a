/*
 * Robolectric tests of the SQL helpers. One builds the app's tables from their model classes in an
 * in-memory database, runs the index script and then the trigger-removal script, and counts the
 * idx_ indexes. The other drops a table while the default locale is Turkish and checks that the
 * table is gone.
 */
package com.obnetec.data.sql;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.Mob;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.foundation.Comment;
import com.obnetec.domain.model.media.AssetPictures;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.place.UserFarm;
import com.obnetec.domain.model.record.MovementRecord;
import com.obnetec.domain.model.record.WeightRecord;
import com.obnetec.domain.model.sync.SyncTask;
import com.obnetec.domain.model.task.Task;
import com.obnetec.domain.persistence.Model;
import com.obnetec.domain.persistence.Sprinkles;
import com.obnetec.domain.persistence.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseTest {

    @Test
    public void indexScriptRunsOnTheAppTables() throws Exception {
        // The serializers that column types come from are Sprinkles'.
        Sprinkles.init(RuntimeEnvironment.application, "database-test.db", 1);
        // create(null) gives an in-memory database separate from the Sprinkles file opened above.
        // The scripts run only against the tables built here.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        Class<?>[] tables = {User.class, UserFarm.class, SyncTask.class, Mob.class, MobLivestockGroup.class,
                Pasture.class, Task.class, Comment.class, AssetPictures.class, MovementRecord.class, WeightRecord.class};
        for (Class<?> table : tables) {
            db.execSQL(Utils.createTable(table.asSubclass(Model.class)));
        }

        Database.executeSqlScript(RuntimeEnvironment.application, db, "sql/indexs.sql");
        // The trigger-removal script runs after the index script, on the same database.
        Database.executeSqlScript(RuntimeEnvironment.application, db, "sql/removeTriggers.sql");

        Cursor c = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'index' AND name LIKE 'idx_%'", null);
        c.moveToFirst();
        // Expects exactly 12 indexes whose names begin with idx_. Adding or removing one in the
        // index script changes this count.
        assertEquals(12, c.getInt(0));
        c.close();
    }

    @Test
    public void anUpgradeDropsTheOldTableOnATurkishPhone() {
        Locale locale = Locale.getDefault();
        // Under tr-TR, Java case conversion maps 'i' to 'İ' and 'I' to 'ı', so a locale-sensitive
        // case change of "ChemicalInfo" gives a different name. The test checks that drop and
        // isTableExists still find the table.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            SQLiteDatabase db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE ChemicalInfo (_id TEXT PRIMARY KEY)");

            new Table(db, "ChemicalInfo").drop(); // as migration 1.0.52 does

            assertFalse(Table.isTableExists("ChemicalInfo", db));
        } finally {
            // The previous default locale is restored even if an assertion fails, so later tests
            // do not run in Turkish.
            Locale.setDefault(locale);
        }
    }
}
