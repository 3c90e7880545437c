// Stand-in for Firebase Analytics: keeps events and user properties in memory and in the log; nothing is sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single shared instance records reports under its own lock.
 */
public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    /**
     * Kept in memory only, so it is on again at each process start, unlike Firebase, which keeps
     * this setting across app sessions.
     */
    private boolean collectionEnabled = true;
    private final Map<String, String> userProperties = new HashMap<>();
    private final List<String> loggedEvents = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    /**
     * Ignored while collection is off, as the service does.
     */
    public synchronized void setUserProperty(String name, String value) {
        if (!collectionEnabled) {
            return;
        }
        userProperties.put(name, value);
        Log.d(TAG, "user property " + name + " = " + value);
    }

    public synchronized void logEvent(String name, Bundle params) {
        if (!collectionEnabled) {
            return;
        }
        loggedEvents.add(name);
        Log.d(TAG, "event " + name + " " + params);
    }

    // Read-back for tests and debugging.

    public synchronized boolean isAnalyticsCollectionEnabled() {
        return collectionEnabled;
    }

    public synchronized Map<String, String> getUserProperties() {
        return Collections.unmodifiableMap(new HashMap<>(userProperties));
    }

    public synchronized List<String> getLoggedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(loggedEvents));
    }
}
