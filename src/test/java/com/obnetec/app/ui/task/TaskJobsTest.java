/*
 * Robolectric tests for the task jobs: adding a task, with its due reminder alarm, from the
 * manager's dialog; the manager grid's overflow actions; the task card fragment; the grouped task
 * list; and the task map card. Setup installs the task provider under the app's authority and
 * seeds one paddock. Tests seed tasks through task() and read stored rows back with
 * PaddockFarm.rows and SQL-style selections. Small ContentProviders stand in for the device's
 * contacts and calendar, answering the lookups the app makes after a contact pick or a save. UI
 * steps go through show(), menu(), click() and idle(), and views are found depth first by class or
 * by exact text.
 */
package com.obnetec.app.ui.task;

import static com.obnetec.app.activity.paddock.PaddockFarm.app;
import static com.obnetec.app.activity.paddock.PaddockFarm.click;
import static com.obnetec.app.activity.paddock.PaddockFarm.idle;
import static com.obnetec.app.activity.paddock.PaddockFarm.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.obnetec.R;
import com.obnetec.app.TaskContentProvider;
import com.obnetec.app.calendar.CalendarService;
import com.obnetec.app.calendar.CalendarServiceTest;
import com.obnetec.app.receiver.NotificationTaskReceiver;
import com.obnetec.app.activity.paddock.PaddockFarm;
import com.obnetec.app.ui.fragment.ReadTaskFragment;
import com.obnetec.app.ui.fragment.TaskManagerFragment;
import com.obnetec.app.ui.view.CalendarDatePickerHelper;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.foundation.Comment;
import com.obnetec.domain.model.schedulable.NotificationTask;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.task.Task;
import com.obnetec.api.model.Item;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

