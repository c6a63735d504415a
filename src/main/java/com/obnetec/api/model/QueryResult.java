package com.obnetec.api.model;

/**
 * Marks a class whose rows a query can return.
 */
public interface QueryResult {
}
