// Stand-in for the location data SDK's entry point (an outside SDK no registry serves): records the switch only.
package io.vallelin.locs;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * Entry point of the location data SDK. Its collection back end is an outside data service, so
 * here enabling or disabling only records the switch (preferences "xdk", key "enabled") for the
 * rest of the SDK to read; nothing is collected or sent.
 */
public class XDK {

    private static final String TAG = "XDK";
    private static final String PREFERENCES = "xdk";
    private static final String KEY_ENABLED = "enabled";

    public static void enable(Application application) {
        setEnabled(application, true);
    }

    public static void disable(Application application) {
        setEnabled(application, false);
    }

    private static void setEnabled(Application application, boolean enabled) {
        if (application == null) {
            return;
        }
        application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(KEY_ENABLED, enabled).apply();
        Log.i(TAG, enabled ? "enabled" : "disabled");
    }
}
