/*
 * Checks the farm switcher end to end. After sign-in, the stored token is overwritten with one the
 * server refuses. The dashboard's first drawer entry opens the switcher. Picking its second item
 * and then the first offered farm must leave the user on the new farm, with both farms recorded.
 * HostAccountManager lets a renewed token come from the authenticator whenever the AccountManager
 * has none.
 */
package com.obnetec.app.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.os.Looper;
import android.widget.ListView;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.activity.DashboardPage;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.util.AccountUtil;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.place.UserFarm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.TreeSet;

import localserver.LocalServer;

/** J8 the farm switcher: farms fetched from the server are offered, the picked one becomes the user's farm. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AuthenticatorActivityTest.HostAccountManager.class)
public class UserFarmsServiceTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // This uses the same server and inline AsyncTask set-up as the sign-in tests, so signIn
        // reaches the server within the test.
        server = LocalServer.start(Integer.getInteger("localserver.port"), new File(System.getProperty("localserver.users")));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aRefusedTokenIsRenewedAndThePickedServerFarmBecomesTheUsersFarm() {
        AuthenticatorActivityTest.signIn("farmer@example.com", "farmer-pass");
        ObnetecApplication app = (ObnetecApplication) RuntimeEnvironment.getApplication();
        // Replacing the token with a value the server does not accept forces the renew path before
        // the farm list can be fetched.
        AccountManager.get(app).setAuthToken(AccountUtil.getCurrentAccount(app), AccountConstants.AUTHTOKEN_TYPE_FULL_ACCESS, "expired");
        DashboardPage dashboard = Robolectric.buildActivity(DashboardPage.class).setup().get();
        ListView drawer = (ListView) dashboard.findViewById(R.id.navigationDrawer);
        // Drawer position 0 opens the switcher dialog; idling the looper lets that dialog appear
        // before it is read.
        drawer.performItemClick(drawer.getAdapter().getView(0, null, drawer), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowAlertDialog switcher = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Item 1 of the switcher adds a farm, and choosing it opens a second dialog that lists the
        // farms fetched from the server.
        assertEquals("ADD FARM TO NOTEBOOK", switcher.getItems()[1].toString());
        switcher.clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog offered = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("River Block", offered.getItems()[0].toString());
        offered.clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();

        User user = Domain.getUserByEmail("farmer@example.com");
        assertEquals("QXYZ9876", user.getFarmName());
        // A TreeSet sorts the farm codes, so the string compare does not depend on the order in
        // which findUserFarms returns them.
        TreeSet<String> farms = new TreeSet<>();
        for (UserFarm farm : Domain.findUserFarms(user.getUuid())) {
            farms.add(farm.getPic());
        }
        assertEquals("[QABC1234, QXYZ9876]", farms.toString());
    }
}
