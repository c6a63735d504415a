/*
 * Lists the kinds of page or map change that a PageChangeEvent can report.
 */
package com.obnetec.app.event.ui;

public enum PageChangeType {

    REMOVED, ADDED,REMOVED_COMPLETE,CHANGED,MAP_LAYER_CHANGE,EXIT,ZOOM;
}
