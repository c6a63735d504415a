/*
 * Drives the dashboard home screen of a signed-in farmer against a local HTTP server. Setup starts
 * the server, signs in, posts two paddocks and runs one full sync, so the app holds the paddocks
 * before any screen opens. The test waits for the forecast, checks the location and place name
 * saved from it, and checks the intents the explorer, portal and store buttons start. It then
 * reopens the screen with no network to see the cached forecast. A Geocoder shadow supplies the
 * place name, and the server is stopped after each test.
 */
package com.obnetec.app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.account.AuthenticatorActivityTest;
import com.obnetec.app.activity.DashboardPage;
import com.obnetec.app.activity.MobFarmExplorer;
import com.obnetec.app.activity.TaskAndPaddockFarmExplorer;
import com.obnetec.app.activity.inventory.Farm;
import com.obnetec.app.http.HttpRequest;
import com.obnetec.app.rest.sync.RestSyncService;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.location.LastRecordedLocation;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.weather.Weather;
import com.obnetec.domain.persistence.Query;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DashboardHomeFragmentTest.HostGeocoder.class)
public class DashboardHomeFragmentTest {

    /**
     * Started fresh before each test and stopped after it.
     */
    private LocalServer server;
    /**
     * The signed-in user: its farm name is the tenant for the posted paddocks and for every local
     * query, and its token authorises the posts.
     */
    private User farmer;

    @Before
    public void signInAndBackUpTheFarmsPaddocks() throws Exception {
        // The port and users file come from system properties, so both must be set for the test
        // run.
        server = LocalServer.start(Integer.getInteger("localserver.port"), new File(System.getProperty("localserver.users")));
        // AsyncTasks run at once on the calling thread, so sync and loading work finishes inside
        // the call that starts it instead of on a background pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        // Sign-in has to come before getLoggedInUser and before the posts, which need the user's
        // farm name and token.
        AuthenticatorActivityTest.signIn("farmer@example.com", "farmer-pass");
        farmer = ObnetecApplication.get(app).getLoggedInUser();
        // Together the two boundaries span latitudes -34.0 to -33.0 and longitudes 150.0 to 150.5,
        // whose midpoints are the -33.5 and 150.25 the test expects for the recorded location.
        serverHasPaddock("north", "-33.0,150.0,-33.0,150.5,-33.2,150.5");
        serverHasPaddock("south", "-34.0,150.0,-33.8,150.2,-34.0,150.2");
        Intent sync = new Intent(app, RestSyncService.class);
        // Runs one sync of all accounts so the posted paddocks reach the local store; a second
        // service instance is then registered so bindService calls from the screens receive its
        // binder.
        Robolectric.buildService(RestSyncService.class, new Intent(sync).setAction(RestSyncService.SYNC_ALL_ACCOUNTS)).create().startCommand(0, 1);
        shadowOf(app).setComponentNameAndServiceForBindService(
                sync.getComponent(), Robolectric.setupService(RestSyncService.class).onBind(sync));
    }

    /** The host's part: the geocoder names the farm's place. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        /**
         * Ignores the coordinates and the count and returns one address, so every lookup yields
         * the place expected as "Orange, NSW".
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address place = new Address(Locale.ENGLISH);
            place.setLocality("Orange");
            place.setAdminArea("NSW");
            return Collections.singletonList(place);
        }
    }

    private void serverHasPaddock(String uuid, String boundary) {
        // The uuid and boundary go into the JSON text unescaped, so they must hold no quote or
        // backslash; the title repeats the uuid.
        String json = "{\"@class\":\"" + Pasture.class.getName() + "\",\"uuid\":\"" + uuid + "\",\"title\":\"" + uuid
                + "\",\"tenantId\":\"" + farmer.getFarmName() + "\",\"lastModifiedDate\":1000,\"latLngStr\":\"" + boundary + "\"}";
        // Setup fails at once unless the server answers 201 to the post.
        assertEquals(201, HttpRequest.post(server.url() + "/api/v1/pasture?viewTenant=" + farmer.getFarmName())
                .authorization("Bearer " + farmer.getToken()).contentType("application/json").send(json).code());
    }

    @After
    public void stopServer() {
        // Runs after each test even when the test fails, so the port is released for the next one.
        server.stop();
    }

    @Test
    public void homeShowsTheForecastCachesItAndLaunchesTheExplorers() throws Exception {
        DashboardPage dashboard = Robolectric.buildActivity(DashboardPage.class).setup().get();
        final TextView sunrise = (TextView) dashboard.findViewById(R.id.sunRiseText);
        // A filled sunrise field shows the forecast has loaded, after which the location and
        // weather rows are expected in the store.
        Farm.await(() -> sunrise.getText().length() > 0);

        LastRecordedLocation location = Query.one(LastRecordedLocation.class, "select * from LastRecordedLocation where tenantId = ?",
                farmer.getFarmName()).get();
        assertEquals(-33.5, location.getLatitude(), 1e-9);
        assertEquals(150.25, location.getLongtitude(), 1e-9);
        // The place name arrives separately from the forecast, so it is awaited on its own before
        // the timezone is read back from the store.
        Farm.await(() -> "Orange, NSW".equals(((TextView) dashboard.findViewById(R.id.timezoneText)).getText().toString()));
        Weather cached = Query.one(Weather.class, "select * from Weather where tenantId = ?", farmer.getFarmName()).get();
        assertNotNull(cached);
        assertTrue(cached.getToday().contains("sunriseTime"));
        assertEquals("Orange, NSW", Query.one(LastRecordedLocation.class, "select * from LastRecordedLocation where tenantId = ?",
                farmer.getFarmName()).get().getTimezone());

        dashboard.findViewById(R.id.mobExplorerBtn).performClick();
        Farm.idle();
        // Each getNextStartedActivity call takes the oldest started intent off a queue, so the
        // clicks and reads must stay in this order.
        Intent mobs = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(MobFarmExplorer.class.getName(), mobs.getComponent().getClassName());
        assertEquals("MOBS", mobs.getStringExtra("LAUNCH_LIST_TARGET"));
        dashboard.findViewById(R.id.paddockExplorerBtn).performClick();
        Farm.idle();
        Intent paddocks = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(TaskAndPaddockFarmExplorer.class.getName(), paddocks.getComponent().getClassName());
        assertEquals("PASTURE_TREATMENTS", paddocks.getStringExtra("LAUNCH_LIST_TARGET"));

        // The portal button asks for confirmation first; only pressing its positive button leads
        // to the VIEW intent read below.
        dashboard.findViewById(R.id.portalExplorerBtn).performClick();
        Farm.idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Farm.idle();
        Intent portal = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, portal.getAction());
        assertEquals("https://portal-host.example", portal.getDataString());

        dashboard.findViewById(R.id.goToPlayStoreAction).performClick();
        Farm.idle();
        assertEquals("market://details?id=com.obnetec.notebook", shadowOf(dashboard).getNextStartedActivity().getDataString());

        // Offline later: the cached forecast is shown.
        ConnectivityManager connectivity = (ConnectivityManager) dashboard.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the newly built screen has to show the forecast cached by the
        // first one, whose sunrise field is used for the comparison.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DashboardPage offline = Robolectric.buildActivity(DashboardPage.class).setup().get();
        Farm.idle();
        assertEquals(sunrise.getText().toString(), ((TextView) offline.findViewById(R.id.sunRiseText)).getText().toString());
    }
}
