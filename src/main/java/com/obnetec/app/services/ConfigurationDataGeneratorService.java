/*
 * Rebuilds the app's default operational calendars from the shared static objects in
 * DefaultCalendar. createInitialCalendars first calls removeExisting, which drops calendars left
 * under several fixed titles, the ones CalendarService finds by its own naming, and the tasks
 * calendar. It then saves every default calendar and event template, attaches month-based events
 * to each group calendar, persists those, and clears any calendar still carrying a default title.
 * Last, linkCalendar creates a calendar per group and writes its id back onto the saved record,
 * and a fresh tasks calendar is created. The steps depend on this order, because linking needs the
 * titles freed by the deletes just before it.
 */
package com.obnetec.app.services;

import android.content.Context;
import android.util.Log;

import com.obnetec.api.model.attributes.Month;
import com.obnetec.app.calendar.CalendarService;
import com.obnetec.app.calendar.DefaultCalendar;
import com.obnetec.domain.model.calendar.OperationalCalendar;
import com.obnetec.domain.model.calendar.OperationalEventTemplate;

import java.util.List;

public class ConfigurationDataGeneratorService {

    /**
     * Used as the log tag for every message this class writes.
     */
    public static final String CLASS_NAME = ConfigurationDataGeneratorService.class.getName();

    /**
     * Title used both to find and delete the tasks calendar in removeExisting and to create it
     * again at the end of createInitialCalendars.
     */
    public static final String OBNETEC_TASKS = "Obnetec Tasks";

    /**
     * Clears calendars in three passes: six fixed titles, then whatever getCalendarsByObnetecName
     * returns, then the tasks calendar. Each fixed title is checked with containsCalendar first,
     * so deleteCalendarByName only runs for a title that is present.
     */
    private static void removeExisting(final Context context) {
        int deleted = 0;
        if (CalendarService.containsCalendar(context, "1st Year Heifers Event Calendar")) {
            deleted += CalendarService.deleteCalendarByName(context, "1st Year Heifers Event Calendar");
        }
        if (CalendarService.containsCalendar(context, "2nd Year Heifers Event Calendar")) {
            deleted += CalendarService.deleteCalendarByName(context, "2nd Year Heifers Event Calendar");
        }
        if (CalendarService.containsCalendar(context, "1st Year Steers Event Calendar")) {
            deleted += CalendarService.deleteCalendarByName(context, "1st Year Steers Event Calendar");
        }
        if (CalendarService.containsCalendar(context, "2nd Year Steers Event Calendar")) {
            deleted += CalendarService.deleteCalendarByName(context, "2nd Year Steers Event Calendar");
        }
        if (CalendarService.containsCalendar(context, "Bulls Event Calendar")) {
            deleted += CalendarService.deleteCalendarByName(context, "Bulls Event Calendar");
        }
        if (CalendarService.containsCalendar(context, "Steers Calves Event Calendar")) {
            deleted += CalendarService.deleteCalendarByName(context, "Steers Calves Event Calendar");
        }

        // * Different calendar names
        if (CalendarService.containsCalendar(context)) {
            // Each id in the returned list is deleted one by one; an empty list deletes nothing.
            List<Long> calIDs = CalendarService.getCalendarsByObnetecName(context);
            for (Long calId : calIDs) {
                CalendarService.deleteCalendar(context, calId);
            }
        }

        // * Delete the tasks calendar
        List<Long> cals = CalendarService.getCalendarsByName(context, OBNETEC_TASKS);
        // Only the first id matching OBNETEC_TASKS is deleted, and an empty list skips the step.
        if (cals.size() > 0) {
            CalendarService.deleteCalendar(context, cals.get(0));
        }
    }

