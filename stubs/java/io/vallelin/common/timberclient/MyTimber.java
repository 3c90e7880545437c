// Stand-in for the location SDK's logger (an outside SDK's internal): logs to android.util.Log.
package io.vallelin.common.timberclient;

import android.util.Log;

public class MyTimber {

    private static final String TAG = "XDK";

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }

    public static void w(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}
