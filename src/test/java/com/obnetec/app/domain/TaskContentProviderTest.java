/*
 * Installs the app's TaskContentProvider under its manifest authority and saves tasks directly,
 * then reads per-bucket counts through a TaskMenuItem wired to the application's resolver. The
 * first test spreads four due dates over past, none, near and far future, checks each bucket, and
 * marks one task complete through a resolver update. It then checks that the task leaves the
 * overdue and all counts and enters complete. The second test pins down where due dates at
 * midnight fall.
 */
package com.obnetec.app.domain;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.widget.FrameLayout;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.TaskContentProvider;
import com.obnetec.app.ui.fragment.TaskMenuItem;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.task.Task;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

/** J9: the task lists count through the provider's bucket URIs; the edit screen's update goes through it too. */
@RunWith(RobolectricTestRunner.class)
public class TaskContentProviderTest {
    /**
     * The fields are built again for every test instance, so each test starts with its own
     * unsigned farmer object.
     */
    private final ObnetecApplication app = ObnetecApplication.get(RuntimeEnvironment.getApplication());
    private final User farmer = new User();

    @Before
    public void installProvider() {
        // The host's part: Android installs the manifest's provider under its authority.
        Robolectric.setupContentProvider(TaskContentProvider.class, app.getString(R.string.provider__task_content__authority));
        // The farmer is never signed in here; only its uuid and farm name matter, as the owner and
        // tenant id of saved tasks.
        farmer.setUuid("farmer");
        farmer.setEmailAddress("farmer@example.com");
        farmer.setFarmName("QABC1234");
    }

    @Test
    public void bucketsCountTasksAndAnUpdateMovesOneToComplete() {
        // Worked spread: 3 days ago, 0 for no due date, 3 days ahead and 20 days ahead, and the
        // assertions below expect each of these to count once in the overdue, no-due-date, week
        // and month buckets.
        Task overdue = task(farmer, new DateTime().minusDays(3).getMillis());
        task(farmer, 0);
        task(farmer, new DateTime().plusDays(3).getMillis());
        task(farmer, new DateTime().plusDays(20).getMillis());

        ContentResolver resolver = app.getContentResolver();
        TaskMenuItem item = menuItem();
        // All four saved tasks are counted while none is complete.
        assertEquals(4, item.getCount(app.getString(R.string.task_management_all)));
        assertEquals(1, item.getCount(app.getString(R.string.task_management_overdue)));
        assertEquals(1, item.getCount(app.getString(R.string.task_management_no_due_date)));
        assertEquals(1, item.getCount(app.getString(R.string.task_management_week)));
        assertEquals(1, item.getCount(app.getString(R.string.task_management_month)));
        assertEquals(0, item.getCount(app.getString(R.string.task_management_complete)));

        overdue.setCompleted(true);
        // The update goes through the resolver to the provider, selects by _id matched against the
        // task's uuid, and must report exactly one changed row.
        assertEquals(1, resolver.update(TaskContentProvider.URI_TASKS, overdue.getContentValues(), "_id = ?",
                new String[] {overdue.getUuid()}));
        assertEquals(1, item.getCount(app.getString(R.string.task_management_complete)));
        assertEquals(0, item.getCount(app.getString(R.string.task_management_overdue)));
        // The all count drops from 4 to 3, so completed tasks are left out of it.
        assertEquals(3, item.getCount(app.getString(R.string.task_management_all)));
    }

    @Test
    public void tasksDueAtMidnightAreListedTodayAndThisWeek() {
        // Date-only due dates fall at midnight: the start of today and the start of tomorrow.
        task(farmer, new DateTime().withTimeAtStartOfDay().getMillis());
        // The expected counts for these two tasks are none overdue, one in today and one in this
        // week, so the start of today is not yet overdue.
        task(farmer, new DateTime().plusDays(1).withTimeAtStartOfDay().getMillis());

        TaskMenuItem item = menuItem();
        assertEquals(0, item.getCount(app.getString(R.string.task_management_overdue)));
        assertEquals(1, item.getCount(app.getString(R.string.task_management_today)));
        assertEquals(1, item.getCount(app.getString(R.string.task_management_week)));
    }

    /** The task manager's menu item, counting through the provider. */
    private TaskMenuItem menuItem() {
        TaskMenuItem item = new TaskMenuItem("", 0, null, null, new FrameLayout(app));
        // The application's resolver routes every count to the provider that installProvider
        // registered.
        item.setResolver(app.getContentResolver());
        item.setContext(app, false);
        return item;
    }

    private static Task task(User farmer, long dueDate) {
        Task task = new Task();
        // A random uuid keeps the tasks of one test from overwriting each other.
        task.setUuid(UUID.randomUUID().toString());
        task.setTenantId(farmer.getFarmName());
        task.setTitle("Check water");
        task.setDueDate(dueDate);
        task.save(farmer);
        return task;
    }
}
