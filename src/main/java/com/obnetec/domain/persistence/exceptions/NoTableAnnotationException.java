/*
 * Unchecked error whose message says a model needs a @Table annotation.
 */
package com.obnetec.domain.persistence.exceptions;

public class NoTableAnnotationException extends RuntimeException {
    public NoTableAnnotationException() {
        super("Your model must be annotated with an @Table annotation");
    }
}
