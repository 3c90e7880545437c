/*
 * Handles a broadcast by reading a notification id and message from the intent, then either
 * showing that notification or cancelling it, depending on the stored reminder setting.
 */
package com.c25k.reboot.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.utils.SharedPreferencesUtils;

public class NotificationReceiver extends BroadcastReceiver {

    private static final String TAG = NotificationReceiver.class.getSimpleName();


    @Override
    public void onReceive(Context context, Intent intent) {
        LogService.log(TAG, "onReceive() called with: context = [" + context + "], intent = [" + intent + "]");
        // The workout id is the fallback, so an intent without a request code still targets the
        // workout notification.
        int reminderForCaseDefault = LocalNotificationManager.WORKOUT_NOTIFICATION_ID;
        if (intent.hasExtra(LocalNotificationManager.NOTIFICATION_REQUEST_CODE)) {
            reminderForCaseDefault = intent.getIntExtra(LocalNotificationManager.NOTIFICATION_REQUEST_CODE, LocalNotificationManager.WORKOUT_NOTIFICATION_ID);
        }

        // A missing preference reads as false, so reminders stay off until the setting is saved as
        // on.
        boolean remindUserStatus = SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.REMINDER_STATUS, false);
        if (remindUserStatus) {
            // An intent without a message extra yields an empty message rather than null.
            String message = intent.hasExtra(LocalNotificationManager.NOTIFICATION_MESSAGE) ? intent.getStringExtra(LocalNotificationManager.NOTIFICATION_MESSAGE) : "";
            LocalNotificationManager.showNotification(context, message, reminderForCaseDefault, true);
        } else {
            // Cancelling uses the same id the show path would use, so a disabled reminder clears
            // that notification.
            LocalNotificationManager.cancelNotification(context, reminderForCaseDefault);
        }
    }
}
