package com.obnetec.api;

/**
 * USERS has a single entry, so index 0 is always "Not Assigned".
 */
public class Constants {

    /**
     * Assignee names offered for a task; "Not Assigned" is also what a task without a chosen
     * assignee stores.
     */
    public static final String[] USERS = {"Not Assigned"};
}
