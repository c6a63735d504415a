package com.obnetec;

/**
 * Twelve names so the largest index, Sunday (6) plus five days, is 11, the last entry.
 */
public class Constants {

    /**
     * Day names from Monday, running on past Sunday so that an index up to five days after any
     * weekday still has a name.
     */
    public static final String[] DAYS_OF_WEEK = {
            "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday",
            "Monday", "Tuesday", "Wednesday", "Thursday", "Friday"
    };
}
