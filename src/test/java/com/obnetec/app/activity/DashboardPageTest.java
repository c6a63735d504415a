/*
 * Opens the dashboard as a signed-in farmer and clicks through its navigation drawer. The first
 * test checks two things. Drawer position 2 shows the farm summary in the dashboard container.
 * Positions 3 to 8 each start their own page, and each page is then built from the intent it
 * received. The second test checks that position 9 shows the task manager. There, a due task's
 * calendar action writes an event into the calendar provider set up for the test, then opens a
 * view of that event.
 */
package com.obnetec.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.account.AccountConstants;
import com.obnetec.app.rest.sync.RestSyncService;
import com.obnetec.app.activity.insights.RainfallDataActivity;
import com.obnetec.app.TaskContentProvider;
import com.obnetec.app.activity.paddock.PaddockFarm;
import com.obnetec.app.calendar.CalendarServiceTest;
import com.obnetec.app.ui.fragment.FarmSummaryFragment;
import com.obnetec.app.ui.fragment.TaskManagerFragment;
import com.obnetec.app.ui.task.TaskJobsTest;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.task.Task;
import com.obnetec.domain.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DashboardPageTest {

    @Test
    public void eachDrawerEntryOpensItsPage() throws Exception {
        User farmer = new User();
        farmer.setUuid("farmer");
        farmer.setEmailAddress("farmer@example.com");
        farmer.setFarmName("QABC1234");
        // The farmer gets an AccountManager account of the app's account type before signInUser,
        // as a real sign-in would leave one.
        AccountManager.get(RuntimeEnvironment.getApplication())
                .addAccountExplicitly(new Account("farmer@example.com", AccountConstants.getAccountType()), "pw", null);
        ObnetecApplication.get(RuntimeEnvironment.getApplication()).signInUser(farmer, "token");
        // The host's part: binding the sync page to the sync service.
        Intent sync = new Intent(RuntimeEnvironment.getApplication(), RestSyncService.class);
        // Robolectric delivers a binding only for a component registered here, so the binder of a
        // set-up RestSyncService is registered to let the sync page bind to it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                sync.getComponent(), Robolectric.setupService(RestSyncService.class).onBind(sync));

        DashboardPage dashboard = Robolectric.buildActivity(DashboardPage.class).setup().get();
        ListView drawer = (ListView) dashboard.findViewById(R.id.navigationDrawer);

        click(drawer, 2);
        Fragment shown = dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboardContainer);
        assertTrue(shown instanceof FarmSummaryFragment);

        // The list follows the drawer order: pages.get(i) is expected at position 3 + i, so index
        // 0 is position 3 and index 5 is position 8.
        List<Class<? extends Activity>> pages = Arrays.asList(ChemicalAndFertiliserPage.class, HayShedGrainSiloPage.class,
                SaleRecordsPage.class, RainfallDataActivity.class, SyncAccountPage.class, ProfilePage.class);
        for (int i = 0; i < pages.size(); i++) {
            click(drawer, 3 + i);
            // getNextStartedActivity takes the intent off the shadow's queue, so each pass sees
            // only the page its own click started.
            Intent started = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(pages.get(i).getName(), started.getComponent().getClassName());
            // Building each started page from its intent checks that it can be created and set up
            // from what the drawer sends.
            Robolectric.buildActivity(pages.get(i), started).setup();
        }
    }

    @Test
    public void theDrawerOpensTheTaskManagerWhereADueTaskGetsItsCalendarEntry() {
        User farmer = PaddockFarm.signIn();
        // The host's part: the manifest's task provider and the device's calendar store.
        Robolectric.setupContentProvider(TaskContentProvider.class, RuntimeEnvironment.getApplication().getString(R.string.provider__task_content__authority));
        // The provider is kept so the test can query the event the task manager writes.
        CalendarServiceTest.DeviceCalendar calendar = Robolectric.setupContentProvider(CalendarServiceTest.DeviceCalendar.class, CalendarContract.AUTHORITY);
        Task task = AssetFactory.create(Task.class);
        task.setTitle("Crutch ewes");
        task.setTenantId(farmer.getFarmName());
        // The task is due three days from now: 3 * 86,400,000 ms = 259,200,000 ms added to the
        // current time.
        task.setDueDate(System.currentTimeMillis() + 3 * 86400000L);
        task.save(farmer);

        DashboardPage dashboard = Robolectric.buildActivity(DashboardPage.class).setup().get();
        // Drawer position 9 is the task manager.
        click((ListView) dashboard.findViewById(R.id.navigationDrawer), 9);
        Fragment shown = dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboardContainer);
        assertTrue(shown instanceof TaskManagerFragment);

        ListView tasks = TaskJobsTest.list(shown);
        // Choosing the calendar action from the first row's menu stores the event's URI on the
        // task, so the task is read back from the database to get it.
        TaskJobsTest.menu(tasks.getAdapter().getView(0, null, tasks), R.string.lay_calendar);
        Uri event = Uri.parse(PaddockFarm.rows(Task.class, "_id = ?", task.getUuid()).get(0).getEventUri());
        // The event id is the URI's last path segment, which is looked up by _id in the events
        // table.
        Cursor entry = calendar.query(CalendarContract.Events.CONTENT_URI, new String[] {"title", "dtstart"}, "_id = ?",
                new String[] {event.getLastPathSegment()}, null);
        assertTrue(entry.moveToFirst());
        assertEquals("Crutch ewes", entry.getString(0));
        // The event must start at the task's due date.
        assertEquals(task.getDueDate(), entry.getLong(1));
        // Creating the event also starts an ACTION_VIEW intent on that same event URI.
        Intent view = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(event, view.getData());
    }

    /**
     * Clicks the drawer row at this position, then idles the main looper so the resulting fragment
     * change or activity start has happened before the caller checks.
     */
    private static void click(ListView drawer, int position) {
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
