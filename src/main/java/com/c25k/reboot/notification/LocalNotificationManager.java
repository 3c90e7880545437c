/*
 * Builds and posts the app's local notifications and schedules reminder alarms.
 * getUserNotification returns a workout notification without posting it; its title, text and tap
 * action can be overridden by the type in the shared BaseActivity.notificationSettingsData.
 * showNotification posts a plain reminder under a caller-chosen ID. setupAllNotifications
 * schedules three broadcasts to NotificationReceiver through AlarmManager, each keyed by its own
 * request code, and cancelNotification removes a scheduled alarm by that same code. On Android O
 * and later, getUserNotification and showNotification both register the silent, high-importance
 * channel first.
 */
package com.c25k.reboot.notification;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import android.support.v4.app.NotificationCompat;

import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.database.models.Task;
import com.c25k.reboot.home.BaseActivity;
import com.c25k.reboot.home.MainActivity;
import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.utils.Utils;
import com.c25k.reboot.workout.WorkoutUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class LocalNotificationManager {
    private static final String TAG = LocalNotificationManager.class.getSimpleName();
    /**
     * These request codes also identify the alarms, so cancelNotification must get the same value
     * that setupAllNotifications used.
     */
    public static final int WORKOUT_NOTIFICATION_ID = 2032;
    private static final int CURRENT_TASK_NOTIFICATION_ID = 2031;
    private static final int THREE_DAYS_NOTIFICATION_ID = 2033;
    private static final int TEN_DAYS_NOTIFICATION_ID = 2034;

    /**
     * Sets both the delay before the first weekly reminder and its repeat interval: 7 ×
     * INTERVAL_DAY = 604,800,000 ms.
     */
    private static final int NR_OF_DAYS_FOR_REMINDING_THE_USER = 7;
    static final String NOTIFICATION_MESSAGE = "NOTIFICATION_MESSAGE";
    static final String NOTIFICATION_REQUEST_CODE = "NOTIFICATION_REQUEST_CODE";

    public static Notification getUserNotification(Context context, String message, int selectedExerciseId, double distance) {
        LogService.log(TAG, "Notification message: " + message + " selectedExerciseId: " + selectedExerciseId);
        Intent intentToOpen = new Intent(context, MainActivity.class);
        intentToOpen.putExtra("KEY_IS_WORKOUT_STARTED", true);
        intentToOpen.putExtra("KEY_SELECTED_EXERCISE_ID", selectedExerciseId);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent, and
        // its extras are overwritten with the latest exercise ID.
        PendingIntent intent = PendingIntent.getActivity(context, 0, intentToOpen,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                createChannel(notificationManager);
            }
        }

        String title = "C25K\u2122 - 5K Trainer PRO";
        // With no settings data or an empty type, the default title and the caller's message are
        // kept; a type other than the two handled below behaves like "standard".
        if (BaseActivity.notificationSettingsData != null && !TextUtils.isEmpty(BaseActivity.notificationSettingsData.getType())) {
            String type = BaseActivity.notificationSettingsData.getType();
            switch (type) {
                case "standard":
                    break;
                case "withCalories":
                    String text;
                    // Pro builds compute calories and distance from the distance argument. Other
                    // builds fall back to the remotely supplied extra text, which may be an empty
                    // string.
                    if (Utils.isProVersionOfTheApp()) {
                        String distanceValue = WorkoutUtils.getWorkoutDistance(distance);
                        String caloriesValue = WorkoutUtils.getFormattedCalories(distance);
                        text = RunningApp.getApp().getString(R.string.text_notification_calories_and_distance, caloriesValue, distanceValue);
                    } else {
                        text = BaseActivity.notificationSettingsData.getNotificationExtraText();
                    }
                    // the original message moves to the title, the extra text becomes the content
                    title = message;
                    message = text;
                    break;
                case "withApp":
                    String workoutPromotedAppExtraText = BaseActivity.notificationSettingsData.getWorkoutPromotedAppExtraText();
                    String workoutPromotedAppExtraContent = BaseActivity.notificationSettingsData.getWorkoutPromotedAppExtraContent();
                    String workoutPromotedAppUrl = BaseActivity.notificationSettingsData.getWorkoutPromotedAppUrl();

                    // The promotion replaces title, text and tap action only when a URL is present
                    // and at least one of text or content is non-empty. Otherwise the workout
                    // defaults stay.
                    if (!TextUtils.isEmpty(workoutPromotedAppExtraText) || !TextUtils.isEmpty(workoutPromotedAppExtraContent)) {
                        if (!TextUtils.isEmpty(workoutPromotedAppUrl)) {
                            title = workoutPromotedAppExtraText;
                            message = workoutPromotedAppExtraContent;
                            // Tapping then opens the URL through a VIEW intent instead of
                            // returning to MainActivity.
                            intent = PendingIntent.getActivity(context, 0, new Intent("android.intent.action.VIEW", Uri.parse(workoutPromotedAppUrl)), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        }
                    }
                    break;
            }
        }

        String channelId = RunningApp.getApp().getString(R.string.default_notification_channel_id);
        // Empty strings become null so the system leaves that line out instead of showing a blank
        // one. autoCancel false keeps the notification after it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setAutoCancel(false)
                .setContentTitle(TextUtils.isEmpty(title) ? null : title)
                .setContentText(TextUtils.isEmpty(message) ? null : message)
                .setContentIntent(intent)
                .setSmallIcon(R.mipmap.ic_notification);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(RunningApp.getApp().getString(R.string.default_notification_channel_id));
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        } else {
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }
        return builder.build();
    }

    /**
     * An empty message posts nothing, as happens for tasks that buildNotificationMessage does not
     * recognise. requestCode serves as both the PendingIntent request code and the notification
     * ID, so each code keeps its own notification and a repeat call with that code replaces it.
     */
    static void showNotification(Context context, String message, int requestCode, boolean autoCancel) {
        LogService.log(TAG, "showNotification() called with: context = [" + context + "], message = [" + message + "], notificationId = [" + requestCode + "]");
        if (!TextUtils.isEmpty(message))  {
            Intent intentToOpen = new Intent(context, MainActivity.class);
            // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity forward instead
            // of stacking a new copy.
            intentToOpen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent intent = PendingIntent.getActivity(context, requestCode, intentToOpen,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = buildNotification(context, autoCancel, message, intent);

            if (notificationManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    createChannel(notificationManager);
                }
                notificationManager.notify(requestCode, builder.build());
            }
        }
    }

    private static NotificationCompat.Builder buildNotification(Context context, boolean autoCancel, String message, PendingIntent intent) {
        // Builders before O ignore the channel, so the empty ID has no effect there.
        String channelId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = context.getString(R.string.default_notification_channel_id);
        }
        // BigTextStyle lets long reminder text expand instead of being cut to one line. Unlike the
        // workout notification, auto-cancel is chosen by the caller.
        return new NotificationCompat.Builder(context, channelId).setAutoCancel(autoCancel)
                .setContentTitle("C25K\u2122 - 5K Trainer PRO")
                .setContentText(message)
                .setContentIntent(intent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message));
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static void createChannel(NotificationManager notificationManager) {
        String channelId = RunningApp.getApp().getString(R.string.default_notification_channel_id);
        String channelName = "C25K\u2122 - 5K Trainer PRO";
        // High importance lets the notification show as heads-up, and the null sound makes the
        // channel silent. Registering an existing ID again does not reset settings the user
        // changed, so each posting path can call this every time.
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setSound(null, null);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * Returns 10:00:00 local time, seven days from today. Calendar is lenient by default, so an
     * overflowing day rolls into the next month: on January 28 the day becomes 35, which gives
     * February 4. Milliseconds are carried over from the current time.
     */
    private static long get7DaysNotificationAlertTime() {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));

        //set new date in the calendar
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + NR_OF_DAYS_FOR_REMINDING_THE_USER);

        //specific time for the notification date
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        return calendar.getTimeInMillis();

    }

    private static long get3DaysNotificationAlertTime() {
        // These are plain offsets from now, not tied to a time of day: 3 × 24 × 3600 × 1000 =
        // 259,200,000 ms, and ten days gives 864,000,000 ms.
        return System.currentTimeMillis() + 3 * 24 * 3600 * 1000;
    }

    private static long get10DaysNotificationAlertTime() {
        return System.currentTimeMillis() + 10 * 24 * 3600 * 1000;
    }

    public static void setupAllNotifications(Context context) {
        // The 3-day and 10-day reminders fire once, and only the 7-day one repeats weekly. Calling
        // this again replaces each alarm rather than adding one, because AlarmManager swaps out
        // the alarm for a matching PendingIntent.
        setAppNotification(context, THREE_DAYS_NOTIFICATION_ID, get3DaysNotificationAlertTime(), false);
        setAppNotification(context, TEN_DAYS_NOTIFICATION_ID, get10DaysNotificationAlertTime(), false);
        setAppNotification(context, WORKOUT_NOTIFICATION_ID, get7DaysNotificationAlertTime(), true);
    }

    /**
     * @param requestCode identify the notification that can be canceled using this unique request code
     */
    private static void setAppNotification(Context context, int requestCode, long time, boolean repeat) {
        LogService.log(TAG, "setAppNotification() called with: context = [" + context + "], requestCode = [" + requestCode + "] time: " + time);
        Intent notificationIntent = new Intent(context, NotificationReceiver.class);
        notificationIntent.putExtra(NOTIFICATION_MESSAGE, RunningApp.getApp().getString(R.string.text_remind_user));
        notificationIntent.putExtra(NOTIFICATION_REQUEST_CODE, requestCode);
        // Without FLAG_UPDATE_CURRENT, an existing PendingIntent for this request code is returned
        // with the extras it was first created with.
        PendingIntent intent = PendingIntent.getBroadcast(context, requestCode,
                notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            if (repeat) {
                // The repeating alarm uses RTC, so on a sleeping device it is delivered at the
                // next wake. The one-shot alarms use RTC_WAKEUP and wake the device.
                alarmManager.setRepeating(AlarmManager.RTC, time, AlarmManager.INTERVAL_DAY * NR_OF_DAYS_FOR_REMINDING_THE_USER, intent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, time, intent);
            }
        }
    }

    /**
     * @param requestCode     cancel notification that was set with this request code.
     */
    public static void cancelNotification(Context context, int requestCode) {
        LogService.log(TAG, "cancelNotification() called with: context = [" + context + "], requestCode = [" + requestCode + "]");
        // No extras are needed to match. PendingIntent lookup compares action, component and
        // request code but not extras, so this finds the one created in setAppNotification.
        Intent notificationIntent = new Intent(context, NotificationReceiver.class);
        PendingIntent intent = PendingIntent.getBroadcast(context, requestCode,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(intent);
        }
        // Cancelling the PendingIntent itself removes it from the system, so the next
        // setAppNotification for this code builds a fresh one. A notification already on screen
        // stays.
        intent.cancel();
    }

    public static String buildNotificationMessage(Task task) {
        String message = "";
        // Chinese localization uses a running prompt without the count. Other locales insert
        // task.getCount() into the text.
        boolean isChineseLocalization = Utils.isChineseLocalization();
        // A null task, an empty name or an unlisted name leaves the message empty.
        if (task != null && !TextUtils.isEmpty(task.getName())) {
            switch (task.getName()) {
                case "warmup":
                    message = RunningApp.getApp().getString(R.string.text_begin_your_warmup);
                    break;
                case "cooldown":
                    message = RunningApp.getApp().getString(R.string.text_begin_your_cooldown);
                    break;
                case "jogging":
                    if (isChineseLocalization) {
                        message = RunningApp.getApp().getString(R.string.text_start_running);
                    } else {
                        message = RunningApp.getApp().getString(R.string.text_begin_running, task.getCount());
                    }
                    break;
                case "walking":
                    message = RunningApp.getApp().getString(R.string.text_start_walking);
                    break;
                case "cross":
                case "cross-train":
                    message = RunningApp.getApp().getString(R.string.text_begin_cross_trainer);
                    break;
            }
        }

        LogService.log(TAG, "Message for notification: " + message);
        return message;
    }
}
