// Stand-in for the Flurry analytics SDK: tracks whether it was built and whether a session is open, and logs events locally; nothing is sent.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    private static boolean initialized;
    private static boolean logEnabled;
    private static int openSessions;
    private static final List<String> loggedEvents = new ArrayList<>();

    private FlurryAgent() {
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized boolean isSessionActive() {
        return openSessions > 0;
    }

    /**
     * Sessions nest: each start needs an end.
     */
    public static synchronized void onStartSession(Context context) {
        if (initialized) {
            openSessions++;
        }
    }

    public static synchronized void onEndSession(Context context) {
        if (openSessions > 0) {
            openSessions--;
        }
    }

    public static synchronized void logEvent(String eventId) {
        if (!initialized) {
            return;
        }
        loggedEvents.add(eventId);
        if (logEnabled) {
            Log.d(TAG, "event " + eventId);
        }
    }

    public static synchronized List<String> getLoggedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(loggedEvents));
    }

    public static class Builder {
        private boolean withLogEnabled = true;

        public Builder withLogEnabled(boolean enabled) {
            this.withLogEnabled = enabled;
            return this;
        }

        /**
         * apiKey is ignored here, while the real builder uses it to identify the app to Flurry.
         */
        public void build(Context context, String apiKey) {
            synchronized (FlurryAgent.class) {
                initialized = true;
                logEnabled = withLogEnabled;
            }
        }
    }
}
