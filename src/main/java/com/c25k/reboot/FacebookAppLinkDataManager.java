package com.c25k.reboot;

import android.content.Intent;
import android.os.Bundle;

import com.c25k.reboot.utils.LogService;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import bolts.AppLinks;

/**
 * Starts or stops the Facebook SDK as the user's consent says, and answers the app links of
 * Facebook campaigns, which lead to the music subscription offer.
 */
public class FacebookAppLinkDataManager {

    private static final String TAG = FacebookAppLinkDataManager.class.getSimpleName();

    public interface DeepLinkListener {
        void onDeepLinkReceived();
    }

    /**
     * Needs the Facebook app id in the manifest; without it the SDK stays off.
     */
    public static void initFacebook() {
        if (!FacebookSdk.isInitialized()) {
            try {
                FacebookSdk.sdkInitialize(RunningApp.getApp());
            } catch (RuntimeException e) {
                LogService.log(TAG, "initFacebook: " + e.getMessage());
                return;
            }
        }
        FacebookSdk.setAutoLogAppEventsEnabled(true);
    }

    /**
     * Stops automatic event logging and forgets the user data given to the SDK.
     */
    public static void clearFacebookData() {
        if (!FacebookSdk.isInitialized()) {
            return;
        }
        FacebookSdk.setAutoLogAppEventsEnabled(false);
        AppEventsLogger.clearUserData();
        AppEventsLogger.clearUserID();
    }

    /**
     * Calls the listener when the screen was opened from a Facebook app link.
     */
    public static void handleDeepLinkData(Intent intent, DeepLinkListener listener) {
        if (intent == null || listener == null) {
            return;
        }
        Bundle appLinkData = AppLinks.getAppLinkData(intent);
        if (appLinkData != null) {
            LogService.log(TAG, "app link: " + AppLinks.getTargetUrl(intent));
            listener.onDeepLinkReceived();
        }
    }
}
