/*
 * Creates a fresh list of 22 SettingsItem rows on each call, in the order they are shown. Plain
 * rows carry only a title, and the more-apps row also carries the badge count passed in. The eight
 * switch rows read their starting state from SharedPreferencesUtils, using the default given here
 * when nothing is stored.
 */
package com.c25k.reboot.settings;

import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the settings rows in display order. Each row's position is the index SettingsActivity
 * switches on (0 more apps ... 21 restore purchase); switch rows start from their stored setting.
 */
public class SettingsDataFactory {

    /**
     * SettingsAdapter.setMoreAppsAlert finds the row by comparing against this value.
     */
    public static final int POSITION_MORE_APPS = 0;

    /**
     * Each switch state is read once here, so a later change to the stored setting shows only
     * after the list is rebuilt.
     */
    public static List<SettingsItem> buildSettings(int moreAppsAlertCount) {
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance();
        List<SettingsItem> items = new ArrayList<>();

        SettingsItem moreApps = new SettingsItem(POSITION_MORE_APPS, getString(R.string.text_settings_more_apps));
        // Passing 0 leaves the badge hidden, since the adapter shows it only for counts above 0.
        moreApps.setAlertCount(moreAppsAlertCount);
        items.add(moreApps);
        items.add(new SettingsItem(1, getString(R.string.text_settings_like_facebook)));
        items.add(new SettingsItem(2, getString(R.string.text_settings_follow_twitter)));
        items.add(new SettingsItem(3, getString(R.string.text_settings_follow_instagram)));
        items.add(new SettingsItem(4, getString(R.string.text_settings_rate_us)));
        items.add(new SettingsItem(5, getString(R.string.text_settings_forum)));
        items.add(new SettingsItem(6, getString(R.string.text_settings_feedback)));
        items.add(new SettingsItem(7, getString(R.string.text_settings_share_app)));
        items.add(new SettingsItem(8, getString(R.string.text_settings_how_to_use)));
        items.add(new SettingsItem(9, getString(R.string.text_settings_consent_management)));
        items.add(new SettingsItem(10, getString(R.string.text_settings_support)));
        // Positions are written as literals and equal each row's index in the list, so inserting a
        // row means renumbering every row after it and the code that switches on them.
        items.add(new SettingsItem(11, getString(R.string.text_settings_voices),
                prefs.get(SharedPreferencesUtils.VOICES_STATUS, true)));
        // Off by default, unlike most switches here; each default must match the one used where
        // that setting is read, or the row could show a state other than the one in effect.
        items.add(new SettingsItem(12, getString(R.string.text_settings_reminder),
                prefs.get(SharedPreferencesUtils.REMINDER_STATUS, false)));
        items.add(new SettingsItem(13, getString(R.string.text_settings_beeps),
                prefs.get(SharedPreferencesUtils.BEEPS_STATUS, true)));
        items.add(new SettingsItem(14, getString(R.string.text_settings_vibrate),
                prefs.get(SharedPreferencesUtils.VIBRATE_STATUS, true)));
        items.add(new SettingsItem(15, getString(R.string.text_settings_tips_screen),
                prefs.get(SharedPreferencesUtils.TIPS_STATUS, true)));
        items.add(new SettingsItem(16, getString(R.string.text_settings_ui_sound_fx),
                prefs.get(SharedPreferencesUtils.UI_SOUND_FX_STATUS, true)));
        // On (the default) means miles, as the distance formatting reads it.
        items.add(new SettingsItem(17, getString(R.string.text_settings_units),
                prefs.get(SharedPreferencesUtils.SHARED_PREF_KEY_UNITS, true)));
        items.add(new SettingsItem(18, getString(R.string.text_settings_screen_always_on),
                prefs.get(SharedPreferencesUtils.ALWAYS_ON_STATUS, false)));
        items.add(new SettingsItem(19, getString(R.string.text_settings_reset_all_exercises)));
        items.add(new SettingsItem(20, getString(R.string.text_settings_legal_disclaimer)));
        items.add(new SettingsItem(21, getString(R.string.text_settings_restore_purchase)));
        return items;
    }

    private static String getString(int resId) {
        return RunningApp.getApp().getString(resId);
    }
}
