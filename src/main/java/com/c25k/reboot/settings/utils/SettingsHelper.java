/*
 * Static helpers behind a settings screen. They fill and show info dialogs through a builder the
 * caller supplies, and they launch share, store and web intents from the application context. They
 * also toggle keep-screen-on from a stored preference, ask before clearing all workout progress,
 * and reschedule or cancel reminders. Most methods reach strings and the package manager through
 * RunningApp.getApp(), so the application object must already exist. Every intent launch checks
 * resolveActivity first, and when no app can handle the intent it logs or shows a toast instead of
 * throwing.
 */
package com.c25k.reboot.settings.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.database.DatabaseHelper;
import com.c25k.reboot.home.BaseActivity;
import com.c25k.reboot.notification.LocalNotificationManager;
import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.utils.SharedPreferencesUtils;
import com.c25k.reboot.utils.SocialMediaUtils;
import com.c25k.reboot.utils.UserIdUtils;
import com.c25k.reboot.view.CustomAlertDialogBuilder;
import com.c25k.reboot.view.SimpleAlertDialogBuilder;

import io.realm.Realm;

public class SettingsHelper {

    private static final String TAG = SettingsHelper.class.getSimpleName();

    /**
     * Sets the title, the description, a privacy-policy link and the "v.<versionName>" label, then
     * shows the dialog. Both button callbacks are empty, so pressing OK triggers no extra action.
     */
    public static void showLegalDisclaimerDialog(CustomAlertDialogBuilder customAlertDialogBuilder) {
        customAlertDialogBuilder.setTitle(RunningApp.getApp().getString(R.string.text_legal_disclaimer));
        customAlertDialogBuilder
                .setDescription(RunningApp.getApp().getString(R.string.text_legal_disclaimer_description));
        customAlertDialogBuilder.setLink("http://www.trainer-company.example/privacy-policy/", "http://www.trainer-company.example/privacy-policy/");
        // Receives "" when the package lookup fails, so the builder gets an empty label rather
        // than null.
        customAlertDialogBuilder.setAppVersion(getAppVersion());
        customAlertDialogBuilder.setButton(RunningApp.getApp().getString(R.string.text_ok),
                new CustomAlertDialogBuilder.DialogClickListener() {
            @Override
            public void onPositiveButtonClicked() {
                // Do nothing
            }

            @Override
            public void onNegativeButtonClicked() {
                // Do nothing
            }
        });
        customAlertDialogBuilder.showDialog();
    }

    /**
     * Looks up the app's own package, so a versionName of "2.1" gives "v.2.1". It returns "" when
     * there is no package manager or the lookup throws NameNotFoundException, so it never returns
     * null.
     */
    private static String getAppVersion() {
        PackageManager packageManager = RunningApp.getApp().getPackageManager();
        if (packageManager != null) {
            try {
                // Flags 0 asks for no optional PackageInfo data, because only versionName is read.
                PackageInfo packageInfo = packageManager
                        .getPackageInfo(RunningApp.getApp().getPackageName(), 0);
                return "v." + packageInfo.versionName;
            }
            catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Builds the same kind of dialog as the disclaimer, but the link label comes from a string
     * resource and null is passed where the disclaimer passes a version string.
     */
    public static void showSupportDialog(CustomAlertDialogBuilder customAlertDialogBuilder) {
        customAlertDialogBuilder.setTitle(RunningApp.getApp().getString(R.string.text_support_title));
        customAlertDialogBuilder
                .setDescription(RunningApp.getApp().getString(R.string.text_support_description));
        customAlertDialogBuilder.setLink(RunningApp.getApp().getString(R.string.text_support_faq),
                "http://forums.trainer-company.example/topic/2277-frequently-asked-questions/");
        customAlertDialogBuilder.setAppVersion(null);
        customAlertDialogBuilder.setButton(RunningApp.getApp().getString(R.string.text_ok),
                new CustomAlertDialogBuilder.DialogClickListener() {
            @Override
            public void onPositiveButtonClicked() {
                // Do nothing
            }

            @Override
            public void onNegativeButtonClicked() {
                // Do nothing
            }
        });
        customAlertDialogBuilder.showDialog();
    }

    // Start Share Methods

    public static void shareApp() {
        // Fills text_share_text positionally with five values in this order: the app name with its
        // store link for this package id, three social URLs and the forum URL. The subject is
        // filled with the app type.
        String shareSubject = RunningApp.getApp()
                .getString(R.string.text_share_subject,
                        RunningApp.getApp().getString(R.string.text_app_type));
        String shareText = RunningApp.getApp()
                .getString(R.string.text_share_text,
                        RunningApp.getApp().getString(R.string.text_app_name) + " (https://play.google.com/store/apps/details?id=" + RunningApp.getApp().getPackageName() + ")",
                        SocialMediaUtils.getFacebookWebPageUrl(), SocialMediaUtils.getTwitterUrl(),
                        SocialMediaUtils.getInstagramUrl(), "https://forums.trainer-company.example");
        LogService.log(TAG, "Share text " + shareText);
        // A null address makes startShareIntent leave out EXTRA_EMAIL, so the receiving app picks
        // the recipient.
        startShareIntent(null, shareSubject, shareText);
    }

    public static void sendFeedback() {
        // The feedback body is filled with the app name, a fixed version string, the device model
        // and manufacturer, the OS release and the external user id, in that order.
        String shareText = RunningApp.getApp()
                .getString(R.string.text_feedback_text,
                        "C25K\u2122 - 5K Trainer PRO", "107.22",
                        Build.MODEL + " " + Build.MANUFACTURER, Build.VERSION.RELEASE, UserIdUtils.getExternalUserId());
        // A non-empty address makes startShareIntent add it as EXTRA_EMAIL.
        startShareIntent("contactus@trainer-company.example",
                RunningApp.getApp().getString(R.string.text_feedback_subject), shareText);
    }

    /**
     * Sends a plain-text ACTION_SEND without a chooser, so the system decides which app or
     * resolver handles it.
     */
    private static void startShareIntent(String supportEmail, String shareSubject, String shareText) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The intent is started from the application context, not an Activity, and Android
        // requires FLAG_ACTIVITY_NEW_TASK for that.
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        // EXTRA_EMAIL expects a String array. A null or empty address skips it.
        if (!TextUtils.isEmpty(supportEmail)) {
            sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{supportEmail});
        }
        // resolveActivity returns null when no app can handle the intent. Calling startActivity in
        // that case would throw ActivityNotFoundException, so the method only logs.
        if (sendIntent.resolveActivity(RunningApp.getApp().getPackageManager()) != null) {
            RunningApp.getApp().startActivity(sendIntent);
        } else {
            LogService.log(TAG, "No share client is installed!");
        }
    }

