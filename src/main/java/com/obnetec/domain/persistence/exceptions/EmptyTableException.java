package com.obnetec.domain.persistence.exceptions;

/**
 * Unchecked; a model without any column.
 */
public class EmptyTableException extends RuntimeException {
    /**
     * The class name only fills the message; it is not kept.
     */
    public EmptyTableException(String className) {
        super(className + " has no columns");
    }
}
