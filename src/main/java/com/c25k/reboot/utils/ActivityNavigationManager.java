package com.c25k.reboot.utils;

import android.app.Activity;
import android.content.Intent;

import com.c25k.reboot.caloriesdistanceupgrade.CaloriesDistanceUpgradeActivity;
import com.c25k.reboot.consentManagement.ConsentManagementActivity;
import com.c25k.reboot.database.models.Exercise;
import com.c25k.reboot.home.BaseActivity;
import com.c25k.reboot.home.MainActivity;
import com.c25k.reboot.intro.IntroPageActivity;
import com.c25k.reboot.moreApps.MoreAppsActivity;
import com.c25k.reboot.music.zenPowerMusic.chooseGenres.ChooseGenresActivity;
import com.c25k.reboot.settings.SettingsActivity;
import com.c25k.reboot.settings.utils.SettingsHelper;
import com.c25k.reboot.share.ShareActivity;
import com.c25k.reboot.tips.TipsScreenActivity;

/**
 * Opens the app's screens with the extras each of them reads.
 */
public class ActivityNavigationManager {

    private static final String TAG = ActivityNavigationManager.class.getSimpleName();

    /**
     * MainActivity handles these request codes in onActivityResult.
     */
    public static final int REQUEST_CODE_SHARE_SCREEN = 233;
    public static final int REQUEST_CODE_CHOOSE_GENRES = 234;

    private static final String FORUM_URL = "https://forums.trainer-company.example";

    public static void startHomeScreen(Activity activity, boolean showTips) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra(MainActivity.KEY_SHOW_TIPS_SCREEN, showTips);
        activity.startActivity(intent);
    }

    public static void startIntroScreen(Activity activity) {
        activity.startActivity(new Intent(activity, IntroPageActivity.class));
    }

    public static void startSettingsScreen(Activity activity) {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }

    /**
     * The tips screen shows the quote picked from the downloaded tips, when there is one.
     */
    public static void startTipsScreen(Activity activity) {
        Intent intent = new Intent(activity, TipsScreenActivity.class);
        if (BaseActivity.quote != null) {
            intent.putExtra(TipsScreenActivity.BUNDLE_KEY_TIPS_QUOTE, BaseActivity.quote);
        }
        activity.startActivity(intent);
    }

    /**
     * Opens the share screen for a finished exercise; the caller gets REQUEST_CODE_SHARE_SCREEN back.
     */
    public static void startShareScreen(Activity activity, Exercise exercise) {
        Intent intent = new Intent(activity, ShareActivity.class);
        if (exercise != null) {
            intent.putExtra(ShareActivity.KEY_FINISHED_EXERCISE_WEEK, exercise.getWeek());
            intent.putExtra(ShareActivity.KEY_FINISHED_EXERCISE_DAY, exercise.getDay());
            intent.putExtra(ShareActivity.KEY_EXERCISE_ID, exercise.getId());
            intent.putExtra(ShareActivity.KEY_UNLOCK_FOR_FREE, exercise.getIsUnlocked());
        }
        activity.startActivityForResult(intent, REQUEST_CODE_SHARE_SCREEN);
    }

    /**
     * Opens the upgrade screen. From the workout's calories tracker it also offers the unlock for
     * free. A request code of 0 or more asks for a result under that code.
     */
    public static void startCaloriesDistanceUpgradeDialog(Activity activity, boolean isCaloriesTracker,
                                                          int currentItemPosition, boolean showLastExercise) {
        LogService.log(TAG, "startCaloriesDistanceUpgradeDialog: calories tracker " + isCaloriesTracker
                + ", request " + currentItemPosition + ", last exercise " + showLastExercise);
        Intent intent = new Intent(activity, CaloriesDistanceUpgradeActivity.class);
        intent.putExtra(CaloriesDistanceUpgradeActivity.KEY_UNLOCK_FOR_FREE, isCaloriesTracker);
        if (currentItemPosition >= 0) {
            activity.startActivityForResult(intent, currentItemPosition);
        } else {
            activity.startActivity(intent);
        }
    }

    public static void startMoreAppsScreen(Activity activity) {
        activity.startActivity(new Intent(activity, MoreAppsActivity.class));
    }

    /**
     * The forum is a web site; it opens in the browser.
     */
    public static void startForumScreen(Activity activity) {
        SettingsHelper.followUs(FORUM_URL);
    }

    public static void startConsentManagementScreen(Activity activity) {
        activity.startActivity(new Intent(activity, ConsentManagementActivity.class));
    }

    /**
     * The caller gets REQUEST_CODE_CHOOSE_GENRES back when the genre picker closes.
     */
    public static void startChooseGenresScreen(BaseActivity activity) {
        activity.startActivityForResult(new Intent(activity, ChooseGenresActivity.class), REQUEST_CODE_CHOOSE_GENRES);
    }
}
