package com.obnetec.api.geo;

/**
 * Kind of a landmark; stored by name.
 */
public enum LandmarkType {
    /**
     * Stored by name, so renaming a constant stops saved rows from matching it.
     */
    BUILDING,
    DAM,
    GATES,
    HOUSE,
    LAKES,
    LANEWAYS,
    RAINGAUGE,
    REDGUMS,
    VEGETATION,
    WATERTANK,
    WOOLSHED,
    UNKNOWN
}
