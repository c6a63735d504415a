package com.obnetec.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.account.AccountConstants;
import com.obnetec.app.rest.sync.RestSyncService;
import com.obnetec.app.activity.insights.RainfallDataActivity;
import com.obnetec.app.ui.fragment.FarmSummaryFragment;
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
        AccountManager.get(RuntimeEnvironment.getApplication())
                .addAccountExplicitly(new Account("farmer@example.com", AccountConstants.getAccountType()), "pw", null);
        ObnetecApplication.get(RuntimeEnvironment.getApplication()).signInUser(farmer, "token");
        // The host's part: binding the sync page to the sync service.
        Intent sync = new Intent(RuntimeEnvironment.getApplication(), RestSyncService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                sync.getComponent(), Robolectric.setupService(RestSyncService.class).onBind(sync));

        DashboardPage dashboard = Robolectric.buildActivity(DashboardPage.class).setup().get();
        ListView drawer = (ListView) dashboard.findViewById(R.id.navigationDrawer);

        click(drawer, 2);
        Fragment shown = dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboardContainer);
        assertTrue(shown instanceof FarmSummaryFragment);

        List<Class<? extends Activity>> pages = Arrays.asList(ChemicalAndFertiliserPage.class, HayShedGrainSiloPage.class,
                SaleRecordsPage.class, RainfallDataActivity.class, SyncAccountPage.class, ProfilePage.class);
        for (int i = 0; i < pages.size(); i++) {
            click(drawer, 3 + i);
            Intent started = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(pages.get(i).getName(), started.getComponent().getClassName());
            Robolectric.buildActivity(pages.get(i), started).setup();
        }
    }

    private static void click(ListView drawer, int position) {
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
