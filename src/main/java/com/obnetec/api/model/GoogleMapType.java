/*
 * Names four map display styles that a map view can be set to.
 */
package com.obnetec.api.model;

public enum GoogleMapType {
    NORMAL,
    HYBRID,
    SATELLITE,
    TERRAIN
}
