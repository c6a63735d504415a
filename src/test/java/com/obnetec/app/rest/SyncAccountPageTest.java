/*
 * Drives the backup button of SyncAccountPage against a LocalServer started per test. AsyncTask
 * work runs inline, and the page is bound to a RestSyncService created in setUp. Each test saves a
 * local paddock, adds or changes records through dialogs opened with the PaddockFarm helpers, and
 * backs up through the page. It then reads the server's collections with the user's token and
 * checks that the farm's SyncTask has no dirty types left. backUp idles the main looper around the
 * click and requires the status to read Backup complete.
 */
package com.obnetec.app.rest;

import static com.obnetec.app.activity.paddock.PaddockFarm.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obnetec.R;
import com.obnetec.api.model.Item;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.TaskContentProvider;
import com.obnetec.app.account.AccountConstants;
import com.obnetec.app.account.AuthenticatorActivityTest;
import com.obnetec.app.activity.SyncAccountPage;
import com.obnetec.app.activity.paddock.cultivate.CultivateDialog;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.http.HttpRequest;
import com.obnetec.app.rest.sync.RestSyncService;
import com.obnetec.app.ui.dialog.RainfallRecordDialog;
import com.obnetec.app.ui.fragment.TaskManagerFragment;
import com.obnetec.app.ui.task.TaskJobsTest;
import com.obnetec.app.util.AccountUtil;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.CultivationRecord;
import com.obnetec.domain.model.record.RainfallRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import localserver.LocalServer;

/** J3 manual sync from the sync screen. */
@RunWith(RobolectricTestRunner.class)
public class SyncAccountPageTest {

    private LocalServer server;
    private ObnetecApplication app;

