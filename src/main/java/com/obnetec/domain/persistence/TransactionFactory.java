/*
 * Makes a new Transaction on each call to createTransaction.
 */
package com.obnetec.domain.persistence;

public class TransactionFactory {

    public Transaction createTransaction() {
        return new Transaction();
    }
}
