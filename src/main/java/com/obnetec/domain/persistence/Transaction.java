package com.obnetec.domain.persistence;

import android.database.sqlite.SQLiteDatabase;

/**
 * A database transaction begun on creation. {@link #finish()} commits it unless it was marked
 * unsuccessful with {@link #setSuccessful(boolean)}, in which case everything written in it is
 * rolled back. Every row written in it can share {@link #getTransactionTime()}.
 */
public class Transaction {

    private final SQLiteDatabase database;
    private final long transactionTime;
    /**
     * Unless marked otherwise, finish commits.
     */
    private boolean successful = true;

    public Transaction() {
        // Transactions nest on the one connection; an inner one finished unsuccessful makes the
        // outer one roll back as well.
        database = Sprinkles.getDatabase();
        database.beginTransaction();
        transactionTime = System.currentTimeMillis();
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public long getTransactionTime() {
        return transactionTime;
    }

    public void finish() {
        if (successful) {
            database.setTransactionSuccessful();
        }
        // Call once, from a finally, or the connection stays inside the transaction.
        database.endTransaction();
    }

    SQLiteDatabase getDatabase() {
        return database;
    }
}
