/*
 * Writes each SDK's consent choice as an int into shared preferences under the same keys that
 * ConsentManagementSDKState reads. Each method stores the value it is given unchanged, with no
 * range check. The reading side gives 1 as explicit acceptance and -1 as deferring to the
 * all-terms flag, and refuses every other value. Each setter only writes the preference; it does
 * not start or stop any SDK itself.
 */
package com.c25k.reboot.consentManagement;

import com.c25k.reboot.utils.SharedPreferencesUtils;

public class ConsentManagementUpdateSDKState {

    /**
     * Passing -1 restores the undecided state, so the SDK then follows the all-terms flag; passing
     * 0 refuses it regardless of that flag.
     */
    public static void updateFacebookState(int state) {
        SharedPreferencesUtils.getInstance().set(
                "terms_facebook",
                state
        );
    }

    public static void updateFlurryState(int state) {
        SharedPreferencesUtils.getInstance().set(
                "terms_flurry",
                state
        );
    }

    public static void updateXModeState(int state) {
        SharedPreferencesUtils.getInstance().set(
                "terms_xmode",
                state
        );
    }

    public static void updateFirebaseCrashlyticsState(int state) {
        SharedPreferencesUtils.getInstance().set(
                "terms_firebase_crashlytics",
                state
        );
    }

    public static void updateFirebaseAnalyticsState(int state) {
        SharedPreferencesUtils.getInstance().set(
                "terms_firebase_analytics",
                state
        );
    }

    public static void updateAppiraterState(int state) {
        SharedPreferencesUtils.getInstance().set(
                "terms_appirater",
                state
        );
    }

    public static void updateAppsflyerState(int state) {
        SharedPreferencesUtils.getInstance().set(
                "terms_appsflyer",
                state
        );
    }

    public static void updateOguryState(int state) {
        SharedPreferencesUtils.getInstance().set(
                "terms_ogury",
                state
        );
    }

    /**
     * ConsentManagementSDKState has no check that reads this key.
     */
    public static void updateGoogleAnalyticsState(int state) {
        SharedPreferencesUtils.getInstance().set(
                "terms_google_analytics",
                state
        );
    }

    public static void updateSenseState(int state) {
        SharedPreferencesUtils.getInstance().set(
                "terms_sense",
                state
        );
    }

}
