/*
 * Registers an in-memory SQLite content provider under CalendarContract's authority, so that
 * CalendarService's resolver calls land in plain calendars and events tables. The test then checks
 * three things against those tables: that CalendarService creates and finds its own calendar, that
 * an added event belongs to that calendar, and that deleting the event leaves the events table
 * empty.
 */
package com.obnetec.app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J19: the app's calendar and the task events EditTaskFragment adds and deletes. */
@RunWith(RobolectricTestRunner.class)
public class CalendarServiceTest {

    /** The host's part: the device's calendar store, one table per path. */
    public static class DeviceCalendar extends ContentProvider {
        /**
         * Opened in onCreate and held for the provider's lifetime; it is never written to disk.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // SQLite accepts columns without types, so any value CalendarService writes into these
            // columns is stored as given; the tables hold only the columns listed.
            db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, account_name, account_type, name, calendar_displayName,"
                    + " calendar_color, calendar_access_level, ownerAccount, visible, sync_events)");
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id, title, dtstart, dtend, eventLocation,"
                    + " description, eventTimezone)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The first path segment of the URI names the table, so the events content URI reads
            // the events table and the calendars URI reads the calendars table; query parameters
            // play no part in this.
            return db.query(uri.getPathSegments().get(0), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Query parameters are stripped and the new row id is appended, so the caller gets a
            // URI ending in the id, which ContentUris.parseId reads back.
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), db.insert(uri.getPathSegments().get(0), null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes use the same path-to-table routing as query, and return the number of rows
            // removed.
            return db.delete(uri.getPathSegments().get(0), selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(uri.getPathSegments().get(0), values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void taskEventIsAddedToTheAppCalendarAndDeleted() {
        // setupContentProvider creates the provider, calls onCreate and registers it under the
        // authority, so the application's resolver reaches it.
        DeviceCalendar device = Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        android.content.Context context = RuntimeEnvironment.getApplication();
        CalendarService.createCalendar(context);
        assertTrue(CalendarService.containsCalendar(context));

        // The end time is one hour after the start: 1000 + 3,600,000 ms.
        Uri event = CalendarService.addEvent(context, "Check water", "Top trough", "North GPS Coordinates: (1, 2)",
                1000L, 1000L + 3600000L);
        // The provider is queried directly, selecting the row by the id parsed from the URI that
        // addEvent returned.
        Cursor row = device.query(CalendarContract.Events.CONTENT_URI, new String[] {"calendar_id", "title"}, "_id = ?",
                new String[] {String.valueOf(ContentUris.parseId(event))}, null);
        assertTrue(row.moveToFirst());
        // The event's calendar_id must equal the id of the calendar that createCalendar made.
        assertEquals(CalendarService.getLivestockCalendarID(context), row.getLong(0));
        assertEquals("Check water", row.getString(1));

        CalendarService.deleteEvent(context, ContentUris.parseId(event));
        // An unfiltered query counting 0 rows means the delete removed the only event.
        assertEquals(0, device.query(CalendarContract.Events.CONTENT_URI, null, null, null, null).getCount());
    }
}
