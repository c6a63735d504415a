/*
 * Duration units from second to year, declared in increasing length, so ordinal order matches size
 * order.
 */
package com.obnetec.domain.model.metric;

public enum DurationMetric {
    SECOND,
    MINUTE,
    HOUR,
    DAY,
    WEEK,
    MONTH,
    YEAR,
}
