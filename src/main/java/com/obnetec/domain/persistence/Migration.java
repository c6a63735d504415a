package com.obnetec.domain.persistence;

import android.database.sqlite.SQLiteDatabase;

/**
 * One schema version step, registered with {@link Sprinkles#addMigration(Migration)}.
 */
public abstract class Migration {

    /**
     * Gets the database being opened; calling Sprinkles.getDatabase from here would open it again
     * recursively.
     */
    protected abstract void doMigration(SQLiteDatabase db);
}
