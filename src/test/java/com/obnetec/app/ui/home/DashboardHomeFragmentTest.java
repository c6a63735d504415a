package com.obnetec.app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.obnetec.R;
import com.obnetec.app.activity.DashboardPage;
import com.obnetec.app.activity.MobFarmExplorer;
import com.obnetec.app.activity.TaskAndPaddockFarmExplorer;
import com.obnetec.app.activity.inventory.Farm;
import com.obnetec.app.rest.sync.RestSyncService;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.location.LastRecordedLocation;
import com.obnetec.domain.model.weather.Weather;
import com.obnetec.domain.persistence.Query;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class DashboardHomeFragmentTest {

    private LocalServer server;
    private User farmer;

    @Before
    public void signInWithAKnownLocation() throws Exception {
        server = LocalServer.start(Integer.getInteger("localserver.port"), new File(System.getProperty("localserver.users")));
        farmer = Farm.signIn();
        Intent sync = new Intent(RuntimeEnvironment.getApplication(), RestSyncService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                sync.getComponent(), Robolectric.setupService(RestSyncService.class).onBind(sync));
        LastRecordedLocation location = AssetFactory.create(LastRecordedLocation.class);
        location.setLatitude(-33.5);
        location.setLongtitude(150.25);
        location.setTimezone("Orange, NSW");
        location.setRecordDate(System.currentTimeMillis());
        location.setTenantId(farmer.getFarmName());
        location.save();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void homeShowsTheForecastCachesItAndLaunchesTheExplorers() throws Exception {
        DashboardPage dashboard = Robolectric.buildActivity(DashboardPage.class).setup().get();
        final TextView sunrise = (TextView) dashboard.findViewById(R.id.sunRiseText);
        Farm.await(() -> sunrise.getText().length() > 0);

        Weather cached = Query.one(Weather.class, "select * from Weather where tenantId = ?", farmer.getFarmName()).get();
        assertNotNull(cached);
        assertTrue(cached.getToday().contains("sunriseTime"));
        assertEquals("Orange, NSW", ((TextView) dashboard.findViewById(R.id.timezoneText)).getText().toString());

        dashboard.findViewById(R.id.mobExplorerBtn).performClick();
        Farm.idle();
        Intent mobs = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(MobFarmExplorer.class.getName(), mobs.getComponent().getClassName());
        assertEquals("MOBS", mobs.getStringExtra("LAUNCH_LIST_TARGET"));
        dashboard.findViewById(R.id.paddockExplorerBtn).performClick();
        Farm.idle();
        Intent paddocks = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(TaskAndPaddockFarmExplorer.class.getName(), paddocks.getComponent().getClassName());
        assertEquals("PASTURE_TREATMENTS", paddocks.getStringExtra("LAUNCH_LIST_TARGET"));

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
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DashboardPage offline = Robolectric.buildActivity(DashboardPage.class).setup().get();
        Farm.idle();
        assertEquals(sunrise.getText().toString(), ((TextView) offline.findViewById(R.id.sunRiseText)).getText().toString());
    }
}
