/*
 * Serves rows of the Task table through content URIs, and lets callers insert, update and delete
 * them through the base task URI. onCreate builds every URI from the authority string resource
 * into static fields, and the other methods compare incoming URIs against those fields, so they
 * hold null until onCreate has run. Each query branch picks rows by completion, by due-date window
 * or by id. Each query registers its cursor on the base task URI, which is the same URI the write
 * methods notify, so any write tells every open cursor to requery.
 */
package com.obnetec.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.obnetec.R;
import com.obnetec.domain.model.task.Task;
import com.obnetec.domain.persistence.Sprinkles;

import org.joda.time.DateTime;

public class TaskContentProvider extends ContentProvider {
    /**
     * Read from a string resource in onCreate, so every URI below depends on it.
     */
    public static String AUTHORITY;
    public static final String SCHEME = "content://";
    public static String TASKS;
    public static Uri URI_TASKS;
    public static Uri URI_TASKS_COMPLETE;
    public static Uri URI_TASKS_OVERDUE;
    public static Uri URI_TASKS_NODUE;

    public static Uri URI_TASKS_TODAY;
    public static Uri URI_TASKS_WEEK;
    public static Uri URI_TASKS_MONTH;
    public static Uri URI_TASKS_YEAR;
    /**
     * Prefix for per-task URIs: a task with id 42 is the base task URI plus /42. query treats
     * anything under this prefix that matched no named URI as an id lookup, and insert returns
     * URIs of this shape.
     */
    public static String TASKS_BASE;

