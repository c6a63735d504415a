package com.obnetec.api.event;

/**
 * What happened to an item, carried by the change events.
 */
public enum ModificationType {
    ADDED,
    UPDATED,
    DELETED,
    REMOVED,
    MOVED,
    SHEARING,
    CRUTCHING,
    UPDATED_CALVING,
    UPDATE_SCORE,
    WORM_TEST
}
