/*
 * Runs RestSyncService against a LocalServer started for each test, with AsyncTask work run inline
 * so every sync finishes inside the test. setUp signs the farmer in through
 * AuthenticatorActivityTest and keeps a bearer header built from the account's full-access token.
 * serverHas and serverTitles use that header to seed and read the server directly. The main test
 * seeds pastures on both sides and on a second farm, starts the service with the intent of the
 * alarm the app armed, and then checks the merge, the image transfer, the sync records and the
 * final broadcast. The other tests cover a refused token and a missing network.
 */
package com.obnetec.app.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.account.AccountConstants;
import com.obnetec.app.account.AuthenticatorActivityTest;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.http.HttpRequest;
import com.obnetec.app.rest.sync.RestSyncService;
import com.obnetec.app.util.AccountUtil;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.place.UserFarm;
import com.obnetec.domain.model.sync.SyncTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import localserver.LocalServer;

/** J2 hourly sync of all the user's farms (J4 merge rules, J5 image sync) started by the app's alarm. */
@RunWith(RobolectricTestRunner.class)
public class RestSyncServiceTest {

    /**
     * Tenant keys: HOME holds the merged local and server pastures, and RIVER is the farm the main
     * test adds to the user.
     */
    private static final String HOME = "QABC1234";
    private static final String RIVER = "QXYZ9876";
    private LocalServer server;
    private ObnetecApplication app;
    private String bearer;

