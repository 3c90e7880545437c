/*
 * Stores user settings, flags, cached data and consent choices in Android SharedPreferences
 * through static get/set pairs, each keyed by one of the string constants below. Most pairs use
 * the preferences file named by R.string.PREFS. The first-start flag, the saved mixes, the reload
 * and red-alert flags and the two user ids use a separate file named by SHARED_PREF_UTILS, so a
 * value written to one file cannot be read through the other. Every method accepts a null Context:
 * setters then do nothing, and getters return the same fallback they use for a missing key, except
 * getReloadZenMixes. isFreshInstall works differently and inspects the app's internal file list
 * instead.
 */
package com.c25k2.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.c25k.reboot.utils.LogService;
import com.c25k2.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quamevio.sdk.models.Mix;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A stateless holder: every member is static and all state lives in the two preferences files, so
 * nothing needs to be set up before any method is called.
 */
public class Settings
{

	/**
	 * The log tag that isFreshInstall passes to LogService when it catches a failure.
	 */
	private final static String TAG = "Settings";

	/**
	 * The fallback that getWeight uses for a null context and for a missing key. It is read on
	 * each call, so reassigning it changes later fallbacks but never changes a weight already
	 * saved.
	 */
	public static float DEFAULT_KG = 79.4f;

	//Keys for shared preferences
	private static String SHARED_PREF_KEY_UI_SOUNDS = "uiSounds";
	/**
	 * These key strings are the stored identity of each value. Changing a string orphans data
	 * already saved under the old text, while renaming the Java constant has no effect on stored
	 * data.
	 */
	private static String SHARED_PREF_KEY_VOICE = "voice";
	private static String SHARED_PREF_KEY_BEEPS = "beeps";
	private static String SHARED_PREF_KEY_SLEEPS = "sleeps";
	private static String SHARED_PREF_KEY_VIBRATION = "vibration";
	private static String SHARED_PREF_KEY_TIPS = "tips";
	private static String SHARED_PREF_KEY_INTRO = "intro";
	private static String SHARED_PREF_KEY_10K_DIALOG = "10kdialog";
	private static String SHARED_PREF_KEY_VOLUME = "volume";
	private static String SHARED_PREF_KEY_UNITS = "units";
	private static String SHARED_PREF_KEY_WEIGHT = "weight";
	private static String SHARED_PREF_KEY_HEIGHT = "height";
    private static String SHARED_PREF_KEY_SENSITIVITY = "sensivitity";
	private static String SHARED_PREF_KEY_MORE_APPS = "more_apps";
	/**
	 * saveMoreApps writes this key through the same editor as SHARED_PREF_KEY_MORE_APPS, so the
	 * cached text and its timestamp are applied as a pair.
	 */
	private static String SHARED_PREF_KEY_MORE_APPS_TIMESTAMP = "more_apps_timestamp";
	private static String SHARED_PREF_KEY_IS_ENABLED = "is_enabled";
	private static String SHARED_PREF_KEY_UPDATE_INTERVAL = "update_interval";
	private static String SHARED_PREF_KEY_SHOW_ALERTS = "show_alerts";
	private static String SHARED_PREF_KEY_XMODE_IS_ENABLED = "xmode_is_enabled";
    private static String SHARED_PREF_KEY_EXERCISE_W6_D2 = "exercise_w6d2";
	private static String SHARED_PREF_KEY_PROGRESS_POSITION = "progress_position";
	private static String SHARED_PREF_KEY_APP_FIRST_START = "app_first_start";
	/**
	 * Holds the JSON array that Gson produces from the mix list. It lives in the SHARED_PREF_UTILS
	 * file, not the PREFS file.
	 */
	private static String SHARED_PREF_KEY_ZEN_MUSIC_SAVED_MIXES = "zen_music_mixes";
	private static String SHARED_PREF_KEY_ZEN_MUSIC_RELOAD = "zen_music_reload";
	private static String SHARED_PREF_KEY_ZEN_MUSIC_RED_ALERT = "zen_music_red_alert";
	private static String SHARED_PREF_KEY_RMR_EXTERNAL_USER_ID = "rmr_external_user_id";
	private static String SHARED_PREF_KEY_RMR_USER_ID = "rmr_user_id";
	/**
	 * Holds the boolean used by the ZenMusicSubscriptionActivated pair, in the PREFS file.
	 */
	private static String SHARED_PREF_KEY_ZEN_MUSIC_SUBSCRIPTION_VERSION = "zen_music_subscription";

