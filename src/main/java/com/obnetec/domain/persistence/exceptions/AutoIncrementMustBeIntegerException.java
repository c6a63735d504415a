package com.obnetec.domain.persistence.exceptions;

/**
 * Unchecked; an auto-increment column whose type is not INTEGER.
 */
public class AutoIncrementMustBeIntegerException extends RuntimeException {
    /**
     * The column name only fills the message; it is not kept.
     */
    public AutoIncrementMustBeIntegerException(String columnName) {
        super("The auto-increment column " + columnName + " must be an integer");
    }
}
