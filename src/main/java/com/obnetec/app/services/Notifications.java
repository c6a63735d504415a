/*
 * Saves a notification task and sets a one-shot wake-up alarm that sends the task's details to
 * NotificationTaskReceiver at its firing time. The full overload builds and saves the task, then
 * copies its fields into Intent extras. The short overload fills in non-repeating defaults. The
 * task is saved before the alarm is set, so ReschedulerService can later reload it from storage by
 * the same farm name and register it again.
 */
package com.obnetec.app.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.notification.NotificationType;
import com.obnetec.app.receiver.NotificationTaskReceiver;
import com.obnetec.domain.model.schedulable.NotificationTask;

import java.util.UUID;

import org.joda.time.DateTime;

public class Notifications {

    /**
     * notificationDate must be non-null, because its millis become the firing time; repeatAt may
     * be null.
     */
    public static void scheduleNotification(Context context,
                                            NotificationType type, String assetId, String title,
                                            String message, int icon, DateTime notificationDate, String creator,
                                            boolean repeating, DateTime repeatAt, long repeatInterval) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        NotificationTask task = new NotificationTask();
        task.setMessage(message);
        task.setOwner(creator);
        task.setTitle(title);
        task.setIcon(icon);
        task.setAssetId(assetId);
        task.setNotificationType(type);
        task.setRepeating(repeating);
        task.setRepeatingDelay(repeatInterval);
        // A null repeatAt is stored as 0, the same value the short overload produces.
        task.setFirstRepeatDate(repeatAt != null ? repeatAt.getMillis() : 0);
        // The logged-in user's farm name becomes the tenant, which scopes the task when tasks are
        // later loaded per farm.
        task.setTenantId(ObnetecApplication.get(context).getLoggedInUser().getFarmName());

        // A fresh random UUID on each call gives every task its own identity, even when all other
        // fields match.
        task.setUuid(UUID.randomUUID().toString());
        task.setFiringDate(notificationDate.getMillis());

        task.save();

        //set the alarm for particular time
        Intent notification = new Intent(context, NotificationTaskReceiver.class);
        notification.putExtra("TITLE", task.getTitle());
        notification.putExtra("MESSAGE", task.getMessage());
        notification.putExtra("CREATOR", task.getOwner());
        notification.putExtra("ID", task.getUuid());
        notification.putExtra("TENANT", task.getTenantId());
        notification.putExtra("ICON", task.getIcon());
        notification.putExtra("ASSET_ID", task.getAssetId());
        notification.putExtra("ASSET_TYPE", task.getAssetType());
        notification.putExtra("REPEATING", task.isRepeating());
        notification.putExtra("REPEATING_DELAY", task.getRepeatingDelay());
        notification.putExtra("FIRST_REPEAT_LAUNCH", task.getFirstRepeatDate());
        notification.putExtra("TYPE", task.getNotificationType().name());

        // The UUID's hash is the request code, so separate tasks get separate pending intents
        // instead of one replacing another; RTC_WAKEUP fires on wall-clock time and wakes the
        // device.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, task.getUuid().hashCode(), notification, 0);
        am.set(AlarmManager.RTC_WAKEUP, task.getFiringDate(), pendingIntent);
    }

    /**
     * Schedules a single non-repeating notification: repeating is false, there is no first repeat
     * date and the interval is 0.
     */
    public static void scheduleNotification(Context context,
                                            NotificationType type, String assetId, String title,
                                            String message, int icon, DateTime notificationDate, String creator) {
        scheduleNotification(context, type, assetId, title, message, icon, notificationDate, creator, false, null, 0);
    }
}
