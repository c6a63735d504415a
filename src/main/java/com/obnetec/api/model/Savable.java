/*
 * Declares a single save operation that returns a boolean result.
 */
package com.obnetec.api.model;

public interface Savable {

    boolean save();
}
