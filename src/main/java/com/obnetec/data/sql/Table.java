package com.obnetec.data.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import timber.log.Timber;

public class Table {

    private static final String STRING_COLUMN_TYPE = "TEXT";
    private static final String INTEGER_COLUMN_TYPE = "INTEGER";
    private static final String REAL_COLUMN_TYPE = "REAL";
    private final String tableName;
    private final SQLiteDatabase database;

    public Table(SQLiteDatabase database, String tableName) {
        this.database = database;
        this.tableName = tableName;
    }

    /**
     * Stops at the first row whose "name" matches, ignoring case, since SQLite column names are
     * case-insensitive. An unknown table yields no rows, so the result is false. The cursor is
     * closed in finally even if reading a row throws.
     */
    public static boolean isFieldExist(String tableName, String fieldName, SQLiteDatabase database) {
        boolean isExist = false;
        Cursor res = database.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        try {
            while (res.moveToNext()) {
                String name = res.getString(res.getColumnIndex("name"));
                if (name.equalsIgnoreCase(fieldName)) {
                    isExist = true;
                    break;
                }
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }
        return isExist;
    }

    public boolean hasColumn(String columnName) {
        return Table.isFieldExist(tableName, columnName, database);
    }

    /**
     * A table exists exactly when table_info returns at least one row, so only the first row is
     * checked.
     */
    public static boolean isTableExists(String tableName, SQLiteDatabase database) {
        boolean isExist = false;
        Cursor res = database.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        try {
            if (res.moveToNext()) {
                isExist = true;
            }
        } finally {
            if (res != null) {
                res.close();
            }
        }

        return isExist;
    }

    public boolean tableExists() {
        return Table.isTableExists(tableName, database);
    }

    public void drop() {
        if (Table.isTableExists(tableName, database)) {
            // %s keeps the table name as given, so the same table is
            // dropped.
            String sql = String.format("DROP TABLE %s", tableName);
            database.execSQL(sql);
            Timber.d("Dropped table %s", tableName);
        } else {
            Timber.d("Tried to drop non-existent table %s", tableName);
        }
    }


    public void addStringColumn(String columnName, String defaultValue) {
        addColumn(STRING_COLUMN_TYPE, columnName, defaultValue);
    }


    public void addIntegerColumn(String columnName, String defaultValue) {

        addColumn(INTEGER_COLUMN_TYPE, columnName, defaultValue);

    }

    public void addRealColumn(String columnName, String defaultValue) {
        addColumn(REAL_COLUMN_TYPE, columnName, defaultValue);

    }

    /**
     * The default is written into the SQL verbatim, so a text default must bring its own quotes,
     * e.g. "'none'". A number such as "0" becomes DEFAULT 0. The hasColumn check matters because
     * adding a column whose name already exists fails.
     */
    private void addColumn(String columnType, String columnName, String defaultValue) {
        if (!hasColumn(columnName)) {
            database.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s %s DEFAULT %s;",
                    tableName,
                    columnName,
                    columnType,
                    defaultValue
            ));
        }
    }

    public void addStringColumn(String columnName) {
        addColumn(STRING_COLUMN_TYPE, columnName);
    }

    public void addIntegerColumn(String columnName) {

        addColumn(INTEGER_COLUMN_TYPE, columnName);

    }

    public void addRealColumn(String columnName) {
        addColumn(REAL_COLUMN_TYPE, columnName);

    }

    /**
     * With no DEFAULT clause, existing rows read NULL in the new column.
     */
    private void addColumn(String columnType, String columnName) {
        if (!hasColumn(columnName)) {
            database.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s %s;",
                    tableName,
                    columnName,
                    columnType
            ));
        }
    }

    /**
     * Removes every row but keeps the table and its columns. For a missing table it does nothing
     * and, unlike drop, logs nothing.
     */
    public void deleteData() {
        if (Table.isTableExists(tableName, database)) {
            database.execSQL(String.format("DELETE FROM %s", tableName));
            Timber.d("Deleted data from table %s", tableName);
        }
    }
}
