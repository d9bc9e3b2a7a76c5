// Stand-in for the analytics SDK, which no registry serves: it hands out trackers that write
// their hits to the log.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final HashMap<String, Tracker> trackers = new HashMap<>();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new GoogleAnalytics();
        return instance;
    }

    public synchronized Tracker newTracker(String trackingId) {
        Tracker tracker = trackers.get(trackingId);
        if (tracker == null) {
            tracker = new Tracker(trackingId);
            trackers.put(trackingId, tracker);
        }
        return tracker;
    }
}
