package com.obnetec.api.util;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * A utility class for dates
 *
 */
public class DateUtil
{

	private DateUtil()
	{
	}

	private static final DateUtil INSTANCE = new DateUtil();

	public static final DateUtil getInstance()
	{
		return INSTANCE;
	}

	/**
	 * Milliseconds in a year
	 */
	public static final long MILLISECONDS_IN_A_YEAR = DateUtil.SECONDS_IN_A_YEAR * 1000L;

	/**
	 * Milliseconds in a week 1000 milliseconds * 60 seconds * 60 minutes * 24
	 * hours * 7 days
	 */
	public static final int MILLISECONDS_IN_A_WEEK = 604800000;

	/**
	 * Milliseconds in a day 1000 milliseconds * 60 seconds * 60 minutes * 24
	 * hours
	 */
	public static final int MILLISECONDS_IN_A_DAY = 24 * 60 * 60 * 1000;

	/**
	 * Minutes in a year 60 minutes * 24 hours *
	 * (days averaged to account for leap years)
	 */
	public static final int MINUTES_IN_A_YEAR = 525949;

	/**
	 * Seconds in a year 60 seconds * 60 minutes * 24 hours *
	 * (days averaged to account for leap years)
	 */
	public static final int SECONDS_IN_A_YEAR = 31556940;

	private DateTimeFormatter formatter = DateTimeFormat
			.forPattern("EE dd MMM YYYY");

	private DateTimeFormatter minFormatter = DateTimeFormat
			.forPattern("dd MMM");

	private DateTimeFormatter activityDate = DateTimeFormat
			.forPattern("dd MMM YYYY");

	private DateTimeFormatter activityTime = DateTimeFormat
			.forPattern("HH:mm:ss");

	/**
	 * Gets a date value formatted correctly
	 */
	public String format(Date date)
	{
		DateTime dt = new DateTime(date.getTime());
		return dt.toString(formatter);
	}

	/**
	 * Gets a date value formatted as day and month
	 */
	public String formatMin(long date)
	{
		DateTime dt = new DateTime(date);
		return dt.toString(minFormatter);
	}

	/**
	 * Gets a date value formatted correctly
	 */
	public String format(DateTime date)
	{
		return date.toString(formatter);
	}

	/**
	 * Gets a date value formatted correctly
	 */
	public String format(long date)
	{
		DateTime dt = new DateTime(date);
		return dt.toString(formatter);
	}

	public String formatActivityDate(long time)
	{
		return this.activityDate.print(time);
	}

	public String formatActivityTime(long time)
	{
		return this.activityTime.print(time);
	}
}
