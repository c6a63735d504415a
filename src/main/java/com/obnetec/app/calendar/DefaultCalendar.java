/*
 * Defines fixed cattle groups as OperationalCalendar constants and seasonal tasks as
 * OperationalEventTemplate constants, then gathers subsets of them into the DEFAULT_CALENDAR and
 * DEFAULT_EVENTS arrays. Every constant uses the CATTLE type, the same creator string and a
 * timestamp read when the class initializes. Each template pairs a description holding one %s
 * placeholder with a Month and an OperationalEventAction.
 */
package com.obnetec.app.calendar;

import com.obnetec.api.model.attributes.Month;
import com.obnetec.domain.model.calendar.OperationalCalendar;
import com.obnetec.domain.model.calendar.OperationalCalendarTypes;
import com.obnetec.domain.model.calendar.OperationalEventAction;
import com.obnetec.domain.model.calendar.OperationalEventTemplate;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * We have the idea of a calendar for each livestock group.
 * I.e. we might have a calendar for cows and a separate calendar for bulls.
 * Events are then associated with those calendars.
 */
public class DefaultCalendar {

    /**
     * new Date().getTime() runs once per field during class initialization, so all constants hold
     * nearly the same millisecond value until the class is loaded again. The fields are public
     * static and not final, so any code can replace them.
     */
    public static OperationalCalendar COWS = new OperationalCalendar("Cows", OperationalCalendarTypes.CATTLE, "system@farmbook.example", new Date().getTime(), 0);
    public static OperationalCalendar BULLS = new OperationalCalendar("Bulls", OperationalCalendarTypes.CATTLE, "system@farmbook.example", new Date().getTime(), 0);
    public static OperationalCalendar TWO_YEAR_HEIFERS = new OperationalCalendar("2YO Heifers", OperationalCalendarTypes.CATTLE, "system@farmbook.example", new Date().getTime(), 0);
    public static OperationalCalendar TWO_YEAR_STEERS = new OperationalCalendar("2YO Steers", OperationalCalendarTypes.CATTLE, "system@farmbook.example", new Date().getTime(), 0);
    public static OperationalCalendar ONE_YEAR_HEIFERS = new OperationalCalendar("1YO Heifers", OperationalCalendarTypes.CATTLE, "system@farmbook.example", new Date().getTime(), 0);
    public static OperationalCalendar ONE_YEAR_STEERS = new OperationalCalendar("1YO Steers", OperationalCalendarTypes.CATTLE, "system@farmbook.example", new Date().getTime(), 0);
    public static OperationalCalendar HEIFER_CALVES = new OperationalCalendar("Heifers Calves", OperationalCalendarTypes.CATTLE, "system@farmbook.example", new Date().getTime(), 0);
    public static OperationalCalendar STEER_CALVES = new OperationalCalendar("Steers Calves", OperationalCalendarTypes.CATTLE, "system@farmbook.example", new Date().getTime(), 0);

    /**
     * Holds no instance state; every member is static.
     */
    public DefaultCalendar() {

    }

