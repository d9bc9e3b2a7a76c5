// Stand-in for the analytics SDK's tracker: each hit, with the screen set last, goes to the log
// under the tag "Tracker" instead of the analytics server.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public synchronized void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> sent = new TreeMap<>(hit);
        if (screenName != null)
            sent.put("screen", screenName);
        Log.i("Tracker", trackingId + " " + sent);
    }
}
