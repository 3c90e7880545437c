/*
 * Reads and writes the app's settings in one private preferences file, through one instance tied
 * to the current application object. Typed get and set overloads wrap the plain keys; a get that
 * finds a value of another type logs it and returns the default instead of throwing. Mix lists and
 * the share item are stored as Gson JSON strings and parsed again on each read, giving null when
 * the data is absent or unreadable. Height and weight are floats, read together with their
 * defaults.
 */
package com.c25k.reboot.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.c25k.reboot.RunningApp;
import com.c25k.reboot.share.ShareSettingItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quamevio.sdk.models.Mix;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The app's settings, kept in one private preferences file of the application context. A key
 * holds one type; a getter returns its default when nothing of that type is stored.
 */
public class SharedPreferencesUtils {

    private static final String TAG = SharedPreferencesUtils.class.getSimpleName();

    /**
     * Changing this name points every read at a different, empty file.
     */
    private static final String PREFERENCES_NAME = "shared_pref_utils";

    // Settings screen switches. Some are also read elsewhere through the literal key.
    public static final String VOICES_STATUS = "voice";
    public static final String BEEPS_STATUS = "beeps";
    public static final String VIBRATE_STATUS = "vibration";
    public static final String REMINDER_STATUS = "REMINDER_STATUS";
    public static final String TIPS_STATUS = "tips";
    public static final String UI_SOUND_FX_STATUS = "uiSounds";
    public static final String ALWAYS_ON_STATUS = "sleeps";
    public static final String SHARED_PREF_KEY_UNITS = "units";

    // App state
    public static final String IS_FIRST_LAUNCH = "app_first_start";
    public static final String SKIN_TYPE = "SKIN_TYPE";
    public static final String SHUFFLE_MUSIC = "shuffle_music";
    public static final String TIPS_REGISTERED = "tips_registered";
    public static final String SHARED_PREF_KEY_SHOW_ALERTS = "show_alerts";
    public static final String SHARED_PREF_KEY_GRADUATE_DIALOG = "10kdialog";
    public static final String SHARED_PREF_KEY_MORE_APPS = "more_apps";
    public static final String SHARED_PREF_KEY_MORE_APPS_TIMESTAMP = "more_apps_timestamp";
    public static final String SHARED_PREF_KEY_XMODE_IS_ENABLED = "xmode_is_enabled";
    public static final String SHARED_PREF_USER_PROPERTY_FINISH_WK_1_D_3 = "finish_week_1_day_3";
    public static final String SHARED_PREF_LIKE_US_ON_FACEBOOK = "like_us_on_facebook";
    public static final String SHARED_PREF_FOLLOW_US_ON_TWITTER = "follow_us_on_twitter";
    public static final String SHARED_PREF_FOLLOW_US_ON_INSTAGRAM = "follow_us_on_instagram";

    // Music service
    public static final String SHARED_PREF_KEY_ZEN_MUSIC_RELOAD = "zen_music_reload";
    public static final String SHARED_PREF_KEY_ZEN_MUSIC_RED_ALERT = "zen_music_red_alert";
    public static final String SHARED_PREF_KEY_ZEN_MUSIC_SUBSCRIPTION_ACTIVATED = "zen_music_subscription";
    public static final String SHARED_PREF_KEY_RMR_EXTERNAL_USER_ID = "rmr_external_user_id";
    public static final String SHARED_PREF_KEY_RMR_USER_ID = "rmr_user_id";
    /**
     * Private: these keys are written only as JSON, through the mix methods.
     */
    private static final String SHARED_PREF_KEY_ZEN_MUSIC_MIXES = "zen_music_mixes";
    private static final String SHARED_PREF_KEY_ZEN_MUSIC_FAVORITE_MIXES = "zen_music_favorite_mixes";

    // Share screen settings fetched from the server
    private static final String SHARED_PREF_KEY_SHARE_SETTINGS_ITEM = "share_settings_item";

    // Body measures used for calories and distance
    private static final String SHARED_PREF_KEY_HEIGHT = "height";
    private static final String SHARED_PREF_KEY_WEIGHT = "weight";
    /**
     * Used when no height or weight is stored, or when a stored value is not a float.
     */
    private static final float DEFAULT_HEIGHT_CM = 170f;
    private static final float DEFAULT_WEIGHT_KG = 79.4f;

    // Consent. The terms keys hold ints: -1 no choice saved, 0 refused, 1 accepted.
    public static final String SHARED_PREF_ALL_CONSENT_MANAGEMENT_TERMS_ACCEPTED = "all_terms_accepted";
    public static final String SHARED_PREF_SHOW_NEW_CONSENT_FOR_NON_EU_USERS = "show_new_consent_for_non_eu_users";
    public static final String SHARED_PREF_APPIRATER_TERMS = "terms_appirater";
    public static final String SHARED_PREF_APPSFLYER_TERMS = "terms_appsflyer";
    public static final String SHARED_PREF_FACEBOOK_TERMS = "terms_facebook";
    public static final String SHARED_PREF_FIREBASE_ANALYTICS_TERMS = "terms_firebase_analytics";
    public static final String SHARED_PREF_FIREBASE_CRASHLYTICS_TERMS = "terms_firebase_crashlytics";
    public static final String SHARED_PREF_FLURRY_TERMS = "terms_flurry";
    public static final String SHARED_PREF_GOOGLE_ANALYTICS_TERMS = "terms_google_analytics";
    public static final String SHARED_PREF_GOOGLE_FIT_TERMS = "terms_google_fit";
    public static final String SHARED_PREF_XMODE_TERMS = "terms_xmode";

    private static SharedPreferencesUtils instance;

    /**
     * Kept so getInstance can tell whether this instance belongs to the current application
     * object.
     */
    private final Context context;
    private final SharedPreferences sharedPreferences;

