/*
 * Robolectric test of versioned migrations in Sprinkles. The database file is opened at version 10
 * with two steps, then opened again at version 12 with the same two steps plus two new ones. Every
 * step records its name in the shared ran list before running its SQL, so the test can see which
 * steps ran and in what order.
 */
package com.obnetec.domain.persistence;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MigrationTest {

    /**
     * An instance field, so each test method starts with an empty list.
     */
    private final List<String> ran = new ArrayList<>();

    private Migration step(final String name, final String sql) {
        return new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase db) {
                ran.add(name);
                db.execSQL(sql);
            }
        };
    }

    @Test
    public void existingDatabaseRunsOnlyTheNewStepsInOrder() {
        Sprinkles sprinkles = Sprinkles.init(RuntimeEnvironment.application, "migration-test.db", 10);
        sprinkles.addMigration(step("create", "CREATE TABLE Farm (_id TEXT PRIMARY KEY)"));
        sprinkles.addMigration(step("addName", "ALTER TABLE Farm ADD COLUMN name TEXT"));
        Sprinkles.getDatabase().execSQL("INSERT INTO Farm (_id, name) VALUES ('f1', 'Home')");
        // By the time getDatabase has opened the new file, both steps have run.
        assertEquals(2, ran.size());

        // The same steps plus two new ones, with the version bumped by two.
        ran.clear();
        // Same file, version 10 to 12, with four steps of which the last two are new. Only addSize
        // and then fillSize are expected to run.
        sprinkles = Sprinkles.init(RuntimeEnvironment.application, "migration-test.db", 12);
        sprinkles.addMigration(step("create", "CREATE TABLE Farm (_id TEXT PRIMARY KEY)"));
        sprinkles.addMigration(step("addName", "ALTER TABLE Farm ADD COLUMN name TEXT"));
        sprinkles.addMigration(step("addSize", "ALTER TABLE Farm ADD COLUMN size REAL"));
        sprinkles.addMigration(step("fillSize", "UPDATE Farm SET size = length(name)"));
        SQLiteDatabase db = Sprinkles.getDatabase();

        assertEquals(12, db.getVersion());
        assertEquals("[addSize, fillSize]", ran.toString());
        Cursor c = db.rawQuery("SELECT size FROM Farm WHERE _id = 'f1'", null);
        assertTrue(c.moveToFirst());
        assertEquals(4.0, c.getDouble(0), 0.0);
        c.close();
    }
}
