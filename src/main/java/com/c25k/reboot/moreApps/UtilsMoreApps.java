/*
 * Returns the more-apps plist text, refreshing it from the server at most once every two days and
 * otherwise reading the copy kept in shared preferences. Both the text and the time of the last
 * download attempt are stored there.
 */
package com.c25k.reboot.moreApps;

import com.c25k.reboot.utils.SharedPreferencesUtils;
import com.c25k.reboot.utils.Utils;

import java.util.Calendar;

public class UtilsMoreApps {

    /**
     * Returns the stored plist. A new copy is downloaded when online and at least two
     * days have passed. Returns null when nothing is stored.
     */
    public static String requestMoreAppsPlist() {
        long currentTimestamp = Calendar.getInstance().getTimeInMillis() / 1000;
        long lastTimestamp = SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_KEY_MORE_APPS_TIMESTAMP, -1l);

        String plist = null;
        // Timestamps are in seconds, and 2*24*60*60 = 172800, so a copy fetched 172801 s ago is
        // refreshed; a missing timestamp (-1) requests a download whenever a connection exists.
        boolean downloadNew = (lastTimestamp < 0 || (currentTimestamp - lastTimestamp > 2 * 24 * 60 * 60));
        if (downloadNew && Utils.hasNetworkConnection()) {
            String timestamp = "?t=" + currentTimestamp;
            String url = "https://www.moreapps.example/config/WSLMoreAppsData_C25K_Google.plist" + timestamp;

            // The query parameter varies with each request; if the read returns null, the
            // previously stored text is used instead.
            plist = Utils.readFile(url);
            if (plist != null)
                SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_KEY_MORE_APPS, plist);
            else
                plist = SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_KEY_MORE_APPS, "");
            // The timestamp is stored even when the download returns null, so a failed attempt
            // also waits two days before the next one.
            SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_KEY_MORE_APPS_TIMESTAMP, currentTimestamp);

        } else {
            plist = SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_KEY_MORE_APPS, "");
        }
        if (plist == null || plist.length() == 0)
            return null;
        return plist;
    }
}
