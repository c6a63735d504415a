/*
 * Lists the modes a map editing screen can be in, from adding each kind of item to read-only and
 * none.
 */
package com.obnetec.app.ui.map;

public enum EditMode {
    ADD_SENSOR,
    ADD_PADDOCK,
    ADD_PASTURE,
    ADD_FARM,
    ADD_MOB_COW,
    ADD_MOB_SHEEP,
    ADD_FENCE,
    ADD_TROUGH,
    ADD_MARKER,
    ADD_TASK,
    ADD_TASK_LOCATION,
    PLACE_SENSOR,
    DELETE,
    EDIT,
    SELECTION,
    READ,
    NONE
}
