// Stand-in for the Chartboost SDK's static calls, which no registry serves: no network is
// reached. After startWithAppId, caching a location keeps an interstitial for it until it is
// shown; the delegate hears each step as it would from the SDK.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    private static final Set<String> cache = new HashSet<>();
    private static ChartboostDelegate delegate;
    private static String appId;
    private static CBLogging.Level loggingLevel = CBLogging.Level.NONE;

    /**
     * The signature is ignored here, while the SDK uses it with the app id to start its session.
     */
    public static synchronized void startWithAppId(Activity activity, String id, String signature) {
        appId = id;
        cache.clear();
    }

    public static void setLoggingLevel(CBLogging.Level level) {
        loggingLevel = level;
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    /**
     * Empty here, while the SDK uses these lifecycle calls to follow the activity.
     */
    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static synchronized boolean hasInterstitial(String location) {
        return cache.contains(location);
    }

    public static void cacheInterstitial(String location) {
        if (appId == null) {
            if (delegate != null)
                delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.SESSION_NOT_STARTED);
            return;
        }
        if (delegate != null && !delegate.shouldRequestInterstitial(location))
            return;
        synchronized (Chartboost.class) {
            cache.add(location);
        }
        log("cached " + location);
        if (delegate != null)
            delegate.didCacheInterstitial(location);
    }

    public static void showInterstitial(String location) {
        boolean cached;
        synchronized (Chartboost.class) {
            cached = cache.contains(location);
        }
        if (!cached) {
            if (delegate != null)
                delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
            return;
        }
        if (delegate != null && !delegate.shouldDisplayInterstitial(location))
            return;
        synchronized (Chartboost.class) {
            cache.remove(location);
        }
        log("shown " + location);
        if (delegate != null)
            delegate.didDisplayInterstitial(location);
    }

    private static void log(String message) {
        if (loggingLevel != CBLogging.Level.NONE)
            Log.i("Chartboost", message);
    }
}
