// Stand-in for the location SDK's saved log (an outside SDK's internal): logs, and keeps the last line per tag in SharedPreferences (long- and short-lived files).
package io.vallelin.common.timberclient;

import android.content.Context;
import android.util.Log;

public class XLogSavePrefs {

    public static void longT(Context context, String tag, String message) {
        save(context, "xm_log_long", tag, message);
    }

    public static void shortT(Context context, String tag, String message) {
        save(context, "xm_log_short", tag, message);
    }

    private static void save(Context context, String file, String tag, String message) {
        Log.i(tag, message);
        context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE).edit()
                .putString(tag, System.currentTimeMillis() + " " + message)
                .apply();
    }
}
