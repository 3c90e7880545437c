package com.c25k.reboot.sense;

import com.c25k.reboot.consentManagement.SDKTermsSetupManager;
import com.c25k.reboot.firebase.FirebaseEventTracking;
import com.c25k.reboot.home.BaseActivity;
import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.utils.SharedPreferencesUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Starts Sense360 when the user consented to it ("terms_sense") and the remote state switches it
 * on. The state is kept in {@link BaseActivity#sense360Active} and reported as a Firebase user
 * property.
 */
public class SenseManager {

    private static final String TAG = SenseManager.class.getSimpleName();
    /** Remote on/off state of Sense360; "&t=<unix seconds>" is appended to every request. */
    private static final String SENSE360_STATE_URL = "https://www.running-app.example/api/api.php?method=sense360";
    private static final String USER_PROPERTY_SENSE360_IS_TURNED_ON = "sense360_is_turned_on";

    public static void initSense(BaseActivity activity, FirebaseAnalytics firebaseAnalytics) {
        boolean isSenseAllowed = SDKTermsSetupManager.canSDKBeInitialized(activity, SharedPreferencesUtils.getInstance().get("terms_sense", -1));
        LogService.log(TAG, "initSense: " + isSenseAllowed);
        if (!isSenseAllowed) {
            return;
        }
        long timeStampInSeconds = TimeUnit.MILLISECONDS.toSeconds(Calendar.getInstance().getTimeInMillis());
        new GetAndInitSense360AsyncTask(activity, SENSE360_STATE_URL + "&t=" + timeStampInSeconds, BaseActivity.sense360Active, isSenseActive -> {
            BaseActivity.sense360Active = isSenseActive;
            FirebaseEventTracking.addFirebaseAnalyticsUserProperty(activity, firebaseAnalytics, USER_PROPERTY_SENSE360_IS_TURNED_ON, String.valueOf(isSenseActive));
        }).execute();
    }
}