	//Utils
	private static String SHARED_PREF_UTILS                                = "shared_pref_utils";
	/**
	 * Read and written in the PREFS file, not in the file named by SHARED_PREF_UTILS just above.
	 */
	private static String SHARED_PREF_USER_PROPERTY_FINISH_WK_1_D_3        = "finish_week_1_day_3";
	/**
	 * Also kept in the PREFS file. It is a single boolean and is not derived from the per-service
	 * int keys below.
	 */
	private static String SHARED_PREF_ALL_CONSENT_MANAGEMENT_TERMS_ACCEPTED = "all_terms_accepted";

	//Terms and Conditions
	private static String SHARED_PREF_FLURRY_TERMS = "terms_flurry";
	/**
	 * Each consent key holds an int, not a boolean. Getters fall back to -1, so callers can tell a
	 * choice that was never stored apart from the values they store; what those values mean is
	 * decided by the callers.
	 */
	private static String SHARED_PREF_LOCATION_TERMS = "terms_location";
	private static String SHARED_PREF_FIREBASE_CRASHLYTICS_TERMS = "terms_firebase_crashlytics";
	private static String SHARED_PREF_FIREBASE_ANALYTICS_TERMS = "terms_firebase_analytics";
	private static String SHARED_PREF_XMODE_TERMS = "terms_xmode";
	private static String SHARED_PREF_GOOGLE_FIT_TERMS = "terms_google_fit";
	private static String SHARED_PREF_GOOGLE_ANALYTICS_TERMS = "terms_google_analytics";
	private static String SHARED_PREF_APPIRATER_TERMS = "terms_appirater";


	/**
	 * Starts from the same value as the stored default, so a null context and a missing key both
	 * give true. Mode 0 is Context.MODE_PRIVATE.
	 */
	public static boolean getUiSounds(Context context)
	{
		boolean result = true;
		if (context != null)
		{
			// The file name comes from a string resource, so it needs a live context. That is why
			// every access sits inside the null check.
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			result = settings.getBoolean(SHARED_PREF_KEY_UI_SOUNDS, true);
		}
		return result;
	}