    @Before
    public void setUp() throws Exception {
        // Port and users file come from system properties. The server is stopped in tearDown.
        server = LocalServer.start(Integer.getInteger("localserver.port"), new File(System.getProperty("localserver.users")));
        // AsyncTask work runs on the calling thread so that each backup completes within one
        // looper idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = (ObnetecApplication) RuntimeEnvironment.getApplication();
        AuthenticatorActivityTest.signIn("farmer@example.com", "farmer-pass");
        // The host's part: binding the sync page to the sync service.
        Intent sync = new Intent(app, RestSyncService.class);
        // The shadow application hands this binder to any bindService for the sync component, so
        // the page talks to a service created here.
        shadowOf(app).setComponentNameAndServiceForBindService(sync.getComponent(),
                Robolectric.setupService(RestSyncService.class).onBind(sync));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theBackupButtonSyncsTheFarmAndShowsWhenItWasSynced() {
        localPaddock();
        SyncAccountPage page = Robolectric.buildActivity(SyncAccountPage.class).setup().get();
        // Idling after setup lets the page load the farm's sync state before the date label is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView synced = (TextView) page.findViewById(R.id.dateSynced);
        // Before any sync of the farm, the label reads Never.
        assertEquals("Never", synced.getText().toString());

        page.findViewById(R.id.startBackup).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Backup complete", ((TextView) page.findViewById(R.id.status)).getText().toString());
        assertNotEquals("Never", synced.getText().toString());
        // The button is enabled again once the backup has finished.
        assertTrue(page.findViewById(R.id.startBackup).isEnabled());
        assertTrue(Domain.findSyncTask("farmer@example.com", "QABC1234").getLastSynced() > 0);
        // The logged-in user's token is used to read back the pushed paddock by its title.
        String bearer = "Bearer " + app.getLoggedInUser().getToken();
        assertTrue(HttpRequest.get(server.url() + "/api/v1/pasture?viewTenant=QABC1234").authorization(bearer).body()
                .contains("Top paddock"));
    }

    @Test
    @Config(shadows = AuthenticatorActivityTest.HostAccountManager.class)
    public void aRefusedTokenIsRenewedOnceAndTheSyncRunsAgain() {
        localPaddock();
        // A token the server refuses. The backup must replace it once and then succeed.
        AccountManager.get(app).setAuthToken(AccountUtil.getCurrentAccount(app), AccountConstants.AUTHTOKEN_TYPE_FULL_ACCESS, "expired");
        SyncAccountPage page = Robolectric.buildActivity(SyncAccountPage.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        page.findViewById(R.id.startBackup).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Any token other than expired shows a renewal happened, and the sync time shows the
        // retried sync completed.
        assertNotEquals("expired", AccountManager.get(app).peekAuthToken(AccountUtil.getCurrentAccount(app),
                AccountConstants.AUTHTOKEN_TYPE_FULL_ACCESS));
        assertTrue(Domain.findSyncTask("farmer@example.com", "QABC1234").getLastSynced() > 0);
    }

    @Test
    public void recordsMadeAfterTheFirstBackupReachTheServerOnTheNext() throws Exception {
        localPaddock();
        SyncAccountPage page = Robolectric.buildActivity(SyncAccountPage.class).setup().get();
        // First backup. Everything made after it must travel on the next one.
        backUp(page);

        // A rainfall record with a new gauge name. The gauge is expected on the server in the
        // landmark collection.
        RainfallRecordDialog rain = open(RainfallRecordDialog.class, intent(RainfallRecordDialog.class));
        type(rain.findViewById(R.id.addRainGauge), "House gauge");
        type(rain.findViewById(R.id.rainfallEditText), "12.5");
        click(rain.findViewById(R.id.okButton));
        CultivateDialog cultivate = open(CultivateDialog.class, intent(CultivateDialog.class).putExtra("PADDOCK_ID", "top-paddock"));
        ((Spinner) onTab(cultivate, 1, R.id.dropDown)).setSelection(1);
        press(cultivate, R.string.action_save);
        answer(NO);
        // The saved cultivation is the one row in state 0. Reopening the dialog by its record id
        // and deleting it must reach the server as PURGED.
        String cultivation = rows(CultivationRecord.class, "state = 0").get(0).getUuid();
        press(open(CultivateDialog.class, intent(CultivateDialog.class).putExtra("RECORD_ID", cultivation)), R.string.action_delete);
        answer(YES);
        backUp(page);

        String rainfall = rows(RainfallRecord.class, "state = 0").get(0).getUuid();
        assertTrue(onServer("record/rainfall").contains(rainfall));
        assertTrue(onServer("landmark").contains("House gauge"));
        assertTrue(onServer("record/cultivation").contains("\"state\":" + Item.State.PURGED.getStateValue()));
        // An empty dirty type list means every changed type was sent by the second backup.
        assertEquals(0, Domain.findSyncTask("farmer@example.com", "QABC1234").getDirtyTypesList().length);
    }

    @Test
    public void anEditAndADeleteWithoutAUserReachTheServerOnTheNextBackup() {
        // The host's part: Android installs the manifest's task provider.
        Robolectric.setupContentProvider(TaskContentProvider.class, app.getString(R.string.provider__task_content__authority));
        localPaddock();
        SyncAccountPage page = Robolectric.buildActivity(SyncAccountPage.class).setup().get();
        RainfallRecordDialog rain = open(RainfallRecordDialog.class, intent(RainfallRecordDialog.class));
        type(rain.findViewById(R.id.addRainGauge), "House gauge");
        // Saved before the first backup, then edited to 9 after it.
        type(rain.findViewById(R.id.rainfallEditText), "7");
        click(rain.findViewById(R.id.okButton));
        TaskManagerFragment manager = new TaskManagerFragment();
        // The task grid is hosted in a bare FragmentActivity and committed at once, so its view
        // exists for the clicks below.
        Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, manager).commitNow();
        // The + button opens the dialog whose name field and OK button are found with inDialog.
        click(TaskJobsTest.withText(manager.getView(), "+"));
        ((TextView) inDialog(R.id.taskName)).setText("Check water");
        click(inDialog(R.id.okButton));
        backUp(page);

        String rainfall = rows(RainfallRecord.class, "state = 0").get(0).getUuid();
        rain = open(RainfallRecordDialog.class, intent(RainfallRecordDialog.class).putExtra(RainfallRecordDialog.RECORD_UUID, rainfall));
        type(rain.findViewById(R.id.rainfallEditText), "9");
        click(rain.findViewById(R.id.okButton));
        ListView tasks = TaskJobsTest.list(manager);
        TaskJobsTest.menu(tasks.getAdapter().getView(0, null, tasks), R.string.lay_delete); // the grid deletes without a user
        answer(YES);
        backUp(page);

        // Both the edited millimetres and the DELETED task state must have reached the server by
        // the second backup.
        assertTrue(onServer("record/rainfall").contains("\"millimeters\":9.0"));
        assertTrue(onServer("task").contains("\"state\":" + Item.State.DELETED.getStateValue()));
        assertEquals(0, Domain.findSyncTask("farmer@example.com", "QABC1234").getDirtyTypesList().length);
    }

    /**
     * Idles first so earlier work settles before the click, then idles again to run the sync and
     * requires the status to read Backup complete.
     */
    private static void backUp(SyncAccountPage page) {
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.startBackup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Backup complete", ((TextView) page.findViewById(R.id.status)).getText().toString());
    }

    /**
     * Reads one collection of tenant QABC1234 with the current user's token and returns the raw
     * body, which the tests search as text.
     */
    private String onServer(String collection) {
        return HttpRequest.get(server.url() + "/api/v1/" + collection + "?viewTenant=QABC1234")
                .authorization("Bearer " + app.getLoggedInUser().getToken()).body();
    }

    /**
     * The paddock the tests expect a backup to carry. It is found on the server by its title or
     * referenced by its uuid.
     */
    private static void localPaddock() {
        Pasture paddock = AssetFactory.createPasture();
        paddock.setUuid("top-paddock");
        paddock.setTitle("Top paddock");
        paddock.setTenantId("QABC1234");
        paddock.setLastModifiedDate(1000);
        paddock.save();
    }
}
