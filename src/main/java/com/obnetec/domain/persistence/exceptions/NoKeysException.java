/*
 * Unchecked error whose message says every model needs a key.
 */
package com.obnetec.domain.persistence.exceptions;

public class NoKeysException extends RuntimeException {
    public NoKeysException() {
        super("Every model must have at least one key!");
    }
}
