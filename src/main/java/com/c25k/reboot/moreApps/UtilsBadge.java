package com.c25k.reboot.moreApps;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.c25k.reboot.utils.LogService;

/**
 * Shows the more-apps alert count as a badge on the launcher icon. Launchers that support badges
 * listen for the BADGE_COUNT_UPDATE broadcast naming the app's launcher activity; others ignore it.
 */
public class UtilsBadge {

    private static final String TAG = UtilsBadge.class.getSimpleName();
    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    /**
     * A count of 0 or less removes the badge.
     */
    public static void setBadge(Context context, int count) {
        if (context == null) {
            return;
        }
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName launcher = launchIntent != null ? launchIntent.getComponent() : null;
        if (launcher == null) {
            LogService.log(TAG, "no launcher activity, badge not set");
            return;
        }
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", launcher.getPackageName());
        intent.putExtra("badge_count_class_name", launcher.getClassName());
        context.sendBroadcast(intent);
    }

    public static void clearBadge(Context context) {
        setBadge(context, 0);
    }
}
