/*
 * Wraps Android's Calendar Provider through a ContentResolver to create, find and delete the app's
 * local calendars and to insert, update and delete their events. Calendars are written through
 * sync-adapter URIs tagged with the app account name and ACCOUNT_TYPE_LOCAL, and most lookups
 * match on that account name. The static CAL_ID caches the default livestock calendar's ID:
 * getLivestockCalendarID fills it by query or, failing that, by createCalendar, and the
 * single-calendar addEvent and deleteCalendar(Context) read it. Query methods close their cursors
 * before returning, so callers hold no provider resources between calls.
 */
package com.obnetec.app.calendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/** Abstraction over calendar-related data access functions. */
public class CalendarService {
    /** Account name under which the app's calendars are created. */
    public static final String ACCOUNT_NAME = "Farmbook";
    /** Name of the default livestock calendar. */
    public static final String CALENDAR_NAME = "Farmbook Cattle Lifecycle";
    /**
     * Display names for per-group calendars. A value passed as calendarType to addEvent is matched
     * against CALENDAR_DISPLAY_NAME, so it has to equal the display name the calendar was created
     * with; createCalendar(ctx, name, color) sets both NAME and display name to name.
     */
    public static final String STEER_CALVES = "Steers Calves Event Calendar";
    public static final String ONE_YEAR_STEERS = "1st Year Steers Event Calendar";
    public static final String SECOND_YEAR_HEIFERS = "2nd Year Heifers Event Calendar";
    public static final String SECOND_YEAR_STEERS = "2nd Year Steers Event Calendar";
    public static final String ONE_YEAR_HEIFERS = "1st Year Heifers Event Calendar";
    public static final String BULLS = "Bulls Event Calendar";

    /**
     * Fully qualified name of this class, taken from the Class object at class initialization.
     */
    final public static String CLASS_NAME = CalendarService.class.getName();

    /**
     * Cached ID of the default livestock calendar, with -1 meaning not yet found or created. It is
     * static and shared by every caller, and deleteCalendar does not reset it.
     */
    public static long CAL_ID = -1;

    /** Projection array for calendar queries. */
    public static final String[] PROJECTION = new String[]{
            CalendarContract.Calendars._ID,                           // 0
            CalendarContract.Calendars.ACCOUNT_NAME,                  // 1
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,         // 2
            CalendarContract.Calendars.OWNER_ACCOUNT                 // 3
    };

    /**
     * Single _ID column, which the lookup loops read at index 0.
     */
    public static final String[] ID_PROJECTION = new String[] {
            CalendarContract.Calendars._ID,                           // 0
    };

    /** The calendar URI to connect to the calendar provider. */
    private static final Uri CAL_URI = CalendarContract.Calendars.CONTENT_URI;

    /**
     * Base Events URI; buildEventUri adds the caller and account query parameters to it.
     */
    private static final Uri EVENT_URI = CalendarContract.Events.CONTENT_URI;

