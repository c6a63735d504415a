package com.obnetec.domain.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obnetec.api.capability.Identifiable;
import com.obnetec.api.capability.Syncable;
import com.obnetec.api.model.QueryResult;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.sync.SyncTask;

import java.util.Locale;

/**
 * A row of the table named by the subclass's Table annotation, one column per Column field,
 * found by its Key columns. Saving inserts the row or, when a row with the same keys is stored,
 * updates it. The calls without a Transaction run in one of their own.
 */
public abstract class Model implements QueryResult, Identifiable {

    public abstract void setLastModifiedDate(long date);

    /** Runs before the row is first inserted. */
    protected void beforeCreate() {
    }

    /** Runs after the row has been first inserted. */
    protected void afterCreate() {
    }

    /** Whether a row with this object's keys is stored. */
    public boolean exists() {
        // Same database as any open Transaction, so rows written earlier in it are seen.
        ModelInfo info = ModelInfo.from(getClass());
        Cursor c = Sprinkles.getDatabase().rawQuery(
                "SELECT 1 FROM " + info.tableName + " WHERE " + Utils.getKeyWhere(this, info), null);
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    public boolean save() {
        Transaction t = new Transaction();
        boolean success = false;
        try {
            success = save(t);
        } finally {
            // Commits only when the save succeeded; an exception leaves success false and rolls
            // back.
            t.setSuccessful(success);
            t.finish();
        }
        return success;
    }

    /** The same as {@link #save()}; the flag is not read. */
    public boolean save(boolean notify) {
        return save();
    }

    public boolean save(User user) {
        Transaction t = new Transaction();
        boolean success = false;
        try {
            success = save(t, user);
        } finally {
            t.setSuccessful(success);
            t.finish();
        }
        return success;
    }

    /** A change made on the device: a Syncable row takes the time of the change before it is written. */
    public boolean save(Transaction t, User user) {
        if (this instanceof Syncable) {
            setLastModifiedDate(System.currentTimeMillis());
        }
        boolean saved = save(t);
        if (saved) {
            // Only after a successful write, inside the same transaction, so a rollback undoes the
            // marks too.
            markDirty(t, user);
        }
        return saved;
    }

    /**
     * A Syncable row changed on the device marks its type on the SyncTask for the row's farm of the
     * user who changed it, or of every account when no user is given, so that the next sync sends it.
     */
    private void markDirty(Transaction t, User user) {
        if (!(this instanceof Syncable)) {
            return;
        }
        // The farm is taken from the serialized columns; a model without a tenantId column gives
        // null and matches no task.
        String farm = Utils.getContentValues(this, ModelInfo.from(getClass()), true).getAsString("tenantId");
        // Lower-cased in the English locale so the match does not depend on the device locale; a
        // null user leaves the account test true for every account.
        String account = user == null ? null : user.getEmailAddress().toLowerCase(Locale.ENGLISH);
        CursorList<SyncTask> tasks = Query.many(SyncTask.class,
                "SELECT * FROM SyncTask WHERE tenantId = ? AND (? IS NULL OR lower(accountName) = ?)", farm, account, account).get();
        try {
            for (SyncTask task : tasks.asList()) {
                task.addDirtyType(getClass().getSimpleName());
                task.setLatestItemModDate(System.currentTimeMillis());
                task.save(t);
            }
        } finally {
            tasks.close();
        }
    }

    public boolean save(Transaction t) {
        ModelInfo info = ModelInfo.from(getClass());
        SQLiteDatabase db = t.getDatabase();
        // Stored rows are updated, so beforeCreate and afterCreate run only on first insert; false
        // when the update changed no row.
        if (exists()) {
            ContentValues values = Utils.getContentValues(this, info, true);
            return db.update(info.tableName, values, Utils.getKeyWhere(this, info), null) > 0;
        }

        beforeCreate();
        // An auto-increment column is left out so SQLite assigns it; the new row id, say 42, is
        // then written back to the field.
        ContentValues values = Utils.getContentValues(this, info, info.autoIncrementField == null);
        long rowId = db.insert(info.tableName, null, values);
        // insert reports failure as -1; afterCreate then does not run.
        if (rowId == -1) {
            return false;
        }
        if (info.autoIncrementField != null) {
            Utils.setFieldValue(this, info.autoIncrementField.field, rowId);
        }
        afterCreate();
        return true;
    }

    /** Deletes in a transaction of its own. */
    public void delete() {
        delete((User) null);
    }

    /** Deletes in a transaction of its own; the user may be null. */
    public void delete(User user) {
        Transaction t = new Transaction();
        boolean success = false;
        try {
            delete(t, user);
            success = true;
        } finally {
            t.setSuccessful(success);
            t.finish();
        }
    }

    /** Removes the row; assets and records override this to mark themselves deleted instead. */
    public void delete(Transaction t, User user) {
        ModelInfo info = ModelInfo.from(getClass());
        // Deletes whatever matches the keys; no row matched is not an error.
        t.getDatabase().delete(info.tableName, Utils.getKeyWhere(this, info), null);
    }
}
