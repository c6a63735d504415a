package com.obnetec.domain.persistence.typeserializers;

/**
 * Corresponds to Sqlite datatypes
 */
public enum SqlType {
    /**
     * Each name matches an SQLite storage class; every serializer picks one.
     */
    INTEGER,
    REAL,
    TEXT,
    BLOB
}