    @Before
    public void setUp() throws Exception {
        // Port and users file come from system properties. The server is stopped in tearDown.
        server = LocalServer.start(Integer.getInteger("localserver.port"), new File(System.getProperty("localserver.users")));
        // Running AsyncTask work on the calling thread lets the service's background steps finish
        // before the looper is idled and the results asserted.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = (ObnetecApplication) RuntimeEnvironment.getApplication();
        // Sign-in leaves a full-access token on the current account, which is read next into the
        // bearer header.
        AuthenticatorActivityTest.signIn("farmer@example.com", "farmer-pass");
        bearer = "Bearer " + AccountManager.get(app).peekAuthToken(AccountUtil.getCurrentAccount(app),
                AccountConstants.AUTHTOKEN_TYPE_FULL_ACCESS);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The host's part: a device's Environment names the public folder without making it (Robolectric's makes it). */
    @Implements(Environment.class)
    public static class DeviceEnvironment extends ShadowEnvironment {
        /**
         * Builds the path under external storage without creating it, so the folder exists only
         * through the test's own mkdirs call.
         */
        @Implementation
        protected static File getExternalStoragePublicDirectory(String type) {
            return new File(getExternalStorageDirectory(), type);
        }
    }

    @Test
    @Config(shadows = DeviceEnvironment.class)
    public void theAlarmSyncsEveryFarmOfTheUserBothWays() throws Exception {
        User user = app.getLoggedInUser();
        // A second farm of the same user, so the sync must reach more than the signed-in farm.
        UserFarm river = new UserFarm();
        river.setUuid("farm-river");
        river.setUserId(user.getUuid());
        river.setPic(RIVER);
        river.setTitle("River Block");
        river.save();
        // remote-only exists only on the server. remote-newer and local-newer exist on both sides,
        // with the 5000 copy on opposite sides. river-paddock belongs to the second farm.
        serverHas(HOME, "remote-only", "From server", 1000);
        serverHas(HOME, "remote-newer", "Server edit", 5000);
        serverHas(HOME, "local-newer", "Server copy", 1000);
        serverHas(RIVER, "river-paddock", "River flat", 1000);
        // Local copies: remote-newer is older here at 1000, local-newer is newer at 5000, and
        // local-only has no server copy.
        localPasture("remote-newer", "Old name", 1000);
        localPasture("local-newer", "Local edit", 5000);
        localPasture("local-only", "New paddock", 3000);
        // Local picture named after the local-only pasture, in HOME's pasture folder. The listing
        // below must show it uploaded.
        File photo = new File(Environment.getExternalStoragePublicDirectory("Pictures/obnetec/" + HOME + "/pasture"), "local-only.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        // Two bytes uploaded under remote-only.jpg, so the downloaded file is recognised by its
        // length of 2.
        File upload = File.createTempFile("remote-only", ".jpg");
        Files.write(upload.toPath(), new byte[] {4, 5});
        HttpRequest uploaded = HttpRequest.post(server.url() + "/tabletupload/" + HOME + "/pasture").authorization(bearer);
        uploaded.part("name", "remote-only.jpg");
        uploaded.part("file", "file", upload);
        assertEquals(200, uploaded.code());

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The intent saved in the app's armed alarm starts the service, so the sync runs exactly
        // as the hourly alarm would start it.
        Intent alarm = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        // Start id 1. With AsyncTask inline, the idle that follows delivers everything posted to
        // the main thread.
        Robolectric.buildService(RestSyncService.class, alarm).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        // only on the server -> created here; newer on the server -> updated here
        assertEquals("From server", Domain.findOne(Pasture.class, "remote-only", HOME).getTitle());
        assertEquals("Server edit", Domain.findOne(Pasture.class, "remote-newer", HOME).getTitle());
        assertEquals("River flat", Domain.findOne(Pasture.class, "river-paddock", RIVER).getTitle());
        // newer here -> PUT; only here -> POSTed
        Map<String, String> titles = serverTitles(HOME);
        assertEquals("Local edit", titles.get("local-newer"));
        assertEquals("New paddock", titles.get("local-only"));
        // one picture went up, the other came down; the sync is recorded as complete
        File downloaded = new File(photo.getParentFile(), "remote-only.jpg");
        assertEquals(2, downloaded.length());
        assertTrue(HttpRequest.get(server.url() + "/tabletupload/" + HOME + "/pasture").authorization(bearer).body()
                .contains("local-only.jpg"));
        // Each synced farm gets a SyncTask keyed by email and tenant. HOME's records a completion
        // time.
        SyncTask task = Domain.findSyncTask("farmer@example.com", HOME);
        assertTrue(task.getLastSynced() > 0);
        assertNotNull(Domain.findSyncTask("farmer@example.com", RIVER));
        // The last broadcast sent is the finished notice, whose message names the account.
        Intent finished = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("Cloud backup for farmer@example.com completed successfully.", finished.getStringExtra("ACTION_FINISHED_SYNC_MSG"));
    }

    @Test
    @Config(shadows = AuthenticatorActivityTest.HostAccountManager.class)
    public void aRefusedTokenIsDroppedAndTheSyncTriedAgain() {
        // Stores a token the server refuses. Under HostAccountManager the service must drop it,
        // get a new one and sync again, which the recorded sync time proves.
        AccountManager.get(app).setAuthToken(AccountUtil.getCurrentAccount(app), AccountConstants.AUTHTOKEN_TYPE_FULL_ACCESS, "expired");

        // The SYNC_ALL_ACCOUNTS action starts a sync without the alarm's intent.
        Robolectric.buildService(RestSyncService.class, new Intent(app, RestSyncService.class)
                .setAction(RestSyncService.SYNC_ALL_ACCOUNTS)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(Domain.findSyncTask("farmer@example.com", HOME).getLastSynced() > 0);
    }

    @Test
    public void withoutANetworkNoSyncIsRecordedAndTheListenerHearsTheError() {
        // Clearing the active network info makes the device look offline to the service.
        shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        String[] finished = new String[1];
        // sync is called directly. The listener copies the error it receives into the one-element
        // array so the test can read it after idling.
        Robolectric.setupService(RestSyncService.class).sync(app.getLoggedInUser(), AccountUtil.getCurrentAccount(app),
                app.get(com.obnetec.app.module.UserAnalytics.class), new RestSyncService.SyncStatusListener() {
                    @Override
                    public void onFinished(String error) {
                        finished[0] = error;
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();

        // A failed connection must leave the Sync table with no rows.
        assertEquals(0, com.obnetec.domain.persistence.Query.many(com.obnetec.domain.model.sync.Sync.class, "select * from Sync").get().asList().size());
        assertTrue(finished[0].startsWith("Network connection could not be established"));
    }

    private void serverHas(String pic, String uuid, String title, long modified) {
        // Pasture JSON with an @class type tag, the tenant key and the lastModifiedDate that
        // decides which side is newer. The server must answer 201.
        String json = "{\"@class\":\"" + Pasture.class.getName() + "\",\"uuid\":\"" + uuid + "\",\"title\":\"" + title + "\",\"tenantId\":\"" + pic
                + "\",\"lastModifiedDate\":" + modified + "}";
        assertEquals(201, HttpRequest.post(server.url() + "/api/v1/pasture?viewTenant=" + pic).authorization(bearer)
                .contentType("application/json").send(json).code());
    }

    private static void localPasture(String uuid, String title, long modified) {
        Pasture paddock = AssetFactory.createPasture();
        paddock.setUuid(uuid);
        paddock.setTitle(title);
        paddock.setTenantId(HOME);
        paddock.setLastModifiedDate(modified);
        paddock.save();
    }

    private Map<String, String> serverTitles(String pic) throws Exception {
        // The list response is parsed and its element at index 1 is iterated as the pastures.
        // Titles are mapped by uuid.
        JsonNode list = new ObjectMapper().readTree(HttpRequest.get(server.url() + "/api/v1/pasture?viewTenant=" + pic)
                .authorization(bearer).body()).get(1);
        Map<String, String> titles = new HashMap<>();
        for (JsonNode item : list) {
            titles.put(item.path("uuid").asText(), item.path("title").asText());
        }
        return titles;
    }
}
