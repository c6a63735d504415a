/*
 * Fixed set of action kinds for operational events, each a plain constant.
 */
package com.obnetec.domain.model.calendar;

public enum OperationalEventAction {
    MARKING,
    PREG_TEST,
    DRENCH,
    PREJOIN,
    JOIN,
    INNOCULATE,
    SELL,
    SCORE,
    WEAN,
    FEED

}
