/*
 * Registers alarms again for saved notification tasks when the service is created. onCreate loads
 * every NotificationTask saved for the logged-in user's farm. It then sets an RTC_WAKEUP alarm at
 * each task's firing time, sending the task's fields to NotificationTaskReceiver under extras keys
 * that Notifications also uses. Binding returns a LocalBinder, through which a caller in the same
 * process can reach the service instance.
 */
package com.obnetec.app.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.receiver.NotificationTaskReceiver;
import com.obnetec.domain.model.schedulable.NotificationTask;

import java.util.List;

public class ReschedulerService extends Service {
    public static final String TAG = "ObnetecRescheduler";
    IBinder mBinder = new LocalBinder();
    AlarmManager am;

    /**
     * Lets a bound client call getServerInstance and use this service directly instead of through
     * IPC.
     */
    public class LocalBinder extends Binder {
        public ReschedulerService getServerInstance() {
            return ReschedulerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        Log.i(TAG, "Reschueduling alarms");
        am = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
        // A logged-in user must exist at this point, because the user's farm name selects which
        // tasks are reloaded.
        List<NotificationTask> taskList = Domain.get(NotificationTask.class, ObnetecApplication.get(this).getLoggedInUser().getFarmName());
        //set the alarm for particular time
        Intent notification = new Intent(this, NotificationTaskReceiver.class);
        for (NotificationTask t : taskList) {
            notification.putExtra("TITLE", t.getTitle());
            notification.putExtra("MESSAGE", t.getMessage());
            notification.putExtra("CREATOR", t.getOwner());
            notification.putExtra("ID", t.getUuid());
            notification.putExtra("TENANT", t.getTenantId());
            notification.putExtra("ASSET_ID", t.getAssetId());
            notification.putExtra("ICON", t.getIcon());
            notification.putExtra("REPEATING", t.isRepeating());
            notification.putExtra("REPEATING_DELAY", t.getRepeatingDelay());
            notification.putExtra("FIRST_REPEAT_LAUNCH", t.getFirstRepeatDate());

            // one request code per task, so each task keeps its own alarm
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, t.getUuid().hashCode(), notification, 0);
            am.set(AlarmManager.RTC_WAKEUP, t.getFiringDate(), pendingIntent);
        }

    }

}