    /**
     * Opens the store page for this app's own package id. When nothing handles the VIEW intent,
     * the user sees nothing and the case is only logged.
     */
    public static void rateUs() {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + RunningApp.getApp().getPackageName());
        sendIntent.setData(uri);
        if (sendIntent.resolveActivity(RunningApp.getApp().getPackageManager()) != null) {
            RunningApp.getApp().startActivity(sendIntent);
        } else {
            LogService.log(TAG, "No web opening client is installed");
        }
    }

    /**
     * Opens the given URL as is. A SecurityException from the launch is logged, and a missing
     * handler shows a long toast.
     */
    public static void followUs(String url) {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        sendIntent.setData(Uri.parse(url));
        if (sendIntent.resolveActivity(RunningApp.getApp().getPackageManager()) != null) {
            try {
                RunningApp.getApp().startActivity(sendIntent);
            } catch (SecurityException ex) {
                LogService.log(TAG, ex.getLocalizedMessage());
            }
        } else {
            Toast.makeText(RunningApp.getApp(), "There is no web client installed.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Tries the given URL first. Only when nothing resolves it does the method fall back to
     * SocialMediaUtils.getFacebookWebPageUrl(), and only when that also fails to resolve does it
     * log and show a toast. A SecurityException on the first launch is logged and does not trigger
     * the fallback.
     */
    public static void shareWithFacebook(String url) {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        sendIntent.setData(Uri.parse(url));
        if (sendIntent.resolveActivity(RunningApp.getApp().getPackageManager()) != null) {
            try {
                RunningApp.getApp().startActivity(sendIntent);
            } catch (SecurityException ex) {
                LogService.log(TAG, "followUs ex: " + ex);
            }
        } else {
            // Reuses the same intent and replaces only its data, so the action and the NEW_TASK
            // flag carry over.
            sendIntent.setData(Uri.parse(SocialMediaUtils.getFacebookWebPageUrl()));
            if (sendIntent.resolveActivity(RunningApp.getApp().getPackageManager()) != null) {
                try {
                    RunningApp.getApp().startActivity(sendIntent);
                } catch (SecurityException ex) {
                    LogService.log(TAG, ex.getLocalizedMessage());
                }
            } else {
                LogService.log(TAG, "No web opening client is installed");
                Toast.makeText(RunningApp.getApp(), "There is no web client installed.", Toast.LENGTH_LONG).show();
            }
        }
    }

    // End Share Methods

    public static void setScreenAlwaysOn(Activity activity) {
        // A null or finishing activity is skipped. Otherwise the "sleeps" preference, read as
        // false when unset, adds or clears FLAG_KEEP_SCREEN_ON on this activity's window only, so
        // each screen has to call this again after the preference changes.
        if (activity != null && !activity.isFinishing()) {
            if (SharedPreferencesUtils.getInstance().get("sleeps", false)) {
                LogService.log(TAG, "Enable screen always on");
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                LogService.log(TAG, "Disable screen always on");
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * Shows a warning dialog, and only its positive button resets the workouts. The realm is used
     * when the user confirms, not when this method runs, so it must stay open until the dialog is
     * answered.
     */
    public static void resetAllExercises(final Realm realm, BaseActivity baseActivity) {
        SimpleAlertDialogBuilder.showAlertDialog(baseActivity,
                RunningApp.getApp().getString(R.string.text_warning),
                RunningApp.getApp().getString(R.string.text_reset_all_progress),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes the dialog before the database work starts.
                        dialog.dismiss();
                        DatabaseHelper.resetAllWorkouts(realm);
                    }
                }, null);
    }

    /**
     * Call this after REMINDER_STATUS changes. An unset preference counts as off.
     */
    public static void setReminder(Context context) {
        // With reminders on, all notifications are set up again. With them off, only the
        // workout notification is cancelled.
        if (SharedPreferencesUtils.getInstance().get("REMINDER_STATUS", false)) {
            LocalNotificationManager.setupAllNotifications(context);
        } else {
            LocalNotificationManager.cancelNotification(context, LocalNotificationManager.WORKOUT_NOTIFICATION_ID);
        }
    }

}
