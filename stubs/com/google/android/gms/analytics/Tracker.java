// Stand-in for Google Analytics' Tracker: accepts the settings and hits it is given and sends
// nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    Tracker() {
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void setClientId(String clientId) {
    }

    public void send(Map<String, String> hit) {
    }
}
