package com.obnetec.app.util;

import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

/**
 * Timber tree that hands every log line to the crash reporter, and the exception too when one is
 * logged.
 */
public class CrashlyticsTree extends Timber.Tree {

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // Every priority, verbose and debug included, is passed to the crash reporter.
        Crashlytics.log(priority, tag, message);
        if (t != null) {
            // Sent as a separate non-fatal report, on top of the log line.
            Crashlytics.logException(t);
        }
    }
}
