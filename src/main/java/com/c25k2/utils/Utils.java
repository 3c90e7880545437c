package com.c25k2.utils;

import android.app.Activity;
import android.view.WindowManager;

public class Utils {

    /**
     * Keeps the activity's screen on while alwaysOn is true; otherwise lets it sleep.
     */
    public static void setScreenAlwaysOn(boolean alwaysOn, Activity activity) {
        if (alwaysOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
