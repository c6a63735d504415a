/*
 * Holds only a log tag, which is the fully qualified class name.
 */
package com.obnetec.app.services;

public class RecordService {
    public static final String TAG = RecordService.class.getName();

}