    @Override
    public boolean onCreate() {
        AUTHORITY = getContext().getString(R.string.provider__task_content__authority);

        TASKS = SCHEME + AUTHORITY + "/task";
        URI_TASKS = Uri.parse(TASKS);
        // The named URIs all lie under TASKS_BASE, so query must test them before its prefix
        // branch.
        URI_TASKS_COMPLETE = Uri.parse(TASKS + "/task/complete");
        URI_TASKS_OVERDUE = Uri.parse(TASKS + "/task/overdue");
        URI_TASKS_NODUE = Uri.parse(TASKS + "/task/nodue");

        URI_TASKS_TODAY = Uri.parse(TASKS + "/task/today");
        URI_TASKS_WEEK = Uri.parse(TASKS + "/task/week");
        URI_TASKS_MONTH = Uri.parse(TASKS + "/task/month");
        URI_TASKS_YEAR = Uri.parse(TASKS + "/task/year");

        TASKS_BASE = TASKS + "/";

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        // Default list of tasks that are not completed; rows whose state is 100 are left out here
        // and in every other branch.
        if (URI_TASKS.equals(uri)) {
            cursor = Sprinkles.getDatabase().query("Task", Task.FIELDS,
                "completed = 0 and state != 100", null, null, null, sortOrder, null);
            // Every branch registers on URI_TASKS, the only URI that insert, update and delete
            // notify, so a change to any task refreshes every filtered list.
            cursor.setNotificationUri(getContext().getContentResolver(), URI_TASKS);
        } else if (URI_TASKS_COMPLETE.equals(uri)) {
            cursor = Sprinkles.getDatabase().query("Task", Task.FIELDS,
                "completed = ? and state != 100", new String[] {
                    String.valueOf(1)}, null, null, sortOrder, null);
            cursor.setNotificationUri(getContext().getContentResolver(), URI_TASKS);
        } else if (URI_TASKS_OVERDUE.equals(uri)) {
            // Start of today in local time; any open task due before it is overdue.
            long now = new DateTime().withTimeAtStartOfDay().getMillis();

            // A dueDate of 0 is what the no-due branch matches, and 0 is below any current time,
            // so it is excluded here to keep undated tasks out of the overdue list.
            cursor = Sprinkles.getDatabase().query("Task", Task.FIELDS,
                    "completed = ? AND dueDate < ? AND dueDate != ? and state != 100", new String[]{
                            String.valueOf(0), String.valueOf(now), String.valueOf(0)
                    }, null, null, sortOrder, null);
            cursor.setNotificationUri(getContext().getContentResolver(), URI_TASKS);
        } else if (URI_TASKS_NODUE.equals(uri)) {

            cursor = Sprinkles.getDatabase().query("Task", Task.FIELDS,
                    "completed = ? AND dueDate == ? and state != 100", new String[]{
                            String.valueOf(0), String.valueOf(0)
                    }, null, null, sortOrder, null);
            cursor.setNotificationUri(getContext().getContentResolver(), URI_TASKS);
        } else if (URI_TASKS_TODAY.equals(uri)) {
            // The lower bound is inclusive, so a task due exactly at midnight at the start of the
            // day is listed here.
            DateTime begining = new DateTime().withTimeAtStartOfDay();
            // The upper bound is exclusive, so the window runs from the start of today up to, but
            // not including, the start of tomorrow.
            DateTime end = new DateTime().plusDays(1).withTimeAtStartOfDay();
            cursor = Sprinkles.getDatabase().query("Task", Task.FIELDS,
                    "completed = ? AND dueDate < ? AND dueDate >= ? and state != 100", new String[]{
                            String.valueOf(0), String.valueOf(end.getMillis()), String.valueOf(begining.getMillis())
                    }, null, null, sortOrder, null);
            cursor.setNotificationUri(getContext().getContentResolver(), URI_TASKS);
        } else if (URI_TASKS_WEEK.equals(uri)) {
            // Each window starts where the previous one ends, so the today, week, month and year
            // lists never share a task. For example, run on a Monday afternoon, week covers
            // Tuesday 00:00 up to, but not including, the next Monday 00:00.
            DateTime begining = new DateTime().plusDays(1).withTimeAtStartOfDay();
            DateTime end = new DateTime().plusWeeks(1).withTimeAtStartOfDay();
            cursor = Sprinkles.getDatabase().query("Task", Task.FIELDS,
                    "completed = ? AND dueDate < ? AND dueDate >= ? and state != 100", new String[]{
                            String.valueOf(0), String.valueOf(end.getMillis()), String.valueOf(begining.getMillis())
                    }, null, null, sortOrder, null);
            cursor.setNotificationUri(getContext().getContentResolver(), URI_TASKS);
        } else if (URI_TASKS_MONTH.equals(uri)) {
            DateTime begining = new DateTime().plusWeeks(1).withTimeAtStartOfDay();
            DateTime end = new DateTime().plusMonths(1).withTimeAtStartOfDay();
            cursor = Sprinkles.getDatabase().query("Task", Task.FIELDS,
                    "completed = ? AND dueDate < ? AND dueDate >= ? and state != 100", new String[]{
                            String.valueOf(0), String.valueOf(end.getMillis()), String.valueOf(begining.getMillis())
                    }, null, null, sortOrder, null);
            cursor.setNotificationUri(getContext().getContentResolver(), URI_TASKS);
        } else if (URI_TASKS_YEAR.equals(uri)) {
            DateTime begining = new DateTime().plusMonths(1).withTimeAtStartOfDay();
            DateTime end = new DateTime().plusYears(1).withTimeAtStartOfDay();
            cursor = Sprinkles.getDatabase().query("Task", Task.FIELDS,
                    "completed = ? AND dueDate < ? AND dueDate >= ? and state != 100", new String[]{
                            String.valueOf(0), String.valueOf(end.getMillis()), String.valueOf(begining.getMillis())
                    }, null, null, sortOrder, null);
            cursor.setNotificationUri(getContext().getContentResolver(), URI_TASKS);
        } else if (uri.toString().startsWith(TASKS_BASE)) {
            // Reached only for URIs under TASKS_BASE that matched no named URI; a last segment
            // that is not a number makes parseLong throw NumberFormatException before any query
            // runs.
            long id = Long.parseLong(uri.getLastPathSegment());
            cursor = Sprinkles.getDatabase().query("Task", Task.FIELDS,
                    "_id IS ? and state != 100", new String[]{
                            String.valueOf(id)}, null, null, sortOrder, null);
            cursor.setNotificationUri(getContext().getContentResolver(), URI_TASKS);
        } else {
            throw new UnsupportedOperationException("Not yet implemented");
        }

        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result = null;
        if (URI_TASKS.equals(uri)) {
            // SQLiteDatabase.insert returns -1 on failure, which would yield a URI ending in /-1.
            // On success the returned URI has the shape that query's id branch reads.
            long rowId = Sprinkles.getDatabase().insert("Task", null, values);
            getContext().getContentResolver().notifyChange(uri, null);
            result = Uri.parse(TASKS + "/" + rowId);
        }

        // Null for any URI other than the base one, and nothing is written.
        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rowsDeleted = 0;
        // Only the base task URI is accepted; any other URI returns 0 without touching the
        // database. The caller's selection is applied as given, so a null selection deletes every
        // row of the Task table.
        if (URI_TASKS.equals(uri)) {
            // Observers are told of the change after the delete runs, so a requery sees the
            // new rows.
            rowsDeleted = Sprinkles.getDatabase().delete("Task", selection, selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        int rowsUpdated = 0;

        // Same rules as delete: a null selection updates all rows, and other URIs return 0.
        if (URI_TASKS.equals(uri)) {
            // As in delete, the notification goes out after the update is applied.
            rowsUpdated = Sprinkles.getDatabase().update("Task", values, selection, selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return rowsUpdated;
    }
}
