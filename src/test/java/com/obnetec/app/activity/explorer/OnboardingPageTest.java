/*
 * Opens the onboarding and profile screens as a signed-in farmer, using PaddockFarm's static
 * helpers for sign-in, launching, clicks, dialog answers and waits. The onboarding test checks the
 * farm name shown. It also checks that confirming the portal dialog starts a view intent, and that
 * continuing opens the dashboard and finishes the screen. The profile test checks the e-mail and
 * farm shown.
 */
package com.obnetec.app.activity.explorer;

import static com.obnetec.app.activity.paddock.PaddockFarm.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.obnetec.R;
import com.obnetec.app.activity.DashboardPage;
import com.obnetec.app.activity.OnboardingPage;
import com.obnetec.app.activity.ProfilePage;
import com.obnetec.domain.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnboardingPageTest {

    @Test
    public void aFarmWithoutPaddocksIsSentToThePortalOrOnToTheDashboard() throws Exception {
        signIn();
        // As the splash page opens it, with no extras.
        final OnboardingPage onboarding = open(OnboardingPage.class, intent(OnboardingPage.class));
        assertEquals("QABC1234", ((TextView) onboarding.findViewById(R.id.onboardingFarmName)).getText().toString());

        click(onboarding.findViewById(R.id.onboardingOpenPortal));
        answer(YES);
        // A one-element array lets the polled lambda store the intent, so the test can read it
        // once await's condition holds.
        final Intent[] portal = new Intent[1];
        await(() -> (portal[0] = shadowOf(onboarding).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, portal[0].getAction());

        click(onboarding.findViewById(R.id.onboardingContinue));
        assertEquals(DashboardPage.class.getName(), shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
        assertTrue(onboarding.isFinishing());
    }

    @Test
    public void theProfileShowsTheSignedInFarmer() {
        User farmer = signIn();
        ProfilePage profile = open(ProfilePage.class, intent(ProfilePage.class));

        // Both profile fields must show exactly the values of the user that signIn returned.
        assertEquals(farmer.getEmailAddress(), ((TextView) profile.findViewById(R.id.profileEmail)).getText().toString());
        assertEquals(farmer.getFarmName(), ((TextView) profile.findViewById(R.id.profileFarm)).getText().toString());
    }
}
