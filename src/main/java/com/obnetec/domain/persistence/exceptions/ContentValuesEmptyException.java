/*
 * Unchecked error whose message says an empty row cannot be inserted.
 */
package com.obnetec.domain.persistence.exceptions;

public class ContentValuesEmptyException extends RuntimeException {
    public ContentValuesEmptyException() {
        super("Cannot insert an empty row into the database.");
    }
}