    /*
        Events associated with those Calendars
     */
    public static OperationalEventTemplate JOINING = new OperationalEventTemplate("Join",
            "Join %s during October",
            OperationalCalendarTypes.CATTLE,
            OperationalEventAction.JOIN,
            Month.October, false, 0L, TimeUnit.SECONDS, "system@farmbook.example", new Date().getTime());
    /**
     * Each description carries one %s slot; filled with String.format, e.g. "Calve %s during
     * October" with "Cows" gives "Calve Cows during October".
     */
    public static OperationalEventTemplate CALVING = new OperationalEventTemplate("Calve",
            "Calve %s during October",
            OperationalCalendarTypes.CATTLE,
            OperationalEventAction.MARKING,
            Month.October, false, 0L, TimeUnit.SECONDS, "system@farmbook.example", new Date().getTime());
    /**
     * Spring and autumn drench share the DRENCH action and differ only by month, September here
     * and April below.
     */
    public static OperationalEventTemplate SPRING_DRENCH = new OperationalEventTemplate("Spring DRENCH",
            "DRENCH %s in September",
            OperationalCalendarTypes.CATTLE,
            OperationalEventAction.DRENCH,
            Month.September, false, 0L, TimeUnit.SECONDS, "system@farmbook.example", new Date().getTime());
    public static OperationalEventTemplate AUTUMN_DRENCH = new OperationalEventTemplate("Autumn DRENCH",
            "DRENCH %s in April",
            OperationalCalendarTypes.CATTLE,
            OperationalEventAction.DRENCH,
            Month.April, false, 0L, TimeUnit.SECONDS, "system@farmbook.example", new Date().getTime());
    /**
     * Weaning and pregnancy testing are both set for February.
     */
    public static OperationalEventTemplate WEANING = new OperationalEventTemplate("Wean",
            "Wean %s in February",
            OperationalCalendarTypes.CATTLE,
            OperationalEventAction.MARKING,
            Month.February, false, 0L, TimeUnit.SECONDS, "system@farmbook.example", new Date().getTime());
    public static OperationalEventTemplate PREGNANCY_TESTING = new OperationalEventTemplate("Pregnancy Test",
            "Pregnancy test %s in February",
            OperationalCalendarTypes.CATTLE,
            OperationalEventAction.PREG_TEST,
            Month.February, false, 0L, TimeUnit.SECONDS, "system@farmbook.example", new Date().getTime());
    public static OperationalEventTemplate MARKING = new OperationalEventTemplate("Mark",
            "Mark %s in July",
            OperationalCalendarTypes.CATTLE,
            OperationalEventAction.MARKING,
            Month.July, false, 0L, TimeUnit.SECONDS, "system@farmbook.example", new Date().getTime());
    /**
     * Scoring, selling and the feed check below all fall in March.
     */
    public static OperationalEventTemplate SCORING = new OperationalEventTemplate("Score",
            "Score %s in March",
            OperationalCalendarTypes.CATTLE,
            OperationalEventAction.SCORE,
            Month.March, false, 0L, TimeUnit.SECONDS, "system@farmbook.example", new Date().getTime());
    public static OperationalEventTemplate SELL = new OperationalEventTemplate("Sell",
            "Sell %s in March",
            OperationalCalendarTypes.CATTLE,
            OperationalEventAction.SELL,
            Month.March, false, 0L, TimeUnit.SECONDS, "system@farmbook.example", new Date().getTime());
    public static OperationalEventTemplate CHECK_FEED_AVAILABILITY = new OperationalEventTemplate("Check feed availability",
            "Check feed availability for %s in March",
            OperationalCalendarTypes.CATTLE,
            OperationalEventAction.FEED,
            Month.March, false, 0L, TimeUnit.SECONDS, "system@farmbook.example", new Date().getTime());
    /**
     * PREJOIN_BULLS is left out of DEFAULT_EVENTS, which lists 10 of the 11 templates.
     */
    public static OperationalEventTemplate PREJOIN_BULLS = new OperationalEventTemplate("Prejoining bulls check",
            "Prepare for joining bull %s",
            OperationalCalendarTypes.CATTLE,
            OperationalEventAction.PREJOIN,
            Month.August, false, 0L, TimeUnit.SECONDS, "system@farmbook.example", new Date().getTime());

    /**
     * Static fields initialize in textual order, so this array must stay below the constants it
     * names or it would hold nulls. It lists 6 of the 8 calendars; COWS and BULLS are not in it.
     */
    public static OperationalCalendar[] DEFAULT_CALENDAR = {
        TWO_YEAR_HEIFERS,
        TWO_YEAR_STEERS,
        ONE_YEAR_HEIFERS,
        ONE_YEAR_STEERS,
        HEIFER_CALVES,
        STEER_CALVES
    };

    /**
     * Order here is the order listed, not calendar month order, so code walking it by month has to
     * sort it first.
     */
    public static OperationalEventTemplate[] DEFAULT_EVENTS = {
            JOINING, CALVING, SPRING_DRENCH, AUTUMN_DRENCH, WEANING, PREGNANCY_TESTING, MARKING, SCORING, SELL, CHECK_FEED_AVAILABILITY
    };

}
