// Stand-in for the Sense360 SDK's entry point (an outside SDK no registry serves): records the start only.
package com.talvato.android.quinoa.lib;

import android.content.Context;
import android.util.Log;

/**
 * Entry point of the Sense360 SDK. Its back end is an outside analytics service, so here starting
 * only records that the SDK was started (preferences "sense360", key "started") and when; nothing
 * is collected or sent.
 */
public class Sense360 {

    private static final String TAG = "Sense360";
    private static final String PREFERENCES = "sense360";
    /** Result code of a successful start. */
    public static final int RESULT_STARTED = 0;

    /**
     * @param debug logs the start when true
     * @return {@link #RESULT_STARTED}
     */
    public static int start(Context context, boolean debug) {
        context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean("started", true)
                .putLong("started_at", System.currentTimeMillis())
                .apply();
        if (debug) {
            Log.d(TAG, "started");
        }
        return RESULT_STARTED;
    }
}
