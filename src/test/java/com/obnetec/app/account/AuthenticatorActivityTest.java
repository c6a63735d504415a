/*
 * Drives sign-in through the app's account authenticator against a LocalServer started for each
 * test. The tests then check where the password and token end up, how a wrong password is refused,
 * how an invalidated token is renewed, and what sign-out clears. signIn is shared with other test
 * classes. It follows the system's path from addAccount's intent to the sign-in screen, then idles
 * the main looper so the sign-in's work has finished before any assert runs.
 */
package com.obnetec.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.util.AccountUtil;
import com.obnetec.domain.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import localserver.LocalServer;

/** J6 sign-in through the account authenticator, J7 the session it starts and ends. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticatorActivityTest {

    private static final String EMAIL = "farmer@example.com";
    private LocalServer server;
    private ObnetecApplication app;

    @Before
    public void setUp() throws Exception {
        // The server listens on the localserver.port property and loads its users from the file
        // named by localserver.users, and tearDown stops it after each test. AsyncTasks are then
        // run on the calling thread, so a sign-in request completes within the click and the
        // looper idle.
        server = LocalServer.start(Integer.getInteger("localserver.port"), new File(System.getProperty("localserver.users")));
        // the app's baseURL setting, pointed at the local server
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = (ObnetecApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The host's part: with no token stored, the system asks the app's authenticator for one. */
    @Implements(AccountManager.class)
    public static class HostAccountManager extends ShadowAccountManager {
        @Implementation
        @Override
        protected String blockingGetAuthToken(Account account, String authTokenType, boolean notifyAuthFailure) {
            String token = super.blockingGetAuthToken(account, authTokenType, notifyAuthFailure);
            // The token is read from the returned Bundle under KEY_AUTHTOKEN; a Bundle without
            // that key gives null.
            return token != null ? token : new ObnetecAuthenticator(RuntimeEnvironment.getApplication())
                    .getAuthToken(null, account, authTokenType, null).getString(AccountManager.KEY_AUTHTOKEN);
        }
    }

    /** Opens the sign-in screen as the authenticator's addAccount hands it to the system, and signs in. */
    public static Activity signIn(String email, String password) {
        ObnetecApplication app = (ObnetecApplication) RuntimeEnvironment.getApplication();
        // addAccount is called with no response and no options; the Bundle it returns carries the
        // sign-in screen's intent under KEY_INTENT.
        Bundle added = new ObnetecAuthenticator(app).addAccount(null, AccountConstants.getAccountType(),
                AccountConstants.AUTHTOKEN_TYPE_FULL_ACCESS, null, null);
        Intent intent = added.getParcelable(AccountManager.KEY_INTENT);
        // setup() takes the activity through create, start and resume, so the email and password
        // fields exist before they are filled in.
        Activity activity = Robolectric.buildActivity(AuthenticatorActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.authenticatorEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.authenticatorPassword)).setText(password);
        activity.findViewById(R.id.authenticatorSignIn).performClick();
        // Idling the main looper runs the work the click posted, including the handling of the
        // sign-in result.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void signInKeepsNoPlainPasswordInTheAppsOwnStores() {
        signIn(EMAIL, "farmer-pass");

        // Neither the remembered password nor the stored user's password may equal what was typed;
        // the next test shows that only the AccountManager keeps it as given.
        assertNotEquals("farmer-pass", app.getPreferenceService().getRememberedUserPassword());
        assertNotEquals("farmer-pass", Domain.getUserByEmail(EMAIL).getPassword());
    }

    @Test
    public void signInAddsTheAccountWithItsTokenAndSignsTheUserInOnTheirFarm() {
        Activity activity = signIn(EMAIL, "farmer-pass");

        // RESULT_OK together with isFinishing shows that the screen closed itself after a
        // successful sign-in.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        AccountManager accounts = AccountManager.get(app);
        Account account = AccountUtil.getAccount(accounts, EMAIL);
        assertEquals("farmer-pass", accounts.getPassword(account));
        assertNotNull(accounts.peekAuthToken(account, AccountConstants.AUTHTOKEN_TYPE_FULL_ACCESS));

        User user = Domain.getUserByEmail(EMAIL);
        assertTrue(user.isLoggedIn());
        // The expected farm must match what the local server returns for this user.
        assertEquals("QABC1234", user.getFarmName());
        assertTrue(app.isLoggedIn());
        assertEquals(EMAIL, app.getLoggedInUser().getEmailAddress());
        assertEquals(EMAIL, app.getPreferenceService().getRememberedUser());
        assertEquals(account, AccountUtil.getCurrentAccount(app));
    }

    @Test
    public void aWrongPasswordAddsNoAccount() {
        Activity activity = signIn(EMAIL, "wrong");

        // The refusal is shown on the screen, which stays open, and neither an account nor a
        // session is created.
        assertEquals("Wrong e-mail or password.", ((TextView) activity.findViewById(R.id.authenticatorMessage)).getText().toString());
        assertFalse(activity.isFinishing());
        assertNull(AccountUtil.getAccount(app, EMAIL));
        assertFalse(app.isLoggedIn());
    }

    @Test
    public void anInvalidatedTokenIsRenewedWithTheStoredPassword() {
        signIn(EMAIL, "farmer-pass");
        AccountManager accounts = AccountManager.get(app);
        Account account = AccountUtil.getAccount(accounts, EMAIL);
        String old = accounts.peekAuthToken(account, AccountConstants.AUTHTOKEN_TYPE_FULL_ACCESS);
        // With the cached token invalidated, getAuthToken has to obtain a new token using the
        // password stored at sign-in.
        accounts.invalidateAuthToken(account.type, old);

        Bundle result = new ObnetecAuthenticator(app).getAuthToken(null, account, AccountConstants.AUTHTOKEN_TYPE_FULL_ACCESS, null);

        String renewed = result.getString(AccountManager.KEY_AUTHTOKEN);
        assertNotNull(renewed);
        assertNotEquals(old, renewed);
        // The renewed token is also written back to the AccountManager, where peekAuthToken finds
        // it.
        assertEquals(renewed, accounts.peekAuthToken(account, AccountConstants.AUTHTOKEN_TYPE_FULL_ACCESS));
    }

    @Test
    public void signingOutEndsTheSessionAndForgetsTheRememberedUser() {
        signIn(EMAIL, "farmer-pass");

        // After sign-out reports success, the session flag, the stored user's logged-in state and
        // the remembered user are each checked as cleared.
        assertTrue(app.signOutLoggedInUser());

        assertFalse(app.isLoggedIn());
        assertFalse(Domain.getUserByEmail(EMAIL).isLoggedIn());
        assertFalse(app.getPreferenceService().hasRememberedUser());
    }
}