/** The task jobs: add (with reminder), the grid's complete/delete/edit, and the task card's edit/complete/delete. */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {
    private User farmer;
    private Pasture paddock;

    @Before
    public void farm() {
        // The host's part: Android installs the manifest's provider under its authority.
        Robolectric.setupContentProvider(TaskContentProvider.class, app().getString(R.string.provider__task_content__authority));
        // Sign-in comes first because the paddock is created for the signed-in user.
        farmer = PaddockFarm.signIn();
        paddock = PaddockFarm.paddock(farmer, "Creek paddock", "Pasture", 12);
    }

    @Test
    public void addTaskFromTheManagerSavesItWithPaddockAndDueReminder() throws Exception {
        // show() puts the fragment on a fresh activity and drains the looper, so the "+" view
        // exists when it is searched for.
        TaskManagerFragment manager = show(new TaskManagerFragment());
        click(withText(manager.getView(), "+"));
        // The "+" press opens the add dialog, which is taken as the most recent dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.taskName)).setText("Fix trough");
        ((Spinner) dialog.findViewById(R.id.location)).setSelection(0);
        // Lets the spinner's posted selection reach the dialog before the due date is set and OK
        // is pressed.
        idle();
        DateTime due = new DateTime().plusDays(5);
        ((CalendarDatePickerHelper) field(dialog, "dueDatePicker")).updateDate(due);
        click(dialog.findViewById(R.id.okButton));

        // Reads the saved task back from storage rather than from the dialog, so the checks cover
        // what was actually stored.
        Task task = rows(Task.class, "title = ?", "Fix trough").get(0);
        assertEquals(paddock.getUuid(), task.getPaddockId());
        assertEquals(due.getMillis(), task.getDueDate());
        // The creator must be the signed-in user's email.
        assertEquals("farmer@example.com", task.getCreator());
        assertEquals("'Fix trough' is due tomorrow", rows(NotificationTask.class, "title = ?", "Fix trough").get(0).getMessage());
        // The reminder fires one day before the due date: for a task due in 5 days, the alarm is
        // set for 4 days from now.
        assertEquals(due.minusDays(1).getMillis(), reminders().get(0).triggerAtTime);
        // The manager's list and its "All" count show the new task.
        assertEquals(1, list(manager).getAdapter().getCount());
    }

    @Test
    public void dueReminderOfAnAddedTaskIsShownAlsoAfterARestart() throws Exception {
        TaskManagerFragment manager = show(new TaskManagerFragment());
        // A task without a due date must schedule no reminder, as the next line checks.
        addTask(manager, "Mend fence", null);
        assertTrue(reminders().isEmpty());
        addTask(manager, "Fix trough", new DateTime().plusDays(5));
        // Firing the alarm's PendingIntent by hand stands in for the alarm going off, and idle()
        // lets the receiver post its notification.
        reminders().get(0).operation.send();
        idle();
        assertReminderShown("Fix trough");

        addTask(manager, "Move weaners", new DateTime().plusDays(2));
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        alarms.cancel(reminders().get(0).operation); // the device restarts: alarms are gone
        // Creating the rescheduling service must set the reminders again from the stored tasks, so
        // an alarm can be found after the cancel.
        Robolectric.buildService(com.obnetec.app.services.ReschedulerService.class).create();
        reminders().get(0).operation.send();
        idle();
        assertReminderShown("Move weaners");
    }

    @Test
    public void gridCompletesEditsAndDeletesATaskWithoutPaddock() throws Exception {
        // The null paddock id makes this a task without a paddock, which the grid must still list
        // and edit.
        Task task = task("Check water", null);
        TaskManagerFragment manager = show(new TaskManagerFragment());
        ListView list = list(manager);
        // The adapter builds the row fresh each time, so later steps ask again instead of reusing
        // this view.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Check water", ((TextView) row.findViewById(R.id.title)).getText().toString());

        // Assign picks an email contact (request 2); the picked contact becomes the assignee.
        menu(row, R.string.lay_assign);
        // Pressing Assign must start a pick activity for result, which is captured here.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(manager.getActivity()).getNextStartedActivityForResult();
        assertEquals(android.content.Intent.ACTION_PICK, pick.intent.getAction());
        // A fragment's request is tagged with the fragment's index in the upper bits, so only the
        // low 16 bits carry the request code.
        assertEquals(2, pick.requestCode & 0xffff);
        Robolectric.setupContentProvider(Contacts.class, android.provider.ContactsContract.AUTHORITY);
        // Delivers the picked contact's Uri to the activity, which routes it to the fragment that
        // asked.
        shadowOf(manager.getActivity()).receiveResult(pick.intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.parse("content://com.android.contacts/data/emails/7")));
        idle();
        Task assigned = rows(Task.class, "_id = ?", task.getUuid()).get(0);
        assertEquals("jo@example.com", assigned.getAssignees());
        // The contact's display name is stored in the task's metadata JSON, while the email
        // becomes the assignee.
        assertTrue(assigned.getMetadataAsJson().toString().contains("Jo Smith"));

        // Edit opens EditTaskFragment over the list; saving stores the picked paddock and the notes through the
        // provider, and the due date's event goes in the app's calendar, made on first use.
        CalendarServiceTest.DeviceCalendar calendar = Robolectric.setupContentProvider(CalendarServiceTest.DeviceCalendar.class, CalendarContract.AUTHORITY);
        CalendarService.CAL_ID = -1; // a fresh start: the app's calendar is not known yet
        // This paddock is added second, so spinner position 1 below is expected to select it.
        Pasture flat = PaddockFarm.paddock(farmer, "Flat", "Pasture", 8);
        menu(list.getAdapter().getView(0, null, list), R.string.lay_edit);
        // The edit form opens as the manager's first child fragment.
        Fragment edit = manager.getChildFragmentManager().getFragments().get(0);
        EditText name = edit.getView().findViewById(R.id.taskName);
        name.setText("Check water again");
        assertTrue(edit.getView().findViewById(R.id.notes).isShown());
        ((EditText) edit.getView().findViewById(R.id.notes)).setText("Top trough");
        ((Spinner) edit.getView().findViewById(R.id.location)).setSelection(1);
        ((CalendarDatePickerHelper) field(edit, "calendarDatePickerHelper")).updateDate(new DateTime().plusDays(3));
        // Lets the posted spinner selection reach the form before saving.
        idle();
        click(edit.getView().findViewById(R.id.okButton));
        Task edited = rows(Task.class, "_id = ?", task.getUuid()).get(0);
        assertEquals("Check water again", edited.getTitle());
        // A freshly built row must show the new title, which proves the list was refreshed after
        // the save.
        assertEquals("Check water again", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText().toString());
        assertEquals(flat.getUuid(), edited.getPaddockId());
        assertEquals("Top trough", edited.getDescription());
        // The event's id is the last path segment of the event Uri stored on the task.
        Cursor event = calendar.query(CalendarContract.Events.CONTENT_URI, new String[] {"calendar_id"}, "_id = ?",
                new String[] {Uri.parse(edited.getEventUri()).getLastPathSegment()}, null);
        Cursor appCalendar = calendar.query(CalendarContract.Calendars.CONTENT_URI, new String[] {"_id"}, "name = ?",
                new String[] {CalendarService.CALENDAR_NAME}, null);
        // Both the event and the app's calendar must exist before their ids are compared.
        assertTrue(event.moveToFirst() && appCalendar.moveToFirst());
        // The event must belong to the calendar named CALENDAR_NAME, the one made on first use.
        assertEquals(appCalendar.getLong(0), event.getLong(0));
        // Saved again untouched, it keeps its paddock and notes.
        menu(list.getAdapter().getView(0, null, list), R.string.lay_edit);
        // Pressing OK with nothing changed must not clear the stored paddock or notes.
        click(manager.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.okButton));
        assertEquals(flat.getUuid(), rows(Task.class, "_id = ?", task.getUuid()).get(0).getPaddockId());
        assertEquals("Top trough", rows(Task.class, "_id = ?", task.getUuid()).get(0).getDescription());

        // Completing the task drops it from the default filter, so the list becomes empty.
        menu(list.getAdapter().getView(0, null, list), R.string.lay_complete);
        assertTrue(rows(Task.class, "_id = ?", task.getUuid()).get(0).isCompleted());
        assertEquals(0, list.getAdapter().getCount());

        // The "Complete" filter lists it again; delete it from there.
        click((View) withText(manager.getView(), app().getString(R.string.task_management_complete)).getParent());
        // Once the Complete filter is chosen, the completed task is listed again.
        assertEquals(1, list.getAdapter().getCount());
        menu(list.getAdapter().getView(0, null, list), R.string.lay_delete);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirmation's positive button has just been pressed, and idle() lets the delete
        // finish.
        idle();
        // Delete is a soft delete: the row stays in storage with its state set to DELETED and
        // drops out of the list.
        assertEquals(Item.State.DELETED.getStateValue(), rows(Task.class, "_id = ?", task.getUuid()).get(0).getItemState());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void editingOnlyTheTitleKeepsTheAssignee() {
        // The assignee is set and saved before the manager opens, so the edit form starts from a
        // task that already has one.
        Task task = task("Check water", paddock.getUuid());
        task.setAssignees("jo@example.com");
        task.save(farmer);
        TaskManagerFragment manager = show(new TaskManagerFragment());
        ListView list = list(manager);
        menu(list.getAdapter().getView(0, null, list), R.string.lay_edit);
        Fragment edit = manager.getChildFragmentManager().getFragments().get(0);
        ((EditText) edit.getView().findViewById(R.id.taskName)).setText("Check water again");
        // Lets pending UI work run before OK, as in the other edit steps.
        idle();
        click(edit.getView().findViewById(R.id.okButton));
        Task edited = rows(Task.class, "_id = ?", task.getUuid()).get(0);
        assertEquals("Check water again", edited.getTitle());
        // Editing only the title must leave the stored assignee as it was.
        assertEquals("jo@example.com", edited.getAssignees());
    }

    @Test
    public void taskCardSavesEditsMarksCompleteWithCommentAndDeletes() {
        Task task = task("Spray thistles", paddock.getUuid());
        ReadTaskFragment card = new ReadTaskFragment();
        Bundle args = new Bundle();
        // The card finds its task through the "SCHEDULED_TASK_ID" argument, so the argument must
        // be set before show().
        args.putString("SCHEDULED_TASK_ID", task.getUuid());
        card.setArguments(args);
        show(card);
        EditText name = card.getView().findViewById(R.id.taskEditText);
        assertEquals("Spray thistles", name.getText().toString());
        name.setText("Spray thistles twice");
        // save() must report success and store the edited title.
        assertTrue(card.save());
        assertEquals("Spray thistles twice", rows(Task.class, "_id = ?", task.getUuid()).get(0).getTitle());

        // The complete action opens a dialog that asks for a comment before completing the task.
        click(card.getView().findViewById(R.id.completeAction));
        Dialog complete = ShadowDialog.getLatestDialog();
        ((EditText) complete.findViewById(R.id.commentsEditText)).setText("Done by lunch");
        click(complete.findViewById(R.id.okButton));
        Task done = rows(Task.class, "_id = ?", task.getUuid()).get(0);
        assertTrue(done.isCompleted());
        assertEquals("farmer@example.com", done.getCompletedBy());
        // The comment is stored as its own row, linked to the task through referenceId.
        assertEquals("Done by lunch", rows(Comment.class, "referenceId = ?", task.getUuid()).get(0).getComment());
        // After completion, the card disables its complete action.
        assertFalse(card.getView().findViewById(R.id.completeAction).isEnabled());

        // Deleting from the card is also a soft delete.
        card.delete(card.getActivity());
        assertEquals(Item.State.DELETED.getStateValue(), rows(Task.class, "_id = ?", task.getUuid()).get(0).getItemState());
    }

    @Test
    public void taskListGroupsByDueDateOpensATaskAndTheMapCardShowsIt() throws Exception {
        Task overdue = task("Drench weaners", paddock.getUuid());
        // A due date three days ago makes this task overdue.
        overdue.setDueDate(new DateTime().minusDays(3).getMillis());
        overdue.save(farmer);
        // Runs the list's AsyncTask loads inline, so the adapter is filled once show() returns.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        com.obnetec.app.ui.fragment.list.TaskList tasks = show(new com.obnetec.app.ui.fragment.list.TaskList());
        // The fragment's root view is itself the ListView.
        ListView list = (ListView) tasks.getView();
        List<String> shown = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every item is cast to Task, headers included, so a TaskHeader must be a Task, and
            // its title is collected like the others.
            shown.add(((Task) list.getAdapter().getItem(i)).getTitle());
        }
        int row = shown.indexOf("Drench weaners");
        // The overdue task must be grouped under a header, which sits directly before it. The
        // collected titles serve as the failure message.
        assertTrue(shown.toString(), row > 0 && list.getAdapter().getItem(row - 1) instanceof com.obnetec.app.ui.fragment.list.TaskList.TaskHeader);

        final List<Object> opened = new java.util.ArrayList<>();
        // The bus field is declared on BaseFragment, so it is looked up there and not on TaskList.
        Field bus = com.obnetec.app.ui.fragment.BaseFragment.class.getDeclaredField("eventBus");
        bus.setAccessible(true);
        ((com.obnetec.app.eventbus.Bus) bus.get(tasks)).register(new Object() {
            @com.obnetec.app.eventbus.Subscribe
            public void onOpen(com.obnetec.app.event.ui.FragmentLoadEvent event) {
                opened.add(event.getItem());
            }
        });
        // Clicks the item through the list, which passes the row as both position and id to the
        // item click listener.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        idle();
        assertEquals(overdue.getUuid(), ((Task) opened.get(0)).getUuid());

        com.obnetec.app.ui.infowindow.TaskInfoWindow card = new com.obnetec.app.ui.infowindow.TaskInfoWindow(tasks.getActivity());
        card.update(overdue, null);
        // Texts wraps each view's text in "|", so this matches a view whose whole text is the
        // title.
        assertTrue(Texts.of(card).contains("|Drench weaners|"));
        // This matches a view whose text starts with "Overdue by ".
        assertTrue(Texts.of(card).contains("|Overdue by "));
    }

    @Test
    public void aPickedContactWhoseEmailCannotBeReadKeepsTheAssignee() throws Exception {
        Task task = task("Check water", null);
        task.setAssignees("jo@example.com");
        task.save(farmer);
        TaskManagerFragment manager = show(new TaskManagerFragment());
        ListView list = list(manager);
        menu(list.getAdapter().getView(0, null, list), R.string.lay_assign);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(manager.getActivity()).getNextStartedActivityForResult();
        Robolectric.setupContentProvider(NameOnlyContacts.class, android.provider.ContactsContract.AUTHORITY);
        shadowOf(manager.getActivity()).receiveResult(pick.intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.parse("content://com.android.contacts/contacts/7")));
        idle();

        // With no email to read, the earlier assignee must be kept.
        assertEquals("jo@example.com", rows(Task.class, "_id = ?", task.getUuid()).get(0).getAssignees());
    }

    /** A contacts app that answers the name alone, without the email column. */
    public static class NameOnlyContacts extends Contacts {
        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor has one column, named as the first requested column, and a single row
            // holding only a name.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[] {projection[0]});
            cursor.addRow(new Object[] {"Sam Brown"});
            return cursor;
        }
    }

    /** The host's part: the contacts app answers the picked contact's name and email. */
    public static class Contacts extends android.content.ContentProvider {
        /**
         * Only query answers. Every other operation stores nothing and reports no rows.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor takes the caller's projection, but the row holds two values, name then
            // email. It therefore fits only a two-column projection asked for in that order.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            cursor.addRow(new Object[] {"Jo Smith", "jo@example.com"});
            return cursor;
        }
    }

    /**
     * Goes through the same dialog as a user. Leaving the date unset when due is null means no
     * reminder is scheduled.
     */
    private void addTask(TaskManagerFragment manager, String title, DateTime due) throws Exception {
        click(withText(manager.getView(), "+"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.taskName)).setText(title);
        if (due != null) ((CalendarDatePickerHelper) field(dialog, "dueDatePicker")).updateDate(due);
        click(dialog.findViewById(R.id.okButton));
    }

    /**
     * Keeps only the scheduled alarms whose PendingIntent targets NotificationTaskReceiver, so
     * other alarms the app sets are ignored.
     */
    private static List<org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm> reminders() {
        List<org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm> reminders = new java.util.ArrayList<>();
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // getSavedIntent gives the intent wrapped by the alarm's PendingIntent, and its
            // component names the receiver.
            if (NotificationTaskReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                reminders.add(alarm);
            }
        }
        return reminders;
    }

    /** The notification the reminder posted: title, "… is due tomorrow", and a View action that opens the explorer. */
    private static void assertReminderShown(String title) throws Exception {
        Task task = rows(Task.class, "title = ?", title).get(0);
        // The reminder's notification id is the hashCode of the task's uuid, so the same id is
        // used to find it and then to check that it is gone.
        android.app.Notification shown = shadowOf((android.app.NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(task.getUuid().hashCode());
        assertNotNull(shown);
        assertEquals(title, shadowOf(shown).getContentTitle());
        assertEquals("'" + title + "' is due tomorrow", shadowOf(shown).getContentText());
        assertEquals("View", shown.actions[0].title);
        // Firing the View action must start the explorer activity, captured as the application's
        // next started activity.
        shown.actions[0].actionIntent.send();
        idle();
        android.content.Intent view = shadowOf(app()).getNextStartedActivity();
        assertEquals(com.obnetec.app.activity.TaskAndPaddockFarmExplorer.class.getName(), view.getComponent().getClassName());
        // The explorer it opens clears this reminder's notification.
        Robolectric.buildActivity(com.obnetec.app.activity.TaskAndPaddockFarmExplorer.class, view).create();
        // Creating the explorer with the action's intent must cancel the notification.
        assertNull(shadowOf((android.app.NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(task.getUuid().hashCode()));
    }

    /**
     * Builds a task with a random uuid for the signed-in farm and user and saves it straight away.
     * A null paddockId leaves the task without a paddock.
     */
    private Task task(String title, String paddockId) {
        Task task = new Task();
        task.setUuid(UUID.randomUUID().toString());
        task.setTenantId(farmer.getFarmName());
        task.setTitle(title);
        task.setPaddockId(paddockId);
        task.setCreator(farmer.getEmailAddress());
        task.save(farmer);
        return task;
    }

    private static <F extends Fragment> F show(F fragment) {
        // Each call builds its own activity, so every shown fragment has a separate host.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    /** Opens the row's overflow menu and presses the item with this title. */
    public static void menu(View row, int titleRes) {
        // Opening the overflow shows a popup, taken as the most recent one. The item's listener is
        // then called directly with the item whose title matches exactly, and the test fails when
        // no item matches.
        click(row.findViewById(R.id.taskOverflow));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        String title = app().getString(titleRes);
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (title.contentEquals(popup.getMenu().getItem(i).getTitle())) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    public static ListView list(Fragment manager) {
        // Returns the first ListView found depth first under the fragment's view, or null.
        return find(manager.getView(), ListView.class);
    }

    private static <V> V find(View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static View withText(View root, String text) {
        // contentEquals compares the whole text, styled text included, so a partial match is not
        // found.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Every text shown under a view, joined by "|". */
    private static final class Texts {
        /**
         * Each view adds its own leading "|", so nested groups give runs like "||". Searching for
         * a text wrapped in "|" still matches one view's whole text.
         */
        static String of(View root) {
            StringBuilder all = new StringBuilder("|");
            if (root instanceof TextView) all.append(((TextView) root).getText()).append('|');
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) all.append(of(((ViewGroup) root).getChildAt(i)));
            }
            return all.toString();
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, so the field must be declared on the
        // object's own class.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
