package com.c25k.reboot.firebase;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.c25k.reboot.utils.LogService;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends the app's analytics events and user properties. Whether anything is collected follows the
 * user's consent (SDKTermsSetupManager.setupFirebaseAnalyticsTerms).
 */
public class FirebaseEventTracking {

    private static final String TAG = FirebaseEventTracking.class.getSimpleName();

    // User properties (names of at most 24 characters)
    public static final String EVENT_FINISH_WK_1_D_3 = "finish_week_1_day_3";
    public static final String EVENT_MUSIC_SUBSCRIPTION_PURCHASED = "music_subscription_on";
    public static final String EVENT_XMODE_IS_TURNED_ON = "xmode_is_turned_on";

    // Event categories
    public static final String CATEGORY_SIGN_UP_FOR_EMAIL = "sign_up_for_email";
    public static final String CATEGORY_PURCHASE = "purchase";

    private static final String PARAM_EVENT = "event";
    private static final String PARAM_LABEL = "label";
    private static final int MAX_EVENT_NAME_LENGTH = 40;

    public static void addFirebaseAnalyticsUserProperty(Context context, FirebaseAnalytics firebaseAnalytics,
                                                        String name, String value) {
        FirebaseAnalytics analytics = firebaseAnalytics != null ? firebaseAnalytics : FirebaseAnalytics.getInstance(context);
        analytics.setUserProperty(name, value);
        LogService.log(TAG, "user property " + name + " = " + value);
    }

    /**
     * Logs an event named after the category, with the event and label as its parameters. Empty
     * or blank parameters are left out.
     */
    public static void trackEvent(Context context, String category, String event, String label) {
        if (context == null || TextUtils.isEmpty(category)) {
            return;
        }
        Bundle params = new Bundle();
        if (event != null && !event.trim().isEmpty()) {
            params.putString(PARAM_EVENT, event);
        }
        if (label != null && !label.trim().isEmpty()) {
            params.putString(PARAM_LABEL, label);
        }
        FirebaseAnalytics.getInstance(context).logEvent(toEventName(category), params);
        LogService.log(TAG, "event " + category + " " + params);
    }

    /**
     * Event names hold letters, digits and underscores, start with a letter and have at most 40
     * characters.
     */
    private static String toEventName(String category) {
        String name = category.trim().replaceAll("[^A-Za-z0-9_]", "_");
        if (name.isEmpty() || !Character.isLetter(name.charAt(0))) {
            name = "e_" + name;
        }
        return name.length() > MAX_EVENT_NAME_LENGTH ? name.substring(0, MAX_EVENT_NAME_LENGTH) : name;
    }
}
