// Stand-in for the location SDK's log facade (an outside SDK's internal): logs to android.util.Log once XTH has planted it.
package io.vallelin.common;

import android.util.Log;

public class XT {

    private static final String TAG = "XT";

    /** Set by {@link XTH#plantIfDebuggingEnabled}; nothing is logged before. */
    static volatile boolean planted;

    public static void i(String message) {
        if (planted) {
            Log.i(TAG, message);
        }
    }

    public static void e(String message) {
        if (planted) {
            Log.e(TAG, message);
        }
    }

    public static void w(Throwable throwable) {
        if (planted) {
            Log.w(TAG, throwable);
        }
    }
}
