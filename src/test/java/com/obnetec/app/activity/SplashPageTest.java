/*
 * Checks the splash page's routing. On first launch it starts nothing until its video completes.
 * It then opens the dashboard, finishes and sets pref_disable_splash, so later launches skip the
 * video. Once that flag is set, the next screen depends on state. No signed-in user goes to the
 * dashboard. A signed-in user whose farm has no paddock goes to onboarding. Once a paddock exists
 * for that farm, the user goes to the dashboard again.
 */
package com.obnetec.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.preference.PreferenceManager;
import android.widget.VideoView;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.account.AccountConstants;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.place.Pasture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashPageTest {

    @Test
    public void firstLaunchPlaysTheSplashThenOpensTheDashboard() {
        SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();
        // Nothing is started while the video plays.
        assertNull(shadowOf(splash).getNextStartedActivity());

        VideoView video = splash.findViewById(R.id.videoView);
        // The completion listener is fired by hand with a null player, since Robolectric plays no
        // video.
        shadowOf(video).getOnCompletionListener().onCompletion(null);

        assertEquals(DashboardPage.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(splash).getBoolean("pref_disable_splash", false));
    }

    @Test
    public void laterLaunchesRouteBySignInAndPaddocks() {
        // commit writes synchronously, so the very next launch sees the flag.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("pref_disable_splash", true).commit();
        assertEquals(DashboardPage.class, launch());

        User user = new User();
        user.setUuid("farmer");
        user.setEmailAddress("farmer@example.com");
        user.setFarmName("QABC1234");
        AccountManager.get(RuntimeEnvironment.getApplication())
                .addAccountExplicitly(new Account("farmer@example.com", AccountConstants.getAccountType()), "pw", null);
        ObnetecApplication.get(RuntimeEnvironment.getApplication()).signInUser(user, "token");
        assertEquals(OnboardingPage.class, launch());

        // The paddock is saved under the same tenant id as the signed-in user's farm name.
        Pasture paddock = AssetFactory.createPasture();
        paddock.setTenantId("QABC1234");
        paddock.save();
        assertEquals(DashboardPage.class, launch());
    }

    /**
     * Builds a new splash page and returns the class of the activity it started; Class.forName
     * turns the component name into a class so callers can compare classes, and a missing class
     * becomes an AssertionError.
     */
    private static Class<?> launch() {
        SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();
        try {
            return Class.forName(shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
