/*
 * Checks, under Robolectric, what the application's start-up leaves in place: the database at the
 * declared schema version, the tablet data-sync address pointed at the local server port, a
 * preference service, one event bus that the injection graph also hands out, and a repeating sync
 * alarm.
 */
package com.obnetec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import java.lang.reflect.Field;

import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.rest.sync.RestSyncService;
import com.obnetec.app.services.ServiceProviders;
import com.obnetec.domain.persistence.Sprinkles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void onCreateBuildsTheDatabaseTheGraphTheBusAndTheSyncAlarm() throws Exception {
        ObnetecApplication app = (ObnetecApplication) RuntimeEnvironment.getApplication();

        assertEquals(ObnetecApplication.DATABASE_VERSION, Sprinkles.getDatabase().getVersion());
        // Integer.getInteger reads a system property, so the run must set localserver.port, or the
        // expected string ends in null.
        assertEquals("http://127.0.0.1:" + Integer.getInteger("localserver.port"), ServiceProviders.forTabletDataSync());
        assertNotNull(app.preferenceService);
        Bus bus = app.getEventbus();
        assertNotNull(bus);
        // The service is injected by hand and its private eventBus field is read back by
        // reflection, so assertSame proves that the graph gives out the same bus instance the
        // application holds.
        RestSyncService injected = new RestSyncService();
        app.inject(injected);
        Field eventBus = RestSyncService.class.getDeclaredField("eventBus");
        eventBus.setAccessible(true);
        assertSame(bus, eventBus.get(injected));

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm sync = shadowOf(alarms).getNextScheduledAlarm();
        // The alarm wakes the device and repeats hourly: 60 * 60 * 1000 = 3,600,000 ms.
        assertEquals(AlarmManager.RTC_WAKEUP, sync.getType());
        assertEquals(60 * 60 * 1000, sync.getIntervalMs());
    }
}
