/*
 * Enumerates the outcomes that a Result can carry for a store operation.
 */
package com.obnetec.app.rest.api;

public enum Outcome {
    SUCCESSFUL,
    FAILED,
    CONFLICTING,
    IGNORED;
}
