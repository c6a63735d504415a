/*
 * Converts numbers, coordinates, ages and epoch times into display strings using preconfigured
 * DecimalFormat and English SimpleDateFormat patterns. The constructor fills static formatter
 * fields, so the eagerly created shared instance sets them up, and any further new FormatUtils()
 * replaces them for every caller. Only singlePointFormatter belongs to each instance. Number
 * formatters use the default locale's symbols.
 */
package com.obnetec.app.util;

import com.google.android.gms.maps.model.LatLng;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.Months;
import org.joda.time.Years;

public class FormatUtils {

    public static final FormatUtils instance = new FormatUtils();

    private static DecimalFormat formatter;

    private static DecimalFormat shortFormatter;

    private static DecimalFormat currencyFormatter;

    private static DecimalFormat noDecimalFormatter;

    private static SimpleDateFormat mediumFormatter;

    private static SimpleDateFormat dateFormatter;

    private static SimpleDateFormat dateFormatterRecord;

    private static SimpleDateFormat dateFormatterShort;

    private static SimpleDateFormat dateFormatterMedical;

    private static SimpleDateFormat dateFormatterShortLog;

    private static SimpleDateFormat dateFormatterComment;

    private DecimalFormat singlePointFormatter = new DecimalFormat("##.#");

    private static SimpleDateFormat timeFormatterComment;

    private static SimpleDateFormat snapshotFormatter;

    private static DateFormat timeFormat;

    public static FormatUtils getInstance() {
        return FormatUtils.instance;
    }

    public String format(double coordinates) {
        return formatter.format(coordinates);
    }

    public String format(float percent) {
        return shortFormatter.format(percent);
    }

    public String formatNoDecimal(double value) {
        return noDecimalFormatter.format(value);
    }

    public String format(Date date) {
        return dateFormatter.format(date);
    }

    public String formatDateForLog(long date) {
        return dateFormatterShortLog.format(new Date(date));
    }

    public String formatDateForComment(long date) {
        return dateFormatterComment.format(new Date(date));
    }

    public String formatTimeForComment(long date) {
        return timeFormatterComment.format(new Date(date));
    }

    public String formatShort(Date date) {
        return dateFormatterShort.format(date);
    }

    public String formatSnapshot(Date date) {
        return snapshotFormatter.format(date);
    }

    /**
     * applyPattern with no comma turns grouping off. The pattern ###.### keeps up to three
     * decimals, so 12.34567 gives 12.346; ###.# keeps one and ###.## keeps two. noDecimalFormatter
     * keeps the locale's grouping and only drops decimals.
     */
    public FormatUtils() {
        formatter = (DecimalFormat) NumberFormat.getInstance();
        shortFormatter = (DecimalFormat) NumberFormat.getInstance();
        currencyFormatter = (DecimalFormat) NumberFormat.getInstance();
        currencyFormatter.applyPattern("###.##");
        noDecimalFormatter = (DecimalFormat) NumberFormat.getInstance();
        formatter.applyPattern("###.###");
        shortFormatter.applyPattern("###.#");
        noDecimalFormatter.setMaximumFractionDigits(0);

        mediumFormatter = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
        dateFormatter = new SimpleDateFormat("EEE dd MMM, yyyy", Locale.ENGLISH);
        dateFormatterRecord = new SimpleDateFormat("dd MMM yy", Locale.ENGLISH);
        dateFormatterShort = new SimpleDateFormat("dd MMM", Locale.ENGLISH);
        dateFormatterMedical = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        dateFormatterShortLog = new SimpleDateFormat("dd/MM/yyyy h:mm a", Locale.ENGLISH);
        dateFormatterComment = new SimpleDateFormat("EEEE dd MMMM yyyy", Locale.ENGLISH);
        // K is the 0-11 hour, so noon prints as 0:00 PM here, while the hh in timeFormat prints
        // 12:00 PM.
        timeFormatterComment = new SimpleDateFormat("K:mm a", Locale.ENGLISH);
        timeFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        snapshotFormatter = new SimpleDateFormat("yyyy-MMMM-dd.HH.mm a", Locale.ENGLISH);
        timeFormat.setTimeZone(TimeZone.getDefault());
    }

    public String format(LatLng latLng) {
        // Both values use the three-decimal pattern; for example, 1.23456 and 2.5 give 1.235 ,
        // 2.5.
        return formatter.format(latLng.latitude) + " , " + formatter.format(latLng.longitude);
    }

    public String format(double lat, double longitude) {
        return formatter.format(lat) + " , " + formatter.format(longitude);
    }

    public String formatDateForRecord(long date) {
        return dateFormatterRecord.format(new Date(date));
    }

    public String formatDate(long date) {
        return dateFormatterMedical.format(new Date(date));
    }

    public String formatDate(Date date) {
        return dateFormatterMedical.format(date);
    }

    public String formatDateMedium(long date) {
        // DateFormat.format accepts a Number here and treats it as epoch milliseconds.
        return mediumFormatter.format(date);
    }

    public String formatWeight(double age) {
        // The pattern ##.# keeps at most one decimal, so 72.46 gives 72.5.
        return singlePointFormatter.format(age);
    }

    public String formatDryMatter(double age) {
        return singlePointFormatter.format(age);
    }

    public String formatDSE(double dse) {
        return singlePointFormatter.format(dse);
    }

    public String formatHeight(double age) {
        return singlePointFormatter.format(age);
    }

    public String formatTemp(double age) {
        // Drops all decimals with DecimalFormat's default half-even rounding, so 36.6 gives 37.
        return noDecimalFormatter.format(age);
    }

    public String formatTime(long time) {
        return timeFormat.format(new Date(time));
    }

    public String formatShort(double num) {
        return shortFormatter.format(num);
    }

    public String formatCurrency(double num) {
        return currencyFormatter.format(num);
    }

    public double toCelcius(double farenheight) {
        // For example, 212 gives 180 * 5 / 9 = 100; the arithmetic is done in double, so nothing
        // truncates.
        return (farenheight - 32) * 5 / 9;
    }

    /**
     * Describes the age from dateOfBirth to now in whole years and leftover months. Months are
     * normalised by removing the full years, so 14 months gives 1 year, 2 months, and exactly 24
     * months gives 2 years. Non-positive input, or an age under one month, yields 0 months.
     */
    public String getDate(long dateOfBirth) {
        String returnDate = null;

        if (dateOfBirth > 0) {
            StringBuilder builder = new StringBuilder();
            DateTime dob = new DateTime(dateOfBirth);
            DateTime today = new DateTime();
            Years years = Years.yearsBetween(dob, today);
            Months months = Months.monthsBetween(dob, today);
            int monthsNormalized = months.getMonths() - (years.getYears() * 12);
            if (years.getYears() > 0) {
                builder.append(years.getYears()).append(years.getYears() > 1 ? " years" : " year");
            }
            if (monthsNormalized > 0) {
                if (years.getYears() > 0) {
                    builder.append(", ");
                }
                builder.append(monthsNormalized).append(monthsNormalized == 1 ? " month" : " months");
            }
            returnDate = builder.toString();
        }

        if (returnDate == null || returnDate.length() == 0) {
            returnDate = "0 months";
        }
        return returnDate;
    }
}
