/*
 * Starts a background service, then either plays a bundled splash video or skips it, and finally
 * opens the onboarding or dashboard page. The pref_disable_splash shared preference decides
 * whether the video plays, defaulting to a flag kept in this activity's private preferences. The
 * video's completion listener stores true for that preference before launching. Launching picks
 * onboarding only for a logged-in user whose farm has no pastures, and always finishes this
 * activity.
 */
package com.obnetec.app.activity;

import android.accounts.AccountManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.widget.VideoView;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.services.ReschedulerService;
import com.obnetec.app.domain.Domain;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.place.Pasture;

import javax.inject.Inject;

/**
 * A page that plays the splash video, then launches the app.
 */
public class SplashPage extends FragmentActivity {

    @Inject
    AccountManager accountManager;
    boolean isAnimRunning = false;

    public static final String RAW_RESOURCE_PATH = "android.resource://com.obnetec/raw/";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ObnetecApplication.get(this).inject(this);
        startService(new Intent(this, ReschedulerService.class));

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences privatePreferences = getPreferences(MODE_PRIVATE);
        final boolean ranBefore = privatePreferences.getBoolean(SplashPage.class.getSimpleName(), false);

        // To always display splash video regardless of logged in status, set pref_disable_splash to false
        final boolean disableSplash = sharedPreferences.getBoolean("pref_disable_splash", ranBefore);

        // When skipping, no layout is set; the activity only opens the next page and finishes.
        if (disableSplash) {
            launchApp();
        }
        else {
            setContentView(R.layout.splash_video);

            // isAnimRunning keeps the listener and playback from being set up twice while a video
            // is in progress; it is cleared on completion.
            if (isAnimRunning == false) {
                getWindow().setFormat(PixelFormat.UNKNOWN);

                isAnimRunning = true;
                final VideoView video = (VideoView) findViewById(R.id.videoView);

                video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override public void onCompletion(final MediaPlayer mp) {
                        isAnimRunning = false;

                        final boolean firstTimeView = sharedPreferences.getBoolean("pref_disable_splash", true);
                        if (firstTimeView) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("pref_disable_splash", true);
                            editor.apply();
                        }
                        launchApp();
                    }
                });

                // The URI is the package's raw-resource prefix followed by the numeric resource id
                // of the video.
                Uri uri = Uri.parse(RAW_RESOURCE_PATH + R.raw.obnetec_video);
                video.setVideoURI(uri);
                video.requestFocus();
                video.start();
            }
        }
    }

    private void launchApp() {
        ObnetecApplication application = ObnetecApplication.get(this);
        boolean accountExists = application.hasAccount();
        // Users without an account, or not logged in, go straight to the dashboard.
        if (accountExists && application.isLoggedIn()) {
            checkData(application.getLoggedInUser());
        } else {
            launchActivity(DashboardPage.class);
        }
    }

    private void checkData(final User user) {
        int pasturesCount = Domain.getCount(Pasture.class, user.getFarmName());
        // Zero pastures for the user's farm sends them to onboarding; any other count goes to the
        // dashboard.
        if (pasturesCount == 0) {
            launchActivity(OnboardingPage.class);
        } else {
            launchActivity(DashboardPage.class);
        }
    }

    private void launchActivity(final Class target) {
        final Intent intent = new Intent(this, target);
        startActivity(intent);
        // finish() removes the splash from the back stack, so Back does not return to it.
        finish();
    }
}
