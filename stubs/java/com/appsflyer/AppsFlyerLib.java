// Stand-in for the AppsFlyer attribution SDK: keeps its started/stopped state and the tracked events in memory; nothing is sent.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyerLib";

    private static AppsFlyerLib instance;

    private String devKey;
    private boolean trackingStopped = true;
    private final List<String> trackedEvents = new ArrayList<>();

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public synchronized AppsFlyerLib init(String devKey, Context context) {
        this.devKey = devKey;
        return this;
    }

    /**
     * Starts tracking; needs init first.
     */
    public synchronized void startTracking(Application application) {
        if (devKey == null) {
            Log.d(TAG, "startTracking: not initialised");
            return;
        }
        trackingStopped = false;
    }

    public synchronized void stopTracking(boolean isTrackingStopped, Context context) {
        trackingStopped = isTrackingStopped;
    }

    public synchronized boolean isTrackingStopped() {
        return trackingStopped;
    }

    public synchronized void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        if (trackingStopped) {
            return;
        }
        // Only the event name is kept, and only while tracking runs; the real SDK sends the event
        // with its values to AppsFlyer's servers.
        trackedEvents.add(eventName);
        Log.d(TAG, "event " + eventName + " " + eventValues);
    }

    public synchronized List<String> getTrackedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(trackedEvents));
    }
}
