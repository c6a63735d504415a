package com.obnetec.domain.persistence.exceptions;

/**
 * Unchecked; two fields of a model map to the same column.
 */
public class DuplicateColumnException extends RuntimeException {
    /**
     * The column name only fills the message; it is not kept.
     */
    public DuplicateColumnException(String columnName) {
        super("The column " + columnName + " is declared more than once");
    }
}
