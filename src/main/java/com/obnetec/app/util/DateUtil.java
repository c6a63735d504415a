/*
 * Formats epoch milliseconds, Date or Joda DateTime values as short day-month strings. A single
 * shared instance holds four Joda formatters, built once in the private constructor. Output uses
 * the default time zone and locale.
 */
package com.obnetec.app.util;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

@Deprecated
public class DateUtil {

    public static final int MINUTES_IN_A_YEAR = 525949;
    public static final int SECONDS_IN_A_YEAR = 31556940;
    public static final int MILLISECONDS_IN_A_DAY = 60 * 60 * 24 * 1000;
    public static final int MILLISECONDS_IN_A_WEEK = 60 * 60 * 24 * 1000 * 7;
    /**
     * The multiplication is done as long because 31556940 * 1000 is 31,556,940,000, which exceeds
     * the int limit of 2,147,483,647.
     */
    public static final long MILLISECONDS_IN_A_YEAR = SECONDS_IN_A_YEAR * 1000L;

    private static final DateUtil INSTANCE = new DateUtil();

    private DateTimeFormatter formatter;

    private DateTimeFormatter minFormatter;

    private DateTimeFormatter yearFormatter;

    private DateTimeFormatter preciseFormatter;

    private DateUtil() {
        formatter = DateTimeFormat.forPattern("EE dd MMM");
        minFormatter = DateTimeFormat.forPattern("dd MMM");
        yearFormatter = DateTimeFormat.forPattern("dd MMM YY");
        preciseFormatter = DateTimeFormat.forPattern("HH:mm:ss dd MMM YY");
    }

    public static final DateUtil getInstance() {
        return INSTANCE;
    }

    public String format(Date date) {
        DateTime dt = new DateTime(date.getTime());
        return dt.toString(formatter);
    }

    public String formatMin(long date) {
        DateTime dt = new DateTime(date);
        return dt.toString(minFormatter);
    }

    public String format(DateTime date) {

        return date.toString(formatter);
    }

    public String format(long date) {
        DateTime dt = new DateTime(date);
        return dt.toString(formatter);
    }

    public String formatPrecise(long val) {
        DateTime dt = new DateTime(val);
        return dt.toString(preciseFormatter);
    }

    public String formatDateWithYear(long val) {
        DateTime dt = new DateTime(val);
        return dt.toString(yearFormatter);
    }

}
