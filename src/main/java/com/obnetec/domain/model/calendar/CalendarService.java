/*
 * Queries the Android calendar provider for calendars whose account name, account type and owner
 * account equal fixed literal values, and reads the id, account name, display name and owner
 * account of each matching row. The method steps through the rows and then closes the cursor; it
 * returns nothing to the caller.
 */
package com.obnetec.domain.model.calendar;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

public class CalendarService {

    //Calendar Events
    // Projection array.
    public static final String[] EVENT_PROJECTION = new String[]{
            CalendarContract.Calendars._ID,                           // 0
            CalendarContract.Calendars.ACCOUNT_NAME,                  // 1
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,         // 2
            CalendarContract.Calendars.OWNER_ACCOUNT                  // 3
    };

    // The indices for the projection array above.
    private static final int PROJECTION_ID_INDEX = 0;
    /**
     * Each index is the position of its column in EVENT_PROJECTION, so the two must change
     * together.
     */
    private static final int PROJECTION_ACCOUNT_NAME_INDEX = 1;
    private static final int PROJECTION_DISPLAY_NAME_INDEX = 2;
    private static final int PROJECTION_OWNER_ACCOUNT_INDEX = 3;

    public static void getCalendars(Context context) {
        //Fetch a ContentResolver instance
        ContentResolver cr = context.getContentResolver();

        // Run query
        Cursor cur = null;
        // Querying the calendar provider needs the READ_CALENDAR permission at runtime.
        Uri uri = CalendarContract.Calendars.CONTENT_URI;
        // Each ? is bound in order to the entries of selectionArgs, so the values stay out of the
        // SQL text.
        String selection = "((" + CalendarContract.Calendars.ACCOUNT_NAME + " = ?) AND ("
                + CalendarContract.Calendars.ACCOUNT_TYPE + " = ?) AND ("
                + CalendarContract.Calendars.OWNER_ACCOUNT + " = ?))";
        String[] selectionArgs = new String[]{"sampleuser@gmail.com", "com.google",
                "sampleuser@gmail.com"};
        // Submit the query and get a Cursor object back.
        cur = cr.query(uri, EVENT_PROJECTION, selection, selectionArgs, null);

        // Use the cursor to step through the returned records
        while (cur.moveToNext()) {
            long calID = 0;
            String displayName = null;
            String accountName = null;
            String ownerName = null;

            // Get the field values
            calID = cur.getLong(PROJECTION_ID_INDEX);
            displayName = cur.getString(PROJECTION_DISPLAY_NAME_INDEX);
            accountName = cur.getString(PROJECTION_ACCOUNT_NAME_INDEX);
            ownerName = cur.getString(PROJECTION_OWNER_ACCOUNT_INDEX);
        }
        // Closing releases the cursor's resources once every row has been read.
        cur.close();

    }
}