    private SharedPreferencesUtils(Context context) {
        this.context = context;
        sharedPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Needs the application to be created, because the preferences are opened through it; a new
     * application (as each Robolectric test makes) opens them anew.
     */
    public static synchronized SharedPreferencesUtils getInstance() {
        // Compares by reference; when the application object differs from the one this instance
        // was built with, a new instance opens the preferences again.
        if (instance == null || instance.context != RunningApp.getApp()) {
            instance = new SharedPreferencesUtils(RunningApp.getApp());
        }
        return instance;
    }

    public boolean get(String key, boolean defaultValue) {
        try {
            // A key stored with another type makes the typed getter throw ClassCastException; the
            // default is returned instead, for example when get(key, false) meets a key that holds
            // a String.
            return sharedPreferences.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            LogService.log(TAG, "get: " + key + " is not a boolean");
            return defaultValue;
        }
    }

    public int get(String key, int defaultValue) {
        try {
            return sharedPreferences.getInt(key, defaultValue);
        } catch (ClassCastException e) {
            LogService.log(TAG, "get: " + key + " is not an int");
            return defaultValue;
        }
    }

    public long get(String key, long defaultValue) {
        try {
            return sharedPreferences.getLong(key, defaultValue);
        } catch (ClassCastException e) {
            LogService.log(TAG, "get: " + key + " is not a long");
            return defaultValue;
        }
    }

    /**
     * A null default is allowed: get(key, null) returns null for an absent key, which the JSON
     * readers below rely on.
     */
    public String get(String key, String defaultValue) {
        try {
            return sharedPreferences.getString(key, defaultValue);
        } catch (ClassCastException e) {
            LogService.log(TAG, "get: " + key + " is not a String");
            return defaultValue;
        }
    }

    public void set(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk without blocking the
        // caller, so a following get on this instance already sees the new value.
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public void set(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public void set(String key, long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }

    public void set(String key, String value) {
        // Passing null removes the key, as putString with null does.
        sharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * The saved music service mixes, or null when none were saved.
     */
    public ArrayList<Mix> getZenMusicMixes(Context context) {
        return getMixes(SHARED_PREF_KEY_ZEN_MUSIC_MIXES);
    }

    public void saveZenMusicMixes(Context context, ArrayList<Mix> mixes) {
        set(SHARED_PREF_KEY_ZEN_MUSIC_MIXES, new Gson().toJson(mixes));
    }

    /**
     * The user's favourite mixes, or null when none were saved.
     */
    public ArrayList<Mix> getZenMusicFavoriteMixes(Context context) {
        return getMixes(SHARED_PREF_KEY_ZEN_MUSIC_FAVORITE_MIXES);
    }

    public void saveZenMusicFavoriteMixes(Context context, ArrayList<Mix> mixes) {
        set(SHARED_PREF_KEY_ZEN_MUSIC_FAVORITE_MIXES, new Gson().toJson(mixes));
    }

    /**
     * Both mix lists share this reader. An empty string or unparsable JSON gives null; saving a
     * null list stores the text null, which Gson also reads back as null.
     */
    private ArrayList<Mix> getMixes(String key) {
        String json = get(key, null);
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            // The TypeToken subclass keeps the generic type, so Gson builds Mix objects rather
            // than maps.
            Type type = new TypeToken<ArrayList<Mix>>() {
            }.getType();
            return new Gson().fromJson(json, type);
        } catch (RuntimeException e) {
            LogService.log(TAG, "getMixes: " + e.getMessage());
            return null;
        }
    }

    /**
     * The share settings last fetched from the server, or null before the first fetch.
     */
    public ShareSettingItem getShareSettingsItem(Context context) {
        // Follows the same rules as getMixes: absent, empty or unparsable JSON gives null.
        String json = get(SHARED_PREF_KEY_SHARE_SETTINGS_ITEM, null);
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            // Gson matches JSON keys to field names, so the keys are title, icon and url, not the
            // getter names; after a field is renamed, JSON saved earlier reads back with that
            // field null.
            return new Gson().fromJson(json, ShareSettingItem.class);
        } catch (RuntimeException e) {
            LogService.log(TAG, "getShareSettingsItem: " + e.getMessage());
            return null;
        }
    }

    public void saveShareSettingsItem(Context context, ShareSettingItem shareSettingItem) {
        set(SHARED_PREF_KEY_SHARE_SETTINGS_ITEM, new Gson().toJson(shareSettingItem));
    }

    /**
     * The user's height (cm) and weight (kg); 170 cm and 79.4 kg until others are stored.
     */
    public HeightWeightSettings getHeightWeightSettings() {
        // The defaults are set before the reads, so a type mismatch still returns a full pair: if
        // height is stored as the float 180 and weight as a String, the result is 180 and 79.4.
        float height = DEFAULT_HEIGHT_CM;
        float weight = DEFAULT_WEIGHT_KG;
        try {
            height = sharedPreferences.getFloat(SHARED_PREF_KEY_HEIGHT, DEFAULT_HEIGHT_CM);
            weight = sharedPreferences.getFloat(SHARED_PREF_KEY_WEIGHT, DEFAULT_WEIGHT_KG);
        } catch (ClassCastException e) {
            LogService.log(TAG, "getHeightWeightSettings: " + e.getMessage());
        }
        return new HeightWeightSettings(height, weight);
    }

    /**
     * An immutable pair handed to callers; its constructor is package-private, so only code in
     * this package creates it.
     */
    public static class HeightWeightSettings {
        private final float height;
        private final float weight;

        HeightWeightSettings(float height, float weight) {
            this.height = height;
            this.weight = weight;
        }

        public float getHeight() {
            return height;
        }

        public float getWeight() {
            return weight;
        }
    }
}
