package com.c25k.reboot.consentManagement;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.billingclient.api.SkuDetails;
import com.c25k.reboot.FacebookAppLinkDataManager;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.appsflyer.AppsFlyerHelper;
import com.c25k.reboot.firebase.FirebaseEventTracking;
import com.c25k.reboot.utils.Constants;
import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.utils.SharedPreferencesUtils;
import com.c25k.reboot.xmode.GetXModeDataAsyncTask;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.fabric.sdk.android.Fabric;
import io.vallelin.locs.XDK;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Turns per-SDK consent values stored in shared preferences into start or stop actions for the
 * Facebook, AppsFlyer, Crashlytics, Firebase Analytics and XDK integrations. Every setup and track
 * method reads its own preference with -1 as the default and passes it to canSDKBeInitialized,
 * which also checks the stored flag for all consent terms having been accepted. Setup methods
 * start the SDK when allowed and, for most of them, switch it off otherwise. Track methods only
 * forward the event when allowed, and otherwise just log.
 */
public class SDKTermsSetupManager {
    private static String TAG = "SDKTermsSetupManager";

    /*****************************************************************************/
    /***************************    Facebook     *********************************/
    /*****************************************************************************/

    public static void setupFacebook(Application application) {

        // A stored 1 starts Facebook; a stored 0, or -1 before all terms were accepted, clears its
        // data instead.
        boolean isFacebookAllowed = canSDKBeInitialized(application, SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_FACEBOOK_TERMS, -1));
        if (isFacebookAllowed) {
            FacebookAppLinkDataManager.initFacebook();
        } else {
            FacebookAppLinkDataManager.clearFacebookData();
        }
        LogService.log(TAG, "setupFacebook: " + isFacebookAllowed);
    }

    /**
     * Forwards a price event through AppsFlyerHelper.logFacebookEvent only when Facebook consent
     * passes; otherwise it only logs the decision.
     */
    public static void trackFacebookEvent(Activity activity, String price) {
        boolean isFacebookAllowed = canSDKBeInitialized(activity, SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_FACEBOOK_TERMS, -1));
        if (isFacebookAllowed) {
            AppsFlyerHelper.logFacebookEvent(activity, price);
        }
        LogService.log(TAG, "trackFacebookEvent: " + isFacebookAllowed);
    }

    /**
     * Same gate as the price overload, but hands on the full SkuDetails.
     */
    public static void trackFacebookEvent(Activity activity, SkuDetails skuDetails) {
        boolean isFacebookAllowed = canSDKBeInitialized(activity, SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_FACEBOOK_TERMS, -1));
        if (isFacebookAllowed) {
            AppsFlyerHelper.logFacebookEvent(activity, skuDetails);
        }
        LogService.log(TAG, "trackFacebookEvent: " + isFacebookAllowed);
    }


    /*****************************************************************************/
    /*************************      APPS FLYER     *******************************/
    /*****************************************************************************/

    public static void setupAppsFlyer(Application application) {
        // Initialization uses the RunningApp instance, while cancellation uses the passed
        // application.
        boolean isAppsFlyerAllowed = canSDKBeInitialized(application, SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_APPSFLYER_TERMS, -1));
        if (isAppsFlyerAllowed) {
            AppsFlyerHelper.initializeAppsflyer(RunningApp.getApp());
        } else {
            AppsFlyerHelper.cancelAppsFlyer(application);
        }
        LogService.log(TAG, "setupAppsFlyer init: " + isAppsFlyerAllowed);
    }

    /**
     * As with the Facebook trackers, refused consent skips the event silently.
     */
    public static void trackAppsFlyerEvent(Context context, SkuDetails skuDetails) {
        boolean isAppsFlyerAllowed = canSDKBeInitialized(context, SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_APPSFLYER_TERMS, -1));
        if (isAppsFlyerAllowed) {
            AppsFlyerHelper.trackAppsFlyerEvent(context, skuDetails);
        }
        LogService.log(TAG, "trackAppsFlyerEvent: " + isAppsFlyerAllowed);
    }


    /*****************************************************************************/
    /************************       FIREBASE TERMS     *******************************/
    /*****************************************************************************/
    public static void setupFirebaseCrashlyticsTerms(Context context) {
        // Crashlytics is only started when allowed; a refusal leaves it untouched rather than
        // disabling it.
        boolean isCrashLoticsAllowed = canSDKBeInitialized(context, SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_FIREBASE_CRASHLYTICS_TERMS, -1));
        if (isCrashLoticsAllowed) {
            LogService.log(TAG, "setupCrashReporting: ENABLE");
            Fabric.with(context, new Crashlytics.Builder()
                    .core(new CrashlyticsCore.Builder().disabled(false).build())
                    .build());
        }
        LogService.log(TAG, "setupCrashReporting: " + isCrashLoticsAllowed);
    }

    public static void setupFirebaseAnalyticsTerms(Context context) {
        FirebaseAnalytics firebaseAnalytics;

        boolean isFireAnalyticsTermsAllowed = canSDKBeInitialized(context, SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_FIREBASE_ANALYTICS_TERMS, -1));

        // Unlike Crashlytics, analytics collection is set on both outcomes, so a refusal actively
        // turns it off.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setAnalyticsCollectionEnabled(isFireAnalyticsTermsAllowed);

        LogService.log(TAG, "setupFirebaseTerms: " + isFireAnalyticsTermsAllowed);
    }


    /*****************************************************************************/
    /**************************      XMODE   ***************************/
    /*****************************************************************************/

    public static void setupXModeTerms(Application application) {
        boolean isXModeTermsAllowed = canSDKBeInitialized(application, SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_XMODE_TERMS, -1));
        if (isXModeTermsAllowed) {

            // The current time in seconds is appended as a "t" query parameter; the conversion
            // truncates, e.g. 1,999 ms gives 1.
            long timeStampInSeconds = TimeUnit.MILLISECONDS.toSeconds(Calendar.getInstance().getTimeInMillis());
            new GetXModeDataAsyncTask(Constants.XMODE_SETTINGS_URL + "&t=" + timeStampInSeconds, new GetXModeDataAsyncTask.XModeSettingsManager() {
                @Override
                public void onResponse() {
                    // Runs once the settings request answers; the flag defaults to true, so XDK
                    // starts unless that preference holds false.
                    final boolean isXModeEnabled = SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_KEY_XMODE_IS_ENABLED, true);
                    if (isXModeEnabled) {
                        XDK.enable(application);
                    }

                    // The user property receives the flag as the text "true" or "false".
                    FirebaseEventTracking.addFirebaseAnalyticsUserProperty(RunningApp.getApp(), FirebaseAnalytics.getInstance(RunningApp.getApp()), FirebaseEventTracking.EVENT_XMODE_IS_TURNED_ON, isXModeEnabled + "");
                }
            }).execute();
        } else {
            // With consent refused, XDK is disabled at once and the property is set to "false"
            // without any settings request.
            XDK.disable(application);
            FirebaseEventTracking.addFirebaseAnalyticsUserProperty(RunningApp.getApp(), FirebaseAnalytics.getInstance(RunningApp.getApp()), FirebaseEventTracking.EVENT_XMODE_IS_TURNED_ON, false + "");

        }
        // Logs the consent decision, not the XDK state, and runs before the asynchronous settings
        // response arrives.
        LogService.log(TAG, "initializeXmodeSDK: " + isXModeTermsAllowed);
    }

    /**
     * Check if the terms were shown and accepted
     * if they are shown and accepted it will check if the term is true or false
     *
     * @param context context, the stored terms are only honoured when it is not null
     * @param toCheckTermValue value to check
     * @return true if accepted or null and false when refused.
     */
    public static boolean canSDKBeInitialized(Context context, int toCheckTermValue) {
        // Starts as false, which is also the default used when reading the all-terms flag below.
        boolean isTermsAccepted = false;

        // The all-terms flag is only read when context is non-null; a null context falls to the
        // stricter branch.
        if (context != null && SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_ALL_CONSENT_MANAGEMENT_TERMS_ACCEPTED, isTermsAccepted)) {

            // Once all terms are accepted, an untouched term (-1) counts as consent: 1 or -1 give
            // true, and 0 gives false.
            if (toCheckTermValue == 1 || toCheckTermValue == -1) {
                isTermsAccepted = true;
            }
        } else {
            // Without that global acceptance only an explicit 1 passes, so -1 and 0 both give
            // false.
            if (toCheckTermValue == 1) {
                isTermsAccepted = true;
            }
        }
        return isTermsAccepted;
    }


}
