package com.obnetec.domain.persistence.exceptions;

/**
 * Thrown when Sprinkles has not been initialized yet
 */
public class SprinklesNotInitializedException extends RuntimeException {
}
