/*
 * Decides whether each third-party SDK may start by reading that SDK's int consent value from
 * shared preferences and passing it to one shared rule. A missing value reads as -1. The rule
 * accepts an explicit 1 at any time, and accepts -1 only when the "all_terms_accepted" flag is
 * true. Any other value, such as 0, is refused. The keys read here are the ones
 * ConsentManagementUpdateSDKState writes.
 */
package com.c25k.reboot.consentManagement;

import android.content.Context;

import com.c25k.reboot.RunningApp;
import com.c25k.reboot.utils.SharedPreferencesUtils;

public class ConsentManagementSDKState {

    public static boolean isFacebookAccepted() {
        return canSDKBeInitialized(RunningApp.getApp(), SharedPreferencesUtils.getInstance().get(
                "terms_facebook", -1
        ));
    }

    public static boolean isFlurryAccepted() {
        return canSDKBeInitialized(RunningApp.getApp(), SharedPreferencesUtils.getInstance().get(
                "terms_flurry", -1
        ));
    }

    public static boolean isXModeAccepted() {
        return canSDKBeInitialized(RunningApp.getApp(), SharedPreferencesUtils.getInstance().get(
                "terms_xmode", -1
        ));
    }

    public static boolean isFirebaseCrashlyticsAccepted() {
        return canSDKBeInitialized(RunningApp.getApp(), SharedPreferencesUtils.getInstance().get(
                "terms_firebase_crashlytics", -1
        ));
    }

    public static boolean isFirebaseAnalyticsAccepted() {
        return canSDKBeInitialized(RunningApp.getApp(), SharedPreferencesUtils.getInstance().get(
                "terms_firebase_analytics", -1
        ));
    }

    public static boolean isAppiraterAccepted() {
        return canSDKBeInitialized(RunningApp.getApp(), SharedPreferencesUtils.getInstance().get(
                "terms_appirater", -1
        ));
    }

    public static boolean isAppsflyerAccepted() {
        return canSDKBeInitialized(RunningApp.getApp(), SharedPreferencesUtils.getInstance().get(
                "terms_appsflyer", -1
        ));
    }

    public static boolean isOguryAccepted() {
        return canSDKBeInitialized(RunningApp.getApp(), SharedPreferencesUtils.getInstance().get(
                "terms_ogury", -1
        ));
    }

    public static boolean isSenseAccepted() {
        return canSDKBeInitialized(RunningApp.getApp(), SharedPreferencesUtils.getInstance().get(
                "terms_sense", -1
        ));
    }

    // A value of -1 means no explicit choice; it counts as accepted only once all terms were accepted.
    private static boolean canSDKBeInitialized(android.content.Context context, int consentPreferenceValue) {
        // Without a context the all-terms flag is not consulted, so only an explicit 1 passes and
        // -1 is refused.
        if (context == null) return consentPreferenceValue == 1;

        boolean hasUserAgreedToAllTerms = SharedPreferencesUtils.getInstance().get(
                "all_terms_accepted", false
        );

        // For example, a value of -1 with the flag true gives true, -1 with the flag false gives
        // false, and 0 gives false either way.
        if (hasUserAgreedToAllTerms) {
            return consentPreferenceValue == 1 || consentPreferenceValue == -1;
        } else {
            return consentPreferenceValue == 1;
        }
    }

}
