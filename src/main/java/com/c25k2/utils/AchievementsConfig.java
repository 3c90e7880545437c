package com.c25k2.utils;

import android.content.Context;

import com.c25k2.R;

/**
 * Which achievement skins (bronze, silver, gold) the user has earned, kept in the old settings file.
 */
public class AchievementsConfig {

    private static final String KEY_BRONZE = "bronze_skin_achieved";
    private static final String KEY_SILVER = "silver_skin_achieved";
    private static final String KEY_GOLD = "gold_skin_achieved";

    public static boolean isBronzeSkinAchieved(Context context) {
        return isAchieved(context, KEY_BRONZE);
    }

    public static boolean isSilverSkinAchieved(Context context) {
        return isAchieved(context, KEY_SILVER);
    }

    public static boolean isGoldSkinAchieved(Context context) {
        return isAchieved(context, KEY_GOLD);
    }

    private static boolean isAchieved(Context context, String key) {
        return context.getSharedPreferences(context.getString(R.string.PREFS), Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
