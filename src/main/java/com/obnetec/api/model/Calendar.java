/*
 * Exposes a numeric calendar id for whatever type implements it.
 */
package com.obnetec.api.model;

public interface Calendar {

    long getCalendarId();
}
