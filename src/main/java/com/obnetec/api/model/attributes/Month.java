/*
 * The twelve months in calendar order; ordinal() gives a zero-based month number.
 */
package com.obnetec.api.model.attributes;

public enum Month {
    January,
    February,
    March,
    April,
    May,
    June,
    July,
    August,
    September,
    October,
    November,
    December
}