    public static void createInitialCalendars(final Context context) {
        // Runs before anything is saved, so the old calendars are already gone when the new ones
        // are created below.
        removeExisting(context);
        Log.d(CLASS_NAME, "createInitialCalendars");
        // Every default calendar and event template is saved here before any events are attached;
        // linkCalendar saves each linked calendar a second time once its id is known.
        for (OperationalCalendar c : DefaultCalendar.DEFAULT_CALENDAR) {
            c.save();
        }
        for (OperationalEventTemplate t : DefaultCalendar.DEFAULT_EVENTS) {
            t.save();
        }

        // toEvent takes the owning calendar's uuid plus a month, so each event is tied to the
        // calendar it is added to. One template can be used in several months, as MARKING and SELL
        // are for COWS in both September and March.
        DefaultCalendar.COWS.addEvent(DefaultCalendar.CALVING.toEvent(DefaultCalendar.COWS.getUuid(), Month.July));
        DefaultCalendar.COWS.addEvent(DefaultCalendar.MARKING.toEvent(DefaultCalendar.COWS.getUuid(), Month.September));
        DefaultCalendar.COWS.addEvent(DefaultCalendar.SELL.toEvent(DefaultCalendar.COWS.getUuid(), Month.September));
        DefaultCalendar.COWS.addEvent(DefaultCalendar.JOINING.toEvent(DefaultCalendar.COWS.getUuid(), Month.October));
        DefaultCalendar.COWS.addEvent(DefaultCalendar.WEANING.toEvent(DefaultCalendar.COWS.getUuid(), Month.February));
        DefaultCalendar.COWS.addEvent(DefaultCalendar.PREGNANCY_TESTING.toEvent(DefaultCalendar.COWS.getUuid(), Month.February));
        DefaultCalendar.COWS.addEvent(DefaultCalendar.MARKING.toEvent(DefaultCalendar.COWS.getUuid(), Month.March));
        DefaultCalendar.COWS.addEvent(DefaultCalendar.SELL.toEvent(DefaultCalendar.COWS.getUuid(), Month.March));
        DefaultCalendar.COWS.addEvent(DefaultCalendar.SCORING.toEvent(DefaultCalendar.COWS.getUuid(), Month.April));
        DefaultCalendar.COWS.addEvent(DefaultCalendar.CHECK_FEED_AVAILABILITY.toEvent(DefaultCalendar.COWS.getUuid(), Month.April));
        DefaultCalendar.COWS.addEvent(DefaultCalendar.SCORING.toEvent(DefaultCalendar.COWS.getUuid(), Month.August));
        DefaultCalendar.COWS.addEvent(DefaultCalendar.CHECK_FEED_AVAILABILITY.toEvent(DefaultCalendar.COWS.getUuid(), Month.August));
        // Called once per calendar, after all of its addEvent calls, to persist the calendar
        // together with the events just attached.
        DefaultCalendar.COWS.saveCalendarAndEventOperations();

        // TWO_YEAR_HEIFERS gets eleven events, with MARKING in both July and August and SELL in
        // both August and January.
        DefaultCalendar.TWO_YEAR_HEIFERS.addEvent(DefaultCalendar.MARKING.toEvent(DefaultCalendar.TWO_YEAR_HEIFERS.getUuid(), Month.July));
        DefaultCalendar.TWO_YEAR_HEIFERS.addEvent(DefaultCalendar.MARKING.toEvent(DefaultCalendar.TWO_YEAR_HEIFERS.getUuid(), Month.August));
        DefaultCalendar.TWO_YEAR_HEIFERS.addEvent(DefaultCalendar.SELL.toEvent(DefaultCalendar.TWO_YEAR_HEIFERS.getUuid(), Month.August));
        DefaultCalendar.TWO_YEAR_HEIFERS.addEvent(DefaultCalendar.SPRING_DRENCH.toEvent(DefaultCalendar.TWO_YEAR_HEIFERS.getUuid(), Month.September));
        DefaultCalendar.TWO_YEAR_HEIFERS.addEvent(DefaultCalendar.JOINING.toEvent(DefaultCalendar.TWO_YEAR_HEIFERS.getUuid(), Month.October));
        DefaultCalendar.TWO_YEAR_HEIFERS.addEvent(DefaultCalendar.WEANING.toEvent(DefaultCalendar.TWO_YEAR_HEIFERS.getUuid(), Month.December));
        DefaultCalendar.TWO_YEAR_HEIFERS.addEvent(DefaultCalendar.PREGNANCY_TESTING.toEvent(DefaultCalendar.TWO_YEAR_HEIFERS.getUuid(), Month.December));
        DefaultCalendar.TWO_YEAR_HEIFERS.addEvent(DefaultCalendar.SELL.toEvent(DefaultCalendar.TWO_YEAR_HEIFERS.getUuid(), Month.January));
        DefaultCalendar.TWO_YEAR_HEIFERS.addEvent(DefaultCalendar.SCORING.toEvent(DefaultCalendar.TWO_YEAR_HEIFERS.getUuid(), Month.March));
        DefaultCalendar.TWO_YEAR_HEIFERS.addEvent(DefaultCalendar.CHECK_FEED_AVAILABILITY.toEvent(DefaultCalendar.TWO_YEAR_HEIFERS.getUuid(), Month.March));
        DefaultCalendar.TWO_YEAR_HEIFERS.addEvent(DefaultCalendar.CALVING.toEvent(DefaultCalendar.TWO_YEAR_HEIFERS.getUuid(), Month.May));
        DefaultCalendar.TWO_YEAR_HEIFERS.saveCalendarAndEventOperations();

        // TWO_YEAR_STEERS has SELL in three months in a row, December through February, from the
        // same template.
        DefaultCalendar.TWO_YEAR_STEERS.addEvent(DefaultCalendar.SPRING_DRENCH.toEvent(DefaultCalendar.TWO_YEAR_STEERS.getUuid(), Month.September));
        DefaultCalendar.TWO_YEAR_STEERS.addEvent(DefaultCalendar.SELL.toEvent(DefaultCalendar.TWO_YEAR_STEERS.getUuid(), Month.December));
        DefaultCalendar.TWO_YEAR_STEERS.addEvent(DefaultCalendar.SELL.toEvent(DefaultCalendar.TWO_YEAR_STEERS.getUuid(), Month.January));
        DefaultCalendar.TWO_YEAR_STEERS.addEvent(DefaultCalendar.SELL.toEvent(DefaultCalendar.TWO_YEAR_STEERS.getUuid(), Month.February));
        DefaultCalendar.TWO_YEAR_STEERS.addEvent(DefaultCalendar.AUTUMN_DRENCH.toEvent(DefaultCalendar.TWO_YEAR_STEERS.getUuid(), Month.April));
        DefaultCalendar.TWO_YEAR_STEERS.saveCalendarAndEventOperations();

        // ONE_YEAR_HEIFERS and ONE_YEAR_STEERS receive the same four events in the same months:
        // JOINING and SELL in August, SPRING_DRENCH in September, and AUTUMN_DRENCH in April.
        DefaultCalendar.ONE_YEAR_HEIFERS.addEvent(DefaultCalendar.JOINING.toEvent(DefaultCalendar.ONE_YEAR_HEIFERS.getUuid(), Month.August));
        DefaultCalendar.ONE_YEAR_HEIFERS.addEvent(DefaultCalendar.SELL.toEvent(DefaultCalendar.ONE_YEAR_HEIFERS.getUuid(), Month.August));
        DefaultCalendar.ONE_YEAR_HEIFERS.addEvent(DefaultCalendar.SPRING_DRENCH.toEvent(DefaultCalendar.ONE_YEAR_HEIFERS.getUuid(), Month.September));
        DefaultCalendar.ONE_YEAR_HEIFERS.addEvent(DefaultCalendar.AUTUMN_DRENCH.toEvent(DefaultCalendar.ONE_YEAR_HEIFERS.getUuid(), Month.April));
        DefaultCalendar.ONE_YEAR_HEIFERS.saveCalendarAndEventOperations();

        DefaultCalendar.ONE_YEAR_STEERS.addEvent(DefaultCalendar.JOINING.toEvent(DefaultCalendar.ONE_YEAR_STEERS.getUuid(), Month.August));
        DefaultCalendar.ONE_YEAR_STEERS.addEvent(DefaultCalendar.SELL.toEvent(DefaultCalendar.ONE_YEAR_STEERS.getUuid(), Month.August));
        DefaultCalendar.ONE_YEAR_STEERS.addEvent(DefaultCalendar.SPRING_DRENCH.toEvent(DefaultCalendar.ONE_YEAR_STEERS.getUuid(), Month.September));
        DefaultCalendar.ONE_YEAR_STEERS.addEvent(DefaultCalendar.AUTUMN_DRENCH.toEvent(DefaultCalendar.ONE_YEAR_STEERS.getUuid(), Month.April));
        DefaultCalendar.ONE_YEAR_STEERS.saveCalendarAndEventOperations();


        // HEIFER_CALVES and STEER_CALVES also get identical sets: CHECK_FEED_AVAILABILITY in
        // August and March, WEANING in December, and SCORING and AUTUMN_DRENCH in March.
        DefaultCalendar.HEIFER_CALVES.addEvent(DefaultCalendar.CHECK_FEED_AVAILABILITY.toEvent(DefaultCalendar.HEIFER_CALVES.getUuid(), Month.August));
        DefaultCalendar.HEIFER_CALVES.addEvent(DefaultCalendar.WEANING.toEvent(DefaultCalendar.HEIFER_CALVES.getUuid(), Month.December));
        DefaultCalendar.HEIFER_CALVES.addEvent(DefaultCalendar.SCORING.toEvent(DefaultCalendar.HEIFER_CALVES.getUuid(), Month.March));
        DefaultCalendar.HEIFER_CALVES.addEvent(DefaultCalendar.CHECK_FEED_AVAILABILITY.toEvent(DefaultCalendar.HEIFER_CALVES.getUuid(), Month.March));
        DefaultCalendar.HEIFER_CALVES.addEvent(DefaultCalendar.AUTUMN_DRENCH.toEvent(DefaultCalendar.HEIFER_CALVES.getUuid(), Month.March));
        DefaultCalendar.HEIFER_CALVES.saveCalendarAndEventOperations();

        DefaultCalendar.STEER_CALVES.addEvent(DefaultCalendar.CHECK_FEED_AVAILABILITY.toEvent(DefaultCalendar.STEER_CALVES.getUuid(), Month.August));
        DefaultCalendar.STEER_CALVES.addEvent(DefaultCalendar.WEANING.toEvent(DefaultCalendar.STEER_CALVES.getUuid(), Month.December));
        DefaultCalendar.STEER_CALVES.addEvent(DefaultCalendar.SCORING.toEvent(DefaultCalendar.STEER_CALVES.getUuid(), Month.March));
        DefaultCalendar.STEER_CALVES.addEvent(DefaultCalendar.CHECK_FEED_AVAILABILITY.toEvent(DefaultCalendar.STEER_CALVES.getUuid(), Month.March));
        DefaultCalendar.STEER_CALVES.addEvent(DefaultCalendar.AUTUMN_DRENCH.toEvent(DefaultCalendar.STEER_CALVES.getUuid(), Month.March));
        DefaultCalendar.STEER_CALVES.saveCalendarAndEventOperations();

        // BULLS is saved with its single event but gets no linkCalendar call in the try block
        // below, so no calendar id is set on it here.
        DefaultCalendar.BULLS.addEvent(DefaultCalendar.PREJOIN_BULLS.toEvent(DefaultCalendar.BULLS.getUuid(), Month.August));
        DefaultCalendar.BULLS.saveCalendarAndEventOperations();

        Log.d(CLASS_NAME, "Linking Calendars ...");
        // Deletes existing calendars that carry the default titles

        for (OperationalCalendar c : DefaultCalendar.DEFAULT_CALENDAR) {
            // Goes over every entry in DEFAULT_CALENDAR and deletes only those titles that are
            // present, so linkCalendar below starts with no calendar of that title.
            if (CalendarService.containsCalendar(context, c.getTitle())) {
                CalendarService.deleteCalendarByName(context, c.getTitle());
            }
        }

        // Any exception in this block stops the remaining links and the tasks calendar from being
        // created. Calendars linked before the failure keep their saved ids, and the error is only
        // logged at debug level.
        try {
            // Each group gets a colour passed as a 24-bit value. TWO_YEAR_STEERS and
            // ONE_YEAR_HEIFERS share 0x87C200.
            linkCalendar(context, DefaultCalendar.COWS, 0xB2CEE9);
            linkCalendar(context, DefaultCalendar.TWO_YEAR_HEIFERS, 0x8EBAE9);
            linkCalendar(context, DefaultCalendar.TWO_YEAR_STEERS, 0x87C200);
            linkCalendar(context, DefaultCalendar.ONE_YEAR_HEIFERS, 0x87C200);
            linkCalendar(context, DefaultCalendar.ONE_YEAR_STEERS, 0x4F7300);
            linkCalendar(context, DefaultCalendar.HEIFER_CALVES, 0x96200A);
            linkCalendar(context, DefaultCalendar.STEER_CALVES, 0x1D1D1D);
            // Unlike the group colours, this value has a nonzero top byte, and the returned id is
            // not stored.
            CalendarService.createCalendar(context, OBNETEC_TASKS, 0xFF0000FF);

        } catch (Exception e) {
            Log.d(CLASS_NAME, "Couldn't create calendars. Are you on the emulator?");
        }

        Log.d(CLASS_NAME, "createInitialCalendars complete");
    }

    /**
     * Creates a calendar with the record's title and the given colour, stores the returned id on
     * the OperationalCalendar, and saves it so the persisted record refers to the new calendar.
     * The calendar must be non-null and is changed in place.
     */
    public static void linkCalendar(final Context context, OperationalCalendar calendar, int colour) {
        long calendarId = CalendarService.createCalendar(context, calendar.getTitle(), colour);
        calendar.setCalendarId(calendarId);
        calendar.save();
    }
}