    /** Create calendar content values for the default app calendar */
    private static ContentValues buildNewCalContentValues() {
        // ACCOUNT_NAME and ACCOUNT_TYPE here repeat the values buildCalUri puts on the URI; the
        // provider only accepts calendar inserts from a sync-adapter URI carrying account name and
        // type.
        ContentValues cv = new ContentValues();
        cv.put(CalendarContract.Calendars.ACCOUNT_NAME, "Farmbook");
        cv.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        cv.put(CalendarContract.Calendars.NAME, CALENDAR_NAME);
        cv.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_NAME);
        cv.put(CalendarContract.Calendars.CALENDAR_COLOR, 0xea8561);
        // Editor access lets events in this calendar be added and changed.
        cv.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_EDITOR);
        cv.put(CalendarContract.Calendars.OWNER_ACCOUNT, "Farmbook");
        // VISIBLE shows its events in calendar views, and SYNC_EVENTS keeps the calendar and its
        // events stored on the device.
        cv.put(CalendarContract.Calendars.VISIBLE, 1);
        cv.put(CalendarContract.Calendars.SYNC_EVENTS, 1);

        return cv;
    }


    /** Create calendar content values for a named app calendar */
    private static ContentValues buildNewCalContentValues(String calendarName, int color) {
        // Same values as the default builder, except NAME, display name and color come from the
        // caller.
        ContentValues cv = new ContentValues();
        cv.put(CalendarContract.Calendars.ACCOUNT_NAME, "Farmbook");
        cv.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        cv.put(CalendarContract.Calendars.NAME, calendarName);
        cv.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarName);
        cv.put(CalendarContract.Calendars.CALENDAR_COLOR, color);
        cv.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_EDITOR);
        cv.put(CalendarContract.Calendars.OWNER_ACCOUNT, "Farmbook");
        cv.put(CalendarContract.Calendars.VISIBLE, 1);
        cv.put(CalendarContract.Calendars.SYNC_EVENTS, 1);

        return cv;
    }

    /**
     * Return a calendar URI for the default app calendar.
     */
    private static Uri buildCalUri() {
        // CALLER_IS_SYNCADAPTER=true makes the provider treat the call as coming from the
        // account's sync adapter, which it requires to insert a Calendars row. Deletes through
        // this URI remove rows outright instead of flagging them as deleted.
        return CAL_URI
                .buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
    }

    /**
     * Return a calendar URI for the given calendar name.
     */
    private static Uri buildCalUri(String displayCalendarName) {

        // The account parameter is ACCOUNT_NAME, matching the values built for the insert.
        return CAL_URI
                .buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
    }

    /**
     * Create the default app calendar and cache its ID
     */
    public static void createCalendar(Context ctx) {
        ContentResolver cr = ctx.getContentResolver();
        ContentValues cv = buildNewCalContentValues();
        Uri calUri = buildCalUri();

        Uri newUri = cr.insert(calUri, cv);
        // If insert returned null, this line throws NullPointerException and CAL_ID keeps its
        // previous value.
        CAL_ID = Long.parseLong(newUri.getLastPathSegment());
    }

    /**
     * Create a new named calendar and return its ID
     */
    public static long createCalendar(Context ctx, String name, int color) {
        // Unlike createCalendar(Context), the new ID is returned, not cached, so a named calendar
        // never becomes the default in CAL_ID.
        ContentResolver cr = ctx.getContentResolver();

        ContentValues cv = buildNewCalContentValues(name, color);
        Uri calUri = buildCalUri(name);
        Uri newUri = cr.insert(calUri, cv);

        return Long.parseLong(newUri.getLastPathSegment());
    }

    /**
     * Return true if a calendar exists for the app account
     */
    public static boolean containsCalendar(Context ctx) {
        ContentResolver cr = ctx.getContentResolver();
        // Matches on ACCOUNT_NAME alone, so any calendar under the app account counts, not only
        // the default one; a null cursor counts as no calendar.
        Cursor c = cr.query(CAL_URI, PROJECTION, CalendarContract.Calendars.ACCOUNT_NAME + " = ?",
                new String[] { "Farmbook" }, null);

        boolean hasCal = false;

        if (c != null) {
            hasCal = c.getCount() > 0;
            c.close();
        }

        return hasCal;
    }

    /**
     * Return true if a calendar exists for the given account name
     */
    public static boolean containsCalendar(Context ctx, String name) {
        ContentResolver cr = ctx.getContentResolver();
        // The argument is compared with ACCOUNT_NAME, not the calendar's name or display name;
        // passing ACCOUNT_NAME gives the same answer as containsCalendar(Context).
        Cursor c = cr.query(CAL_URI, PROJECTION, CalendarContract.Calendars.ACCOUNT_NAME + " = ?",
                new String[] { name }, null);

        boolean hasCal = false;

        if (c != null) {
            hasCal = c.getCount() > 0;
            c.close();
        }

        return hasCal;
    }

    /** Remove the default app calendar that was created */
    public int deleteCalendar(Context ctx) {
        ContentResolver cr = ctx.getContentResolver();
        // CAL_ID is used as it stands, so getLivestockCalendarID or createCalendar has to run
        // first for this to target a real calendar.
        Uri calUri = ContentUris.withAppendedId(buildCalUri(), CAL_ID);

        return cr.delete(calUri, null, null);
    }

    /**
     * Collects the IDs of every calendar whose account name is the app account, in cursor order;
     * the list is empty when nothing matches or the query returns null.
     */
    public static List<Long> getCalendarsByObnetecName(Context ctx) {
        ContentValues cv = new ContentValues();
        List<Long> calIds = new ArrayList<>();
        ContentResolver cr = ctx.getContentResolver();

        Cursor c = cr.query(CAL_URI, ID_PROJECTION, CalendarContract.Calendars.ACCOUNT_NAME + " = ?",
                new String[] { "Farmbook" }, null);


        if (c != null) {

            // moveToFirst guards the do-while, so an empty cursor adds nothing and the loop never
            // reads before the first row.
            if (c.moveToFirst()) {
                do {
                    calIds.add(c.getLong(0));
                } while (c.moveToNext());
            }

            c.close();
        }

        return calIds;
    }

    /**
     * Like getCalendarsByObnetecName with a caller-chosen value, which is still compared with
     * ACCOUNT_NAME rather than NAME or display name.
     */
    public static List<Long> getCalendarsByName(Context ctx, String name) {
        List<Long> calIds = new ArrayList<>();
        ContentResolver cr = ctx.getContentResolver();

        Cursor c = cr.query(CAL_URI, ID_PROJECTION, CalendarContract.Calendars.ACCOUNT_NAME + " = ?",
                new String[] { name }, null);

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    calIds.add(c.getLong(0));
                } while (c.moveToNext());
            }

            c.close();
        }

        return calIds;
    }

    /**
     * Deletes each calendar found under that account name and sums the row counts, e.g. two
     * matches each deleted give 2. Every calendar built here uses ACCOUNT_NAME, so passing it
     * removes all of them, the default included, while CAL_ID keeps its old value.
     */
    public static int deleteCalendarByName(Context context, String name) {

        List<Long> ids = getCalendarsByName(context, name);
        int rowsDeleted = 0;
        for (long i : ids) {
           rowsDeleted += deleteCalendar(context, i);
        }

        return rowsDeleted;
    }

    /** Remove the calendar with the given ID */
    public static int deleteCalendar(Context ctx, long id) {
        ContentResolver cr = ctx.getContentResolver();
        // Appends the ID to the sync-adapter URI, e.g. 7 gives .../calendars/7 with the query
        // parameters kept, and returns how many rows the provider deleted.
        Uri calUri = ContentUris.withAppendedId(buildCalUri(), id);

        return cr.delete(calUri, null, null);
    }

    /**
     * @param name event name
     * @param description event description
     * @param startTime event starts time in milliseconds
     * @param endTime event ends time in milliseconds
     * @return the URI of the event
     */
    public static Uri addEvent(Context ctx, String name, String description,
                               String location, long startTime, long endTime) {
        ContentResolver cr = ctx.getContentResolver();

        ContentValues cv = new ContentValues();

        // Zone of the device at call time; DTSTART and DTEND stay as epoch milliseconds.
        TimeZone timeZone = TimeZone.getDefault();

        // The app calendar is created on first use when none exists yet.
        cv.put(CalendarContract.Events.CALENDAR_ID, getLivestockCalendarID(ctx));

        cv.put(CalendarContract.Events.TITLE, name);
        cv.put(CalendarContract.Events.DTSTART, startTime);
        cv.put(CalendarContract.Events.DTEND, endTime);
        cv.put(CalendarContract.Events.EVENT_LOCATION, location);
        cv.put(CalendarContract.Events.DESCRIPTION, description);
        // The provider requires EVENT_TIMEZONE on non-recurring events, so leaving it out makes
        // the insert fail.
        cv.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());

        // Insert goes through the sync-adapter event URI under the app account; the result is the
        // new event's URI, or null if the insert fails.
        Uri calUri = buildEventUri();

        return cr.insert(calUri, cv);
    }

    /**
     * @param name event name
     * @param description event description
     * @param startTime event starts time in milliseconds
     * @param endTime event ends time in milliseconds
     * @return the URI of the event
     */
    public static Uri addEvent(Context ctx, String calendarType, String name, String description,
                               String location, long startTime, long endTime) {
        ContentResolver cr = ctx.getContentResolver();

        ContentValues cv = new ContentValues();

        TimeZone timeZone = TimeZone.getDefault();

        List<Long> calendars = getCalendarsByName(ctx, calendarType);

        // Resolves calendarType by display name across all accounts and takes the first match;
        // with no match, -1 is stored as CALENDAR_ID.
        cv.put(CalendarContract.Events.CALENDAR_ID, getCalendarByDisplayName(ctx, calendarType));

        cv.put(CalendarContract.Events.TITLE, name);
        cv.put(CalendarContract.Events.DTSTART, startTime);
        cv.put(CalendarContract.Events.DTEND, endTime);
        cv.put(CalendarContract.Events.EVENT_LOCATION, location);
        cv.put(CalendarContract.Events.DESCRIPTION, description);
        cv.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());

        // This variant inserts through buildEventUri(calendarType), which sets
        // CALLER_IS_SYNCADAPTER to false.
        Uri calUri = buildEventUri(calendarType);

        return cr.insert(calUri, cv);
    }

    /**
     * @param name event name
     * @param description event description
     * @param startTime event starts time in milliseconds
     * @param endTime event ends time in milliseconds
     * @return the URI of the event
     */
    public static Uri addEvent(Context ctx, long calendarId, String name, String description,
                               String location, long startTime, long endTime) {
        ContentResolver cr = ctx.getContentResolver();

        ContentValues cv = new ContentValues();

        TimeZone timeZone = TimeZone.getDefault();

        // The caller's calendarId is stored as given, with no lookup or creation.
        cv.put(CalendarContract.Events.CALENDAR_ID, calendarId);

        cv.put(CalendarContract.Events.TITLE, name);
        cv.put(CalendarContract.Events.DTSTART, startTime);
        cv.put(CalendarContract.Events.DTEND, endTime);
        cv.put(CalendarContract.Events.EVENT_LOCATION, location);
        cv.put(CalendarContract.Events.DESCRIPTION, description);
        cv.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());

        Uri calUri = buildEventUri();

        return cr.insert(calUri, cv);
    }

    /**
     * Returns the ID of the default calendar under the app account, or -1 if none.
     */
    private static long getCalendarID(Context context) {
        ContentValues cv = new ContentValues();

        cv.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDAR_NAME);
        cv.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        cv.put(CalendarContract.Calendars.NAME, CALENDAR_NAME);

        ContentResolver cr = context.getContentResolver();
        // Requires both the app account name and NAME equal to CALENDAR_NAME, so other calendars
        // under the app account are ignored.
        Cursor c = cr.query(CAL_URI, CalendarService.ID_PROJECTION, CalendarContract.Calendars.ACCOUNT_NAME + " = ? AND "
                        + CalendarContract.Calendars.NAME + " = ?",
                new String[] { "Farmbook", CALENDAR_NAME }, null);

        List<Long> calIds = new ArrayList<>();

        if (c != null) {

            if (c.moveToFirst()) {
                do {
                    calIds.add(c.getLong(0));
                } while (c.moveToNext());
            }

            c.close();
        }

        // With several matches the first row in cursor order wins; -1 means none, which
        // getLivestockCalendarID treats as absent.
        return calIds.size() > 0 ? calIds.get(0) : -1;
    }

    private static long getCalendarByDisplayName(Context context, String calendarName) {
        ContentValues cv = new ContentValues();

        cv.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDAR_NAME);
        cv.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        cv.put(CalendarContract.Calendars.NAME, CALENDAR_NAME);

        ContentResolver cr = context.getContentResolver();
        // Filters only by display name, with no account condition, so a calendar of another
        // account with the same display name can match.
        Cursor c = cr.query(CAL_URI, ID_PROJECTION, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME + " = ?",
                new String[] { calendarName }, null);

        List<Long> calIds = new ArrayList<>();

        if (c != null) {

            if (c.moveToFirst()) {
                do {
                    calIds.add(c.getLong(0));
                } while (c.moveToNext());
            }

            c.close();
        }

        // First match in cursor order, or -1 when the display name is not found.
        return calIds.size() > 0 ? calIds.get(0) : -1;
    }

    /**
     * Example: on the first call with no app calendar, the lookup gives -1, createCalendar inserts
     * one and sets CAL_ID to, say, 7; later calls return 7 without touching the provider.
     */
    public static long getLivestockCalendarID(Context context) {
        // Caches on first success only; when the lookup finds no app calendar, it is created.
        if (CAL_ID == -1) {
            CAL_ID = getCalendarID(context);
        }
        // Checked again because the lookup just above can also give -1.
        if (CAL_ID == -1) {
            createCalendar(context);
        }

        return CAL_ID;
    }

    /**
     * Update an event with the given name, description and location
     *
     * @param name event name
     * @param description event description
     */
    public static void updateEvent(Context ctx, long id, String name, String description,
                            String location) {
        ContentResolver cr = ctx.getContentResolver();

        ContentValues values = new ContentValues();

        values.put(CalendarContract.Events.TITLE, name);
        values.put(CalendarContract.Events.DESCRIPTION, description);
        values.put(CalendarContract.Events.EVENT_LOCATION, location);

        // Selects by event _ID with a bound argument, so the ID travels as a string, e.g. 42
        // becomes {"42"}.
        String selection = "(" + CalendarContract.Events._ID + " = ?)";
        String[] selectionArgs = { String.valueOf(id)};

        // Only title, description and location change; times and calendar are kept. The update
        // goes through the sync-adapter event URI.
        cr.update(buildEventUri(), values, selection, selectionArgs);
    }

    public static void deleteEvent(Context ctx, long eventId) {
        ContentResolver cr = ctx.getContentResolver();

        String selection = "(" + CalendarContract.Events._ID + " = ?)";
        String[] selectionArgs = { String.valueOf(eventId)};

        // Deletes through plain Events.CONTENT_URI rather than buildEventUri, so the provider does
        // not see a sync-adapter caller here.
        cr.delete(CalendarContract.Events.CONTENT_URI, selection, selectionArgs);
    }

    /**
     * Look up the event with the given ID and read its fields
     * @param id event ID
     */
    public static void getEventByID(Context ctx, long id) {
        ContentResolver cr = ctx.getContentResolver();


        String[] PROJECTION = new String[] {
                CalendarContract.Events._ID,
                CalendarContract.Events.TITLE,
                CalendarContract.Events.DESCRIPTION,
                CalendarContract.Events.EVENT_LOCATION,
                CalendarContract.Events.DTSTART,
                CalendarContract.Events.DTEND
        };

        // Run query
        Cursor cur = null;
        // Requires OWNER_ACCOUNT to equal ACCOUNT_NAME as well as the _ID, so an event owned by
        // another account yields no row.
        String[] selectionArgs = new String[] {ACCOUNT_NAME, "" + id };
        String selection = "(" + CalendarContract.Events.OWNER_ACCOUNT + " = ? AND " + CalendarContract.Events._ID + " = ?)";
        cur = cr.query(buildEventUri(), PROJECTION, selection, selectionArgs, null);

        // A found row is read by index in local PROJECTION order: 0 _ID, 1 TITLE, 2 DESCRIPTION, 3
        // EVENT_LOCATION, 4 DTSTART, 5 DTEND.
        if (cur.moveToFirst()) {
            long eventID = 0;
            String title = null;
            String description = null;
            String location = null;
            long start = 0;
            long end = 0;

            // Get the field values
            eventID = cur.getLong(0);
            title = cur.getString(1);
            description = cur.getString(2);
            location = cur.getString(3);
            start = cur.getLong(4);
            end = cur.getLong(5);
        }
        cur.close();

    }

    /**
     * Return an event URI for the app account.
     */
    public static Uri buildEventUri() {
        // Same sync-adapter and account parameters as buildCalUri, applied to the Events table.
        return EVENT_URI
                .buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Events.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Events.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
    }

    /**
     * Return an event URI for the given calendar.
     */
    public static Uri buildEventUri(String calendarName) {
        // Sets CALLER_IS_SYNCADAPTER to "false" and adds the calendar name as a
        // CALENDAR_DISPLAY_NAME parameter next to the account name and type.
        return EVENT_URI
                .buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "false")
                .appendQueryParameter(CalendarContract.Events.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarName)
                .appendQueryParameter(CalendarContract.Events.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
    }
}
