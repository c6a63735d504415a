/*
 * Kinds of operational calendar, stored by constant name in OperationalCalendar.
 */
package com.obnetec.domain.model.calendar;

public enum OperationalCalendarTypes {
    CATTLE,
    SHEEP,
    PASTURE,
    CROPPING,
    FOLAGE;

    private OperationalCalendarTypes(){}

}
