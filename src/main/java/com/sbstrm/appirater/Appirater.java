package com.sbstrm.appirater;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Asks the user to rate the app in the store, once the app was launched often enough over enough
 * days (integers appirator_launches_until_prompt / appirator_days_until_prompt; "maybe" asks again
 * after appirator_days_before_reminding days). The dialog has three steps: appirater1 asks how the
 * user likes the app; "love it" leads to appirater2 (rate now, maybe later, no thanks), "hate it"
 * and "it's OK" lead to appirater3 (send us your opinion, not now). The answers are kept in the
 * preferences "appirater".
 */
public class Appirater {

    /** Name shown in the dialog; the string appirator_app_title when not set. */
    public static String appName;
    /** Store link, "%s" standing for the package name; the string appirator_market_url when not set. */
    public static String marketLink;

    private static final String PREFERENCES = "appirater";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_FIRST_LAUNCH = "date_firstlaunch";
    private static final String KEY_REMINDER_PRESSED = "date_reminder_pressed";
    private static final String KEY_DONT_SHOW_AGAIN = "dontshowagain";
    private static final String KEY_RATE_CLICKED = "rateclicked";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /**
     * Counts a launch and shows the rate dialog when it is due. In test mode (bool
     * appirator_test_mode) the dialog is shown on every launch.
     */
    public static void appLaunched(Context context) {
        Resources resources = context.getResources();
        boolean testMode = resources.getBoolean(R.bool.appirator_test_mode);
        SharedPreferences prefs = preferences(context);
        if (!testMode && (alreadyRated(context) || alreadyRefused(context))) {
            return;
        }

        long now = System.currentTimeMillis();
        long launchCount = prefs.getLong(KEY_LAUNCH_COUNT, 0) + 1;
        long firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, 0);
        if (firstLaunch == 0) {
            firstLaunch = now;
        }
        prefs.edit().putLong(KEY_LAUNCH_COUNT, launchCount).putLong(KEY_FIRST_LAUNCH, firstLaunch).apply();

        long reminderPressed = prefs.getLong(KEY_REMINDER_PRESSED, 0);
        boolean due = launchCount >= resources.getInteger(R.integer.appirator_launches_until_prompt)
                && now >= firstLaunch + resources.getInteger(R.integer.appirator_days_until_prompt) * DAY_MS
                && (reminderPressed == 0 || now >= reminderPressed + resources.getInteger(R.integer.appirator_days_before_reminding) * DAY_MS);
        if (testMode || due) {
            showRateDialog(context, null);
        }
    }

    public static boolean alreadyRated(Context context) {
        return preferences(context).getBoolean(KEY_RATE_CLICKED, false);
    }

    public static boolean alreadyRefused(Context context) {
        return preferences(context).getBoolean(KEY_DONT_SHOW_AGAIN, false);
    }

    /**
     * Shows the first step of the rate dialog. context must be an Activity. onDismissListener (may
     * be null) is called when the last step closes.
     */
    public static void showRateDialog(Context context, DialogInterface.OnDismissListener onDismissListener) {
        Dialog dialog = newDialog(context, R.layout.appirater1, null);
        ((TextView) dialog.findViewById(R.id.message)).setText(context.getString(R.string.rate_message, name(context)));
        dialog.findViewById(R.id.love).setOnClickListener(v -> {
            dialog.dismiss();
            showRateStep(context, onDismissListener);
        });
        View.OnClickListener toOpinion = v -> {
            dialog.dismiss();
            showOpinionStep(context, onDismissListener);
        };
        dialog.findViewById(R.id.hate).setOnClickListener(toOpinion);
        dialog.findViewById(R.id.ok).setOnClickListener(toOpinion);
        dialog.show();
    }

    private static void showRateStep(Context context, DialogInterface.OnDismissListener onDismissListener) {
        Dialog dialog = newDialog(context, R.layout.appirater2, onDismissListener);
        ((TextView) dialog.findViewById(R.id.love_message)).setText(context.getString(R.string.love_message, name(context)));
        dialog.findViewById(R.id.sure).setOnClickListener(v -> {
            preferences(context).edit().putBoolean(KEY_RATE_CLICKED, true).apply();
            String link = String.format(marketLink != null ? marketLink : context.getString(R.string.appirator_market_url), context.getPackageName());
            open(context, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            dialog.dismiss();
        });
        dialog.findViewById(R.id.maybe).setOnClickListener(v -> {
            remindLater(context);
            dialog.dismiss();
        });
        dialog.findViewById(R.id.no_thanks).setOnClickListener(v -> {
            preferences(context).edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).apply();
            dialog.dismiss();
        });
        dialog.show();
    }

    private static void showOpinionStep(Context context, DialogInterface.OnDismissListener onDismissListener) {
        Dialog dialog = newDialog(context, R.layout.appirater3, onDismissListener);
        ((TextView) dialog.findViewById(R.id.send_us)).setText(context.getString(R.string.opinion_message, name(context)));
        dialog.findViewById(R.id.send).setOnClickListener(v -> {
            // A user who sent an opinion is not asked to rate again.
            preferences(context).edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).apply();
            Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            mail.putExtra(Intent.EXTRA_SUBJECT, name(context));
            open(context, mail);
            dialog.dismiss();
        });
        dialog.findViewById(R.id.not_now).setOnClickListener(v -> {
            remindLater(context);
            dialog.dismiss();
        });
        dialog.show();
    }

    private static Dialog newDialog(Context context, int layout, DialogInterface.OnDismissListener onDismissListener) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setOnDismissListener(onDismissListener);
        return dialog;
    }

    private static void remindLater(Context context) {
        preferences(context).edit().putLong(KEY_REMINDER_PRESSED, System.currentTimeMillis()).apply();
    }

    private static void open(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            android.util.Log.w("Appirater", "nothing handles " + intent);
        }
    }

    private static String name(Context context) {
        return appName != null ? appName : context.getString(R.string.appirator_app_title);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
