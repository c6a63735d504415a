/*
 * Handles alarm broadcasts for scheduled notification tasks. It reads the title, message, task id,
 * tenant, asset id, icon and repeat settings from the intent extras, looks up the stored
 * NotificationTask and posts a high-priority notification. That notification has a View action
 * that opens the farm explorer. One-shot tasks are then deleted. Repeating ones have their fire
 * count incremented and saved, and their alarm is re-armed with a PendingIntent rebuilt from the
 * task. createPendingIntentForTask writes the same extra keys that onReceive reads, so the two
 * must keep them in step.
 */
package com.obnetec.app.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import com.obnetec.R;
import com.obnetec.app.activity.TaskAndPaddockFarmExplorer;
import com.obnetec.app.domain.Domain;
import com.obnetec.domain.model.schedulable.NotificationTask;

import java.util.List;

public class NotificationTaskReceiver extends BroadcastReceiver {

  public static final String TAG = "NotificationTaskRece";

  @Override
  public void onReceive(Context context, Intent intent) {

    Log.e(TAG, "received notification");

    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    String title = intent.getStringExtra("TITLE");
    String message = intent.getStringExtra("MESSAGE");
    String uuid = intent.getStringExtra("ID");
    String tenant = intent.getStringExtra("TENANT");
    String assetId = intent.getStringExtra("ASSET_ID");

    // -1 marks a missing icon extra and is replaced by the launcher icon below.
    int iconRes = intent.getIntExtra("ICON", -1);

    boolean repeating = intent.getBooleanExtra("REPEATING", false);
    long repeatingInterval = intent.getLongExtra("REPEATING_DELAY", -1);
    long firstRepeat = intent.getLongExtra("FIRST_REPEAT_LAUNCH", -1);

      if (iconRes == -1 ) {
        iconRes = R.drawable.ic_launcher_medium;
      }

    Log.e(TAG, "ID:" + uuid);
    // The task is matched on its "_id" column within the tenant; with no match nothing is shown,
    // deleted or rescheduled.
    List<NotificationTask> tasks = Domain.get(NotificationTask.class, "_id", uuid, tenant);

    Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    Log.e(TAG, "Found:" + tasks.size());
    if (tasks.size() > 0) {
      NotificationTask ntask = tasks.get(0);
      // The vibration pattern waits 1s, then vibrates 1s, pauses 1s and vibrates 1s twice more.
      // BigTextStyle shows the whole message when the notification is expanded.
      Notification n = new Notification.Builder(context).setContentTitle(title)
          .setContentText(message).setSmallIcon(iconRes)
          .setPriority(Notification.PRIORITY_HIGH)
          .setSound(sound)
          .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
          .setStyle(new Notification.BigTextStyle().bigText(message))
          .addAction(R.drawable.ic_action_search_notification, "View", createOpenAssetPendingIntent(ntask, context))
          .build();

      // The notification id is the asset id's hash, so a later notification for the same asset
      // replaces this one instead of stacking.
      notificationManager.notify(assetId.hashCode(), n);

      // A one-shot task is deleted once shown, so a later broadcast with its id finds nothing.
      if (repeating == false) {
        ntask.delete(null);
      } else {
        // Returns null for any type other than the two period-expired kinds, which sends the task
        // to the delete branch.
        PendingIntent pendingIntent = createPendingIntentForTask(ntask, context);
        if (ntask != null && pendingIntent != null) {

          int timesFired = ntask.getTimesFired() + 1;
          ntask.setTimesFired(timesFired);
          ntask.save();

          AlarmManager alarmService = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
          // Re-arms from the stored first-repeat time and interval; both default to -1 when the
          // extras are absent.
          // A first-repeat time already passed is moved forward to the next interval after now.
          long now = System.currentTimeMillis();
          long triggerAt = firstRepeat;
          if (repeatingInterval > 0 && triggerAt <= now) {
            // For example, first=1000, interval=300 and now=1700 give (700/300+1)*300 = 900, so
            // the alarm fires at 1900.
            triggerAt += ((now - triggerAt) / repeatingInterval + 1) * repeatingInterval;
          }
          // The PendingIntent uses the same request code and target as the one already set, so
          // AlarmManager replaces that alarm rather than adding a second one.
          alarmService.setRepeating(AlarmManager.RTC_WAKEUP, triggerAt, repeatingInterval, pendingIntent);
        } else {
          // failed to create PendingIntent; give up
          ntask.delete(null);
        }
      }
    }

  }

  /**
   * Rebuilds the broadcast that fires this receiver for a task, carrying the extras onReceive
   * reads back. It returns null for any notification type not listed in the switch.
   */
  public PendingIntent createPendingIntentForTask(NotificationTask task, Context context) {

    PendingIntent returnPendingIntent = null;

    switch (task.getNotificationType()) {
      case WITHOLDING_PERIOD_EXPIRED:
      case ESI_PERIOD_EXPIRED:
        Intent intent = new Intent(context, NotificationTaskReceiver.class);
        intent.putExtra("TITLE", task.getTitle());
        intent.putExtra("MESSAGE", task.getMessage());
        intent.putExtra("CREATOR", task.getOwner());
        intent.putExtra("ID", task.getUuid());
        intent.putExtra("ASSET_ID", task.getAssetId());
        intent.putExtra("TYPE", task.getNotificationType().name());
        intent.putExtra("ICON", task.getIcon());
        intent.putExtra("REPEATING_DELAY", task.getRepeatingDelay());
        intent.putExtra("FIRST_REPEAT_LAUNCH", task.getFirstRepeatDate());
        intent.putExtra("REPEATING", task.isRepeating());
        // The request code is the hash of the notification UUID, the one its alarm was set with,
        // so each task re-arms its own PendingIntent with its own extras.
        returnPendingIntent = PendingIntent.getBroadcast(context, task.getUuid().hashCode(), intent, 0);
        break;
    }
    return returnPendingIntent;
  }

  /**
   * Carries the same task extras plus ASSET_TYPE to the explorer activity launched by the
   * notification's View action.
   */
  public PendingIntent createOpenAssetPendingIntent(NotificationTask task, Context context) {


    Intent intent = new Intent(context, TaskAndPaddockFarmExplorer.class);
    intent.putExtra("TITLE", task.getTitle());
    intent.putExtra("MESSAGE", task.getMessage());
    intent.putExtra("CREATOR", task.getOwner());
    intent.putExtra("ID", task.getUuid());
    intent.putExtra("ASSET_ID", task.getAssetId());
    intent.putExtra("ASSET_TYPE", task.getAssetType());
    intent.putExtra("TYPE", task.getNotificationType().name());
    intent.putExtra("ICON", task.getIcon());
    intent.putExtra("REPEATING_DELAY", task.getRepeatingDelay());
    intent.putExtra("FIRST_REPEAT_LAUNCH", task.getFirstRepeatDate());
    intent.putExtra("REPEATING", task.isRepeating());
    // The request code is the hash of the notification UUID, so each notification's View opens
    // the explorer with its own extras.
    return PendingIntent.getActivity(context, task.getUuid().hashCode(), intent, 0);

  }
}