	/**
	 * apply() updates the in-memory values at once and writes to disk in the background. A getter
	 * called right afterwards sees the new value, but a failed disk write is never reported to the
	 * caller.
	 */
	public static void setUiSounds(Context context, boolean uiSounds)
	{
		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(SHARED_PREF_KEY_UI_SOUNDS, uiSounds);
			editor.apply();
		}
	}

	/**
	 * Follows the same pattern as getUiSounds: it returns true when the context is null or when
	 * voice was never set.
	 */
	public static boolean getVoice(Context context)
	{
		boolean result = true;
		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			result = settings.getBoolean(SHARED_PREF_KEY_VOICE, true);
		}
		return result;
	}

	public static void setVoice(Context context, boolean voice)
	{
		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(SHARED_PREF_KEY_VOICE, voice);
			editor.apply();
		}
	}

	/**
	 * Defaults to true, like the voice and UI-sound flags.
	 */
	public static boolean getBeeps(Context context)
	{
		boolean result = true;
		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			result = settings.getBoolean(SHARED_PREF_KEY_BEEPS, true);
		}
		return result;
	}

	public static void setBeeps(Context context, boolean beeps)
	{
		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(SHARED_PREF_KEY_BEEPS, beeps);
			editor.apply();
		}
	}

	/**
	 * Unlike the sound flags, this defaults to false, both for a null context and for a missing
	 * key.
	 */
	public static boolean getSleeps(Context context)
	{
		boolean result = false;
		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			result = settings.getBoolean(SHARED_PREF_KEY_SLEEPS, false);
		}
		return result;
	}

	public static void setSleeps(Context context, boolean sleeps)
	{
		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(SHARED_PREF_KEY_SLEEPS, sleeps);
			editor.apply();
		}
	}

	/**
	 * Defaults to true until setVibration stores false.
	 */
	public static boolean getVibration(Context context)
	{
		boolean result = true;
		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			result = settings.getBoolean(SHARED_PREF_KEY_VIBRATION, true);
		}
		return result;
	}

	public static void setVibration(Context context, boolean vibration)
	{
		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(SHARED_PREF_KEY_VIBRATION, vibration);
			editor.apply();
		}
	}

    /**
     * Defaults to true for a null context and for a missing key.
     */
    public static boolean getTips(Context context)
    {
        boolean result = true;
        if (context != null)
        {
           SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
            result = settings.getBoolean(SHARED_PREF_KEY_TIPS, true);
        }
        return result;
    }

    public static void setTips(Context context, boolean tips)
    {
        if (context != null)
        {
            SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(SHARED_PREF_KEY_TIPS, tips);
            editor.apply();
        }
    }

	/**
	 * Defaults to true, so it reads as set until setIntro stores false.
	 */
	public static boolean getIntro(Context context)
	{
		boolean result = true;
		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			result = settings.getBoolean(SHARED_PREF_KEY_INTRO, true);
		}
		return result;
	}

	public static void setIntro(Context context, boolean intro)
	{
		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(SHARED_PREF_KEY_INTRO, intro);
			editor.apply();
		}
	}

	/**
	 * Returns true only when the stored flag (default true) is set and Config.WORK_OUT_DATABASE is
	 * exactly "c10k.sqlite". With that database name and nothing stored, the result is true; after
	 * set10KDialog(context, false) it is false; with any other database name it is false whatever
	 * is stored. A null context skips the stored flag, so only the database name decides.
	 */
	public static boolean get10KDialog(Context context)
	{
		boolean result = true;
		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			boolean dialogEnabled = settings.getBoolean(SHARED_PREF_KEY_10K_DIALOG, true);
			// equals is case-sensitive, so a name that differs only in letter case counts as a
			// different database.
			result = dialogEnabled && Config.WORK_OUT_DATABASE.equals("c10k.sqlite");
		}
		else
		{
			result = Config.WORK_OUT_DATABASE.equals("c10k.sqlite");
		}
		return result;
	}

	/**
	 * Stores only the flag. get10KDialog checks the database name again on every read, so storing
	 * true cannot make it return true for another database.
	 */
	public static void set10KDialog(Context context, boolean tips)
	{
		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(SHARED_PREF_KEY_10K_DIALOG, tips);
			editor.apply();
		}
	}

	// A fresh install has no xml file matching the workout database name yet
	public static boolean isFreshInstall(Context context) {
		// Builds the target name by replacing every "sqlite" in Config.WORK_OUT_DATABASE with
		// "xml", so "c10k.sqlite" becomes "c10k.xml". It then compares that name, ignoring case,
		// with each name from context.fileList() and returns the negation of any match. A null
		// context, an empty list or a caught failure therefore all give true.
		boolean exist = false;
		if (context != null) {
			try {
				// fileList() lists the names of the private files in the app's internal files
				// directory.
				String[] files = context.fileList();
				for (String file : files) {
					if (file.equalsIgnoreCase(Config.WORK_OUT_DATABASE.replace("sqlite", "xml"))) {
						exist = true;
						break;
					}
				}
			} catch (Throwable e) {
				// Any Throwable, including errors, is only logged. exist keeps the value it had
				// reached, so a failure before a match reports a fresh install.
				LogService.log(TAG, e.getMessage());
			}
		}
		return !exist;
	}

	/**
	 * Falls back to 10 for a null context or a missing key. The stored int is returned unchecked,
	 * so its range is whatever setVolume was given.
	 */
	public static int getVolume(Context context)
	{
		int volume = 10;
		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			volume = settings.getInt(SHARED_PREF_KEY_VOLUME, 10);
		}
		return volume;
	}

	/**
	 * Stores the int as given; no clamping takes place here.
	 */
	public static void setVolume(Context context, int volume)
	{
		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt(SHARED_PREF_KEY_VOLUME, volume);
			editor.apply();
		}
	}

	/**
	 * A boolean that defaults to false. What true and false select is decided by the callers.
	 */
	public static boolean getUnits(Context context)
	{
		boolean result = false;
		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			result = settings.getBoolean(SHARED_PREF_KEY_UNITS, false);
		}
		return result;
	}

	public static void setUnits(Context context, boolean units)
	{
		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(SHARED_PREF_KEY_UNITS, units);
			editor.apply();
		}
	}

	/**
	 * Reads DEFAULT_KG at call time for both fallbacks: the null-context path and the missing-key
	 * default.
	 */
	public static float getWeight(Context context)
	{
		float weight = DEFAULT_KG;

		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			weight = settings.getFloat(SHARED_PREF_KEY_WEIGHT, DEFAULT_KG);
		}
		return weight;
	}

	/**
	 * Stores the value as given, with no range check. Once stored, it always takes the place of
	 * DEFAULT_KG in getWeight.
	 */
	public static void setWeight(Context context, float weight)
	{
		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putFloat(SHARED_PREF_KEY_WEIGHT, weight);
			editor.apply();
		}
	}

	/**
	 * Uses the fallback 170 for both a null context and a missing key. No unit conversion is
	 * applied here, even though getUnits exists.
	 */
	public static float getHeight(Context context)
	{
		float height = 170;
		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			height = settings.getFloat(SHARED_PREF_KEY_HEIGHT, 170);
		}
		return height;
	}

	public static void setHeight(Context context, float height)
	{
		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putFloat(SHARED_PREF_KEY_HEIGHT, height);
			editor.apply();
		}
	}

    /**
     * Defaults to 2 for both a null context and a missing key.
     */
    public static int getSensitivity(Context context)
    {
        int sensitivity = 2;
        if (context != null)
        {
            SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
            sensitivity = settings.getInt(SHARED_PREF_KEY_SENSITIVITY, 2);
        }
        return sensitivity;
    }

    public static void setSensitivity(Context context, int sensitivity)
    {
        if (context != null)
        {
            SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt(SHARED_PREF_KEY_SENSITIVITY, sensitivity);
            editor.apply();
        }
    }

	/**
	 * Returns an empty string, not null, when nothing is cached or the context is null, so callers
	 * can test isEmpty() directly.
	 */
	public static String getSavedMoreApps(Context context)
	{
		String more_apps = "";

		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			more_apps = settings.getString(SHARED_PREF_KEY_MORE_APPS, "");
		}
		return more_apps;
	}

	/**
	 * -1 means saveMoreApps has never run or no context was given. Any stored value comes back as
	 * given, in whatever unit the caller used.
	 */
	public static long getSavedMoreAppsTimestamp(Context context)
	{
		long timestamp = -1;

		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			timestamp = settings.getLong(SHARED_PREF_KEY_MORE_APPS_TIMESTAMP, -1);
		}
		return timestamp;
	}

    /**
     * Both keys go through one editor and one apply(), so the text and its timestamp are published
     * together. A later call overwrites both.
     */
    public static void saveMoreApps(Context context, String more_apps, long timestamp)
    {
        if (context != null)
        {
            SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(SHARED_PREF_KEY_MORE_APPS, more_apps);
	        editor.putLong(SHARED_PREF_KEY_MORE_APPS_TIMESTAMP, timestamp);
            editor.apply();
        }
    }

    /**
     * Defaults to false, so the alerts stay hidden until setShowingMoreAppsRedBubbleAlerts stores
     * true.
     */
    public static boolean showMoreAppsRedBubbleAlerts(Context context)
    {
        boolean result = false;
        if (context != null)
        {
            SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
            result = settings.getBoolean(SHARED_PREF_KEY_SHOW_ALERTS, false);
        }
        return result;
    }

    public static void setShowingMoreAppsRedBubbleAlerts(Context context, boolean showAlerts)
    {
        if (context != null)
        {
            SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(SHARED_PREF_KEY_SHOW_ALERTS, showAlerts);
            editor.apply();
		  }
	  }

	/**
	 * Defaults to false for both a null context and a missing key.
	 */
	public static boolean getIfXmodeIsEnabled(Context context)
	{
		boolean isEnabled = false;
		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			isEnabled = settings.getBoolean(SHARED_PREF_KEY_XMODE_IS_ENABLED, false);
		}
		return isEnabled;
	}

	public static void setIfXmodeIsEnabled(Context context, boolean isEnabled)
	{
		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(SHARED_PREF_KEY_XMODE_IS_ENABLED, isEnabled);
			editor.apply();
		}
	}

    /**
     * Defaults to false until setIfC10KExerciseWasUpdatedOnW6D2 stores true.
     */
    public static boolean getIfC10KExerciseWasUpdatedOnW6D2(Context context)
    {
        boolean result = false;
        if (context != null)
        {
            SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
            result = settings.getBoolean(SHARED_PREF_KEY_EXERCISE_W6_D2, false);
        }
        return result;
    }

    public static void setIfC10KExerciseWasUpdatedOnW6D2(Context context, boolean isUpdated)
    {
        if (context != null)
        {
            SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(SHARED_PREF_KEY_EXERCISE_W6_D2, isUpdated);
            editor.apply();
        }
    }

    /**
     * Returns -1 when nothing has been stored or the context is null. Any stored value, including
     * negative ones, comes back unchanged.
     */
    public static int getProgressPosition(Context context)
    {
        int position = -1;
        if (context != null)
        {
            SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
            position = settings.getInt(SHARED_PREF_KEY_PROGRESS_POSITION, -1);
        }
        return position;
    }

    public static void setProgressPosition(Context context, int progressPosition)
    {
        if (context != null)
        {
            SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt(SHARED_PREF_KEY_PROGRESS_POSITION, progressPosition);
            editor.apply();
        }
    }

	/**
	 * Always writes false, in the SHARED_PREF_UTILS file. This class has no way to write true
	 * again, so once this runs appFirstStart returns false until app data is cleared.
	 */
	public static void saveAppFirstStart(Context context)
	{
		if (context != null) {
			SharedPreferences sharedPrefs = context.getSharedPreferences(SHARED_PREF_UTILS, Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
			prefsEditor.putBoolean(SHARED_PREF_KEY_APP_FIRST_START, false);
			prefsEditor.apply();
		}
	}

	/**
	 * Reads the same file that saveAppFirstStart writes. It returns true when the key is absent or
	 * the context is null.
	 */
	public static boolean appFirstStart(Context context)
	{
		boolean result = true;
		if (context != null) {
			SharedPreferences sharedPrefs = context.getSharedPreferences(SHARED_PREF_UTILS, Context.MODE_PRIVATE);
			result = sharedPrefs.getBoolean(SHARED_PREF_KEY_APP_FIRST_START, true);
		}

		return result;
	}

	/**
	 * Kept in the PREFS file even though its key is listed with the SHARED_PREF_UTILS constants.
	 */
	public static boolean getFinishedWeek1Day3(Context context) {

		boolean result = false;
		if (context != null) {
			SharedPreferences finishedWeek1Day3 = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			result = finishedWeek1Day3.getBoolean(SHARED_PREF_USER_PROPERTY_FINISH_WK_1_D_3, false);
		}

		return result;
	}

	/**
	 * Stores the value in the PREFS file, the same one getFinishedWeek1Day3 reads.
	 */
	public static void setFinishedWeek1Day3(Context context, boolean finishedWeek1Day3) {

		if (context != null) {
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(SHARED_PREF_USER_PROPERTY_FINISH_WK_1_D_3, finishedWeek1Day3);
			editor.apply();
		}
	}

	/**
	 * Converts the whole list to one JSON string with a new Gson instance. This replaces the
	 * earlier stored list entirely rather than merging with it.
	 */
	public static void saveZenMusicMixes(Context context, ArrayList<Mix> mixes) {
		if (context != null) {
			SharedPreferences sharedPrefs = context.getSharedPreferences(SHARED_PREF_UTILS, Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
			Gson gson = new Gson();
			String jsonMixList = gson.toJson(mixes);
			prefsEditor.putString(SHARED_PREF_KEY_ZEN_MUSIC_SAVED_MIXES, jsonMixList);
			prefsEditor.apply();
		}
	}

	/**
	 * Parses the stored JSON back into mixes. The empty ArrayList created first is returned only
	 * when the context is null; otherwise the parse result replaces it.
	 */
	public static ArrayList<Mix> getZenMusicMixes(Context context) {
		ArrayList<Mix> mixesList = new ArrayList<>();
		if (context != null) {
			Gson gson = new Gson();
			SharedPreferences sharedPrefs = context.getSharedPreferences(SHARED_PREF_UTILS, Context.MODE_PRIVATE);
			String jsonPreferences = sharedPrefs.getString(SHARED_PREF_KEY_ZEN_MUSIC_SAVED_MIXES, "");
			// The anonymous subclass captures List<Mix> so that getType() reports the full generic
			// type. Gson needs this because type arguments are erased at run time and would
			// otherwise leave the element type unknown.
			Type type = new TypeToken<List<Mix>>(){}.getType();
			mixesList = gson.fromJson(jsonPreferences, type);
		}

		return mixesList;
	}

	/**
	 * Writes to the SHARED_PREF_UTILS file, the file getReloadZenMixes reads.
	 */
	public static void setReloadZenMixes(Context context, boolean reloadZenMixes) {

		if (context != null) {
			SharedPreferences sharedPrefs = context.getSharedPreferences(SHARED_PREF_UTILS, Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
			prefsEditor.putBoolean(SHARED_PREF_KEY_ZEN_MUSIC_RELOAD, reloadZenMixes);
			prefsEditor.apply();
		}
	}

	/**
	 * Returns true when the context is null. Otherwise it returns the stored flag, which reads as
	 * false until setReloadZenMixes has run.
	 */
	public static boolean getReloadZenMixes(Context context) {

		boolean result = true;
		if (context != null) {
			SharedPreferences sharedPrefs = context.getSharedPreferences(SHARED_PREF_UTILS, Context.MODE_PRIVATE);
			result = sharedPrefs.getBoolean(SHARED_PREF_KEY_ZEN_MUSIC_RELOAD, false);
		}

		return result;
	}

	/**
	 * Stored in the SHARED_PREF_UTILS file under the zen-music red-alert key.
	 */
	public static void setRMRRedAlertVisibility(Context context,  boolean redAlertVisibility) {
		if (context != null) {
			SharedPreferences sharedPrefs = context.getSharedPreferences(SHARED_PREF_UTILS, Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
			prefsEditor.putBoolean(SHARED_PREF_KEY_ZEN_MUSIC_RED_ALERT, redAlertVisibility);
			prefsEditor.apply();
		}
	}

	/**
	 * Defaults to true both for a missing key and for a null context.
	 */
	public static boolean getRMRRedAlertVisibility(Context context) {
		boolean result = true;
		if (context != null) {
			SharedPreferences sharedPrefs = context.getSharedPreferences(SHARED_PREF_UTILS, Context.MODE_PRIVATE);
			result = sharedPrefs.getBoolean(SHARED_PREF_KEY_ZEN_MUSIC_RED_ALERT, true);
		}
		return result;
	}

	/**
	 * Stores the string as given. Passing null to putString removes the key, so
	 * getRMRExternalUserId then returns its null default.
	 */
	public static void setRMRExternalUserId(Context context,  String externalUserId) {
		if (context != null) {
			SharedPreferences sharedPrefs = context.getSharedPreferences(SHARED_PREF_UTILS, Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
			prefsEditor.putString(SHARED_PREF_KEY_RMR_EXTERNAL_USER_ID, externalUserId);
			prefsEditor.apply();
		}
	}

	/**
	 * null means no id has been stored or the context is null, so callers must check for it before
	 * using the id.
	 */
	public static String getRMRExternalUserId(Context context) {
		String externalUserId = null;
		if (context != null) {
			SharedPreferences sharedPrefs = context.getSharedPreferences(SHARED_PREF_UTILS, Context.MODE_PRIVATE);
			externalUserId = sharedPrefs.getString(SHARED_PREF_KEY_RMR_EXTERNAL_USER_ID, null);
		}
		return externalUserId;
	}

	/**
	 * Written to the SHARED_PREF_UTILS file. A null id removes the key, as in
	 * setRMRExternalUserId.
	 */
	public static void setRMRUserId(Context context,  String userId) {
		if (context != null) {
			SharedPreferences sharedPrefs = context.getSharedPreferences(SHARED_PREF_UTILS, Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
			prefsEditor.putString(SHARED_PREF_KEY_RMR_USER_ID, userId);
			prefsEditor.apply();
		}
	}

	/**
	 * Returns null when no id is stored or the context is null.
	 */
	public static String getRMRUserId(Context context) {
		String userId = null;
		if (context != null) {
			SharedPreferences sharedPrefs = context.getSharedPreferences(SHARED_PREF_UTILS, Context.MODE_PRIVATE);
			userId = sharedPrefs.getString(SHARED_PREF_KEY_RMR_USER_ID, null);
		}
		return userId;
	}

    /**
     * Kept in the PREFS file, unlike the zen-music values above. It returns false when unset.
     */
    public static boolean getZenMusicSubscriptionActivated(Context context)
    {
        boolean result = false;
        if (context != null)
        {
            SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
            result = settings.getBoolean(SHARED_PREF_KEY_ZEN_MUSIC_SUBSCRIPTION_VERSION, false);
        }
        return result;
    }

    public static void setZenMusicSubscriptionActivated(Context context, boolean value)
    {
        if (context != null)
        {
            SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(SHARED_PREF_KEY_ZEN_MUSIC_SUBSCRIPTION_VERSION, value);
            editor.apply();
        }
    }

	/**
	 * Returns false until setConsentManagementTermsAccepted stores true. The per-service int
	 * values below are not consulted here.
	 */
	public static boolean getIfConsentManagementTermsIsAccepted(Context context)
	{
        boolean result = false;
        if (context != null)
        {
           SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
            result = settings.getBoolean(SHARED_PREF_ALL_CONSENT_MANAGEMENT_TERMS_ACCEPTED, false);
        }
        return result;
	}

	public static void setConsentManagementTermsAccepted(Context context, boolean isAccepted)
	{
		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(SHARED_PREF_ALL_CONSENT_MANAGEMENT_TERMS_ACCEPTED, isAccepted);
			editor.apply();
		}
	}

	/**
	 * Returns -1 when nothing is stored. Any other int is exactly what the matching setter stored.
	 */
	public static int getFirebaseCrashlyticsTermsAccepted(Context context)
	{
		int accepted = -1;
		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			accepted = settings.getInt(SHARED_PREF_FIREBASE_CRASHLYTICS_TERMS, -1);
		}
		return accepted;
	}

	/**
	 * Stores the int as given, without checking it against any set of allowed values.
	 */
	public static void setFirebaseCrashlyticsTermsAccepted(Context context, int isAccepted)
	{
		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt(SHARED_PREF_FIREBASE_CRASHLYTICS_TERMS, isAccepted);
			editor.apply();
		}
	}

	/**
	 * Has the same -1 fallback as the other consent getters, both for a null context and for a
	 * missing key.
	 */
	public static int getFirebaseAnalyticsTermsAccepted(Context context)
	{
		int accepted = -1;
		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			accepted = settings.getInt(SHARED_PREF_FIREBASE_ANALYTICS_TERMS, -1);
		}
		return accepted;
	}

	/**
	 * Stores the int unchanged in the PREFS file.
	 */
	public static void setFirebaseAnalyticsTermsAccepted(Context context, int isAccepted)
	{
		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt(SHARED_PREF_FIREBASE_ANALYTICS_TERMS, isAccepted);
			editor.apply();
		}
	}

	/**
	 * Returns -1 for a missing key or a null context; otherwise it returns the stored int.
	 */
	public static int getFlurryTermsAccepted(Context context)
	{
		int accepted = -1;
		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			accepted = settings.getInt(SHARED_PREF_FLURRY_TERMS, -1);
		}
		return accepted;
	}

	/**
	 * Stores the int unchanged, with no validation.
	 */
	public static void setFlurryTermsAccepted(Context context, int isAccepted)
	{
		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt(SHARED_PREF_FLURRY_TERMS, isAccepted);
			editor.apply();
		}
	}

	/**
	 * Uses the same -1 convention as the other consent getters.
	 */
	public static int getXModeTermsAccepted(Context context)
	{
		int accepted = -1;
		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			accepted = settings.getInt(SHARED_PREF_XMODE_TERMS, -1);
		}
		return accepted;
	}

	/**
	 * Stores the int unchanged. It has no link to the boolean read by getIfXmodeIsEnabled.
	 */
	public static void setXModeTermsAccepted(Context context, int isAccepted)
	{
		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt(SHARED_PREF_XMODE_TERMS, isAccepted);
			editor.apply();
		}
	}

    /**
     * Returns -1 when unset; otherwise it returns the stored int.
     */
    public static int getGoogleFitTermsAccepted(Context context)
    {
        int accepted = -1;
        if (context != null)
        {
            SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
            accepted = settings.getInt(SHARED_PREF_GOOGLE_FIT_TERMS, -1);
        }
        return accepted;
    }

    /**
     * Stores the int unchanged, with no validation.
     */
    public static void setGoogleFitTermsAccepted(Context context, int isAccepted)
    {
        if (context != null)
        {
            SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt(SHARED_PREF_GOOGLE_FIT_TERMS, isAccepted);
            editor.apply();
        }
    }

	/**
	 * Uses the same -1 fallback as the other consent getters.
	 */
	public static int getLocationTermsAccepted(Context context)
	{
		int accepted = -1;
		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			accepted = settings.getInt(SHARED_PREF_LOCATION_TERMS, -1);
		}
		return accepted;
	}

	/**
	 * Stores the int unchanged in the PREFS file.
	 */
	public static void setLocationTermsAccepted(Context context, int isAccepted)
	{
		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt(SHARED_PREF_LOCATION_TERMS, isAccepted);
			editor.apply();
		}
	}

	/**
	 * Returns -1 for a missing key or a null context.
	 */
	public static int getGoogleAnalyticsTermsAccepted(Context context)
	{
		int accepted = -1;
		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			accepted = settings.getInt(SHARED_PREF_GOOGLE_ANALYTICS_TERMS, -1);
		}
		return accepted;
	}

	/**
	 * Stores the int unchanged, with no validation.
	 */
	public static void setGoogleAnalyticsTermsAccepted(Context context, int isAccepted)
	{
		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt(SHARED_PREF_GOOGLE_ANALYTICS_TERMS, isAccepted);
			editor.apply();
		}
	}

	/**
	 * Uses the same -1 fallback as the other consent getters.
	 */
	public static int getAppiraterTermsAccepted(Context context)
	{
		int accepted = -1;
		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			accepted = settings.getInt(SHARED_PREF_APPIRATER_TERMS, -1);
		}
		return accepted;
	}

	/**
	 * Stores the int unchanged. A null context makes this a no-op, like every setter in this
	 * class.
	 */
	public static void setAppiraterTermsAccepted(Context context, int isAccepted)
	{
		if (context != null)
		{
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt(SHARED_PREF_APPIRATER_TERMS, isAccepted);
			editor.apply();
		}
	}
}
