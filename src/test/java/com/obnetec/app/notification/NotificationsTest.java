/*
 * Drives notification scheduling end to end under Robolectric. Notifications.scheduleNotification
 * arms an alarm on the shadowed AlarmManager. The fire helper sends that alarm's PendingIntent and
 * drains the main looper. The tests then read the shadowed NotificationManager and the stored
 * NotificationTask rows. The before method signs in a user whose farm name is the tenant key the
 * task queries use, and it cancels every armed alarm so each test sees only its own.
 */
package com.obnetec.app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.activity.SplashPage;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.services.Notifications;
import com.obnetec.app.services.ReschedulerService;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.schedulable.NotificationTask;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private ObnetecApplication app;
    private AlarmManager alarmManager;
    /**
     * Shadow view of alarmManager. It lists what is armed, and cancels made through the real
     * manager are dropped from it.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void signIn() {
        app = ObnetecApplication.get(RuntimeEnvironment.getApplication());
        User farmer = new User();
        farmer.setUuid("farmer");
        farmer.setEmailAddress("farmer@example.com");
        // The farm name is the tenant key later passed to Domain.get, so stored tasks are read
        // back under it.
        farmer.setFarmName("QABC1234");
        app.signInUser(farmer, "token");
        // Any alarm already armed is cancelled so getNextScheduledAlarm points at the alarm the
        // test itself arms.
        alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        alarms = shadowOf(alarmManager);
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarmManager.cancel(alarm.operation);
        }
    }

    /** J10: the withholding alarm DrenchDialog schedules fires, the notification is shown, the one-off task is gone. */
    @Test
    public void scheduledWithholdingAlarmShowsTheNotification() throws Exception {
        // The alarm's trigger time must equal these millis exactly, so the scheduler passes the
        // time through unchanged.
        DateTime when = new DateTime().plusDays(3);
        Notifications.scheduleNotification(app, NotificationType.WITHOLDING_PERIOD_EXPIRED, "mob-1", "Mob Notification",
                "The with holding period has ended", R.drawable.ic_action_notification_alarm_white, when, "farmer@example.com");

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(when.getMillis(), alarm.getTriggerAtMs());
        fire(alarm);

        // The notification id is the asset id's hash code, so the mob id alone finds what was
        // shown.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification("mob-1".hashCode());
        assertNotNull(shown);
        assertEquals("The with holding period has ended", shadowOf(shown).getContentText());
        // A one-off task is removed once it fires, so no NotificationTask is left for the tenant.
        assertTrue(Domain.get(NotificationTask.class, "QABC1234").isEmpty());
    }

    /** Repeating withholding notifications stay stored, count the firing and are each re-armed, as their own, at the repeat time. */
    @Test
    public void repeatingWithholdingNotificationIsReArmed() throws Exception {
        // Both mobs share this repeat time, and every re-armed alarm must trigger at it with a
        // one-day interval.
        DateTime repeatAt = new DateTime().plusDays(4);
        // Two mobs are scheduled and fired in turn. Their re-armed alarms must both remain, each
        // keeping its own ASSET_ID extra.
        for (String mob : new String[] {"mob-3", "mob-4"}) {
            Notifications.scheduleNotification(app, NotificationType.WITHOLDING_PERIOD_EXPIRED, mob, "Mob Notification",
                    "Still withheld", R.drawable.ic_action_notification_alarm_white, new DateTime().plusDays(3), "farmer@example.com",
                    true, repeatAt, AlarmManager.INTERVAL_DAY);
            fire(alarms.getNextScheduledAlarm());
        }

        // Only the first stored task is checked. After its one firing, its count reads 1.
        NotificationTask stored = Domain.get(NotificationTask.class, "QABC1234").get(0);
        assertEquals(1, stored.getTimesFired());
        // A sorted set makes the asserted string independent of the order the shadow lists alarms
        // in.
        java.util.Set<String> reArmed = new java.util.TreeSet<>();
        for (ShadowAlarmManager.ScheduledAlarm again : alarms.getScheduledAlarms()) {
            assertEquals(repeatAt.getMillis(), again.getTriggerAtMs());
            assertEquals(AlarmManager.INTERVAL_DAY, again.getIntervalMs());
            // The saved intent of each alarm carries the asset id, which is what tells the two
            // re-armed alarms apart.
            reArmed.add(shadowOf(again.operation).getSavedIntent().getStringExtra("ASSET_ID"));
        }
        assertEquals("[mob-3, mob-4]", reArmed.toString());
    }

    /** J11: the launcher starts the rescheduler, which re-arms the stored task's alarm so it is shown when it fires. */
    @Test
    public void reschedulerStartedByTheLauncherReArmsStoredAlarms() throws Exception {
        // Setting up the launcher starts services. The loop pops started intents until it finds
        // ReschedulerService's, or leaves null when none remain.
        Robolectric.buildActivity(SplashPage.class).setup();
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !ReschedulerService.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull(started);

        Notifications.scheduleNotification(app, NotificationType.ESI_PERIOD_EXPIRED, "mob-2", "Mob Notification",
                "The ESI has ended", R.drawable.ic_action_notification_alarm_white, new DateTime().plusDays(1), "farmer@example.com");
        alarmManager.cancel(alarms.getNextScheduledAlarm().operation); // the device restarts: alarms are gone

        // Creating the service with the launcher's own intent replays the restart. The
        // notification that follows the firing shows the stored task was armed again.
        Robolectric.buildService(ReschedulerService.class, started).create();
        fire(alarms.getNextScheduledAlarm());

        assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification("mob-2".hashCode()));
    }

    /**
     * Sends the PendingIntent, then idles the main looper so the component it targets has run
     * before the caller asserts.
     */
    private static void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
