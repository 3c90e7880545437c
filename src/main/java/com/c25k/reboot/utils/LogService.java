package com.c25k.reboot.utils;

import android.util.Log;

/**
 * The app's debug log. A null tag or message is written as "null".
 */
public class LogService {

    public static void log(String tag, String message) {
        Log.d(String.valueOf(tag), String.valueOf(message));
    }
}
