/*
 * Holds the actions shared by the consent activity and fragment: writing acceptance to shared
 * preferences, and launching the system settings or a web page from the application context.
 */
package com.c25k.reboot.consentManagement.xmodeAndSenseConsent;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.c25k.reboot.RunningApp;
import com.c25k.reboot.utils.SharedPreferencesUtils;

class XmodeAndSenseConsentUtils {

    static void acceptSenseAndXmodeAndProceed() {
        // The terms value is stored as the integer 1, while the all-terms key takes a boolean.
        SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_XMODE_TERMS,
                1);

        SharedPreferencesUtils.getInstance().set(
                SharedPreferencesUtils.SHARED_PREF_ALL_CONSENT_MANAGEMENT_TERMS_ACCEPTED,
                true
        );
    }

    static void openDeviceSettings() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RunningApp.getApp().startActivity(intent);
    }

    static void openPrivacyPolicy() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://www.consent-info.example/privacy-policy/"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RunningApp.getApp().startActivity(intent);
    }
}
