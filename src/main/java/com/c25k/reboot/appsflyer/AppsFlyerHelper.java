/*
 * Reports installs and purchases to AppsFlyer and app events to Facebook, through static methods
 * that keep no state of their own. initializeAppsflyer and cancelAppsFlyer start and stop
 * AppsFlyer tracking on the shared library instance. The purchase methods turn the store product's
 * price, given in micro-units, into a decimal amount with its currency code. The Facebook methods
 * drop the event with a log line when the Facebook SDK has not been initialized, instead of
 * creating a logger.
 */
package com.c25k.reboot.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.billingclient.api.SkuDetails;
import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.utils.LogService;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

/**
 * Install attribution (AppsFlyer) and the app events sent to Facebook. The callers check the
 * user's consent first.
 */
public class AppsFlyerHelper {

    private static final String TAG = AppsFlyerHelper.class.getSimpleName();

    private static final String APPS_FLYER_DEV_KEY = "APPS_FLYER_DEV_KEY";

    public static final String EVENT_ZEN_MUSIC_BUTTON_PRESSED = "zen_music_button_pressed";

    /**
     * The key is registered with the shared instance before tracking starts; cancelAppsFlyer stops
     * this same instance.
     */
    public static void initializeAppsflyer(RunningApp application) {
        AppsFlyerLib.getInstance().init(APPS_FLYER_DEV_KEY, application);
        AppsFlyerLib.getInstance().startTracking(application);
        LogService.log(TAG, "AppsFlyer started");
    }

    public static void cancelAppsFlyer(Application application) {
        // The true argument tells AppsFlyer that tracking is stopped for this user.
        AppsFlyerLib.getInstance().stopTracking(true, application);
        LogService.log(TAG, "AppsFlyer stopped");
    }

    /**
     * Sends the purchase (price and currency of the product) to AppsFlyer.
     */
    public static void trackAppsFlyerEvent(Context context, SkuDetails skuDetails) {
        if (skuDetails == null) {
            return;
        }
        Map<String, Object> eventValues = new HashMap<>();
        // Micros become units as a double, for example 2990000 micros gives 2.99.
        eventValues.put(AFInAppEventParameterName.REVENUE, skuDetails.getPriceAmountMicros() / 1000000.0);
        eventValues.put(AFInAppEventParameterName.CURRENCY, skuDetails.getPriceCurrencyCode());
        eventValues.put(AFInAppEventParameterName.CONTENT_ID, skuDetails.getSku());
        AppsFlyerLib.getInstance().trackEvent(context, AFInAppEventType.PURCHASE, eventValues);
    }

    /**
     * Sends a named app event to Facebook, once its SDK is started.
     */
    public static void logFacebookEvent(Activity activity, String eventName) {
        if (!FacebookSdk.isInitialized()) {
            LogService.log(TAG, "logFacebookEvent: Facebook SDK not started, " + eventName + " not sent");
            return;
        }
        AppEventsLogger.newLogger(activity).logEvent(eventName);
    }

    /**
     * Sends a purchase (price and currency of the product) to Facebook, once its SDK is started.
     */
    public static void logFacebookEvent(Activity activity, SkuDetails skuDetails) {
        if (skuDetails == null) {
            return;
        }
        if (!FacebookSdk.isInitialized()) {
            LogService.log(TAG, "logFacebookEvent: Facebook SDK not started, purchase not sent");
            return;
        }
        try {
            // Dividing by a power of ten always terminates, so divide needs no rounding mode;
            // 2990000 micros becomes exactly 2.99.
            BigDecimal price = BigDecimal.valueOf(skuDetails.getPriceAmountMicros()).divide(BigDecimal.valueOf(1000000));
            AppEventsLogger.newLogger(activity).logPurchase(price, Currency.getInstance(skuDetails.getPriceCurrencyCode()));
        } catch (IllegalArgumentException e) {
            LogService.log(TAG, "logFacebookEvent: " + e.getMessage());
        }
    }
}
