/*
 * Records which more-apps items the user has viewed, as true booleans keyed by item name in a
 * private preferences file. getAlert returns false for unknown names and for a null context, and
 * saveAlert does nothing without a context.
 */
package com.c25k.reboot.moreApps;

import android.content.Context;
import android.content.SharedPreferences;

public class UtilsMoreAppsAlerts {
    private static final String SHARED_PREF = "c25k_alerts";

    public static void saveAlert(Context context, String name) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(name, true);
            editor.apply();
        }
    }

    public static boolean getAlert(Context context, String name) {
        if (context != null) {
            return context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE).getBoolean(name, false);
        } else {
            return false;
        }
    }
}
