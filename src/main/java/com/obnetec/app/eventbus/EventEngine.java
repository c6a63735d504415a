/*
 * Wraps one static Bus, created when the class loads, behind static register, unregister and post
 * methods that each log their argument before delegating. postDelayed posts the same object later
 * through an Android Handler.
 */
package com.obnetec.app.eventbus;

import android.os.Handler;
import android.util.Log;

public class EventEngine {

    private static Bus eventBus;


    static {
        eventBus = new Bus();
    }

    public static void register(Object obj) {
        Log.i("Obnetec", "EventEngine register ( " + obj + " )");
        eventBus.register(obj);
    }

    public static void unregister(Object obj) {
        Log.i("Obnetec", "EventEngine unregister ( " + obj + " )");
        eventBus.unregister(obj);
    }

    public static void post(Object obj) {
        Log.i("Obnetec", "EventEngine post ( " + obj + " )");
        eventBus.post(obj);
    }

    public static void postDelayed(final Object obj, final int delayInMillis) {
        Log.i("Obnetec", "EventEngine postDelayed ( " + obj + ", " + delayInMillis + " )");
        // The no-argument Handler binds to the calling thread's Looper, so postDelayed must be
        // called from a thread that has one, and the delayed post runs on that thread.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                eventBus.post(obj);
            }
        }, delayInMillis);
    }
}
