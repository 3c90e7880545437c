package com.galrator.sdk.locationsdk.utils;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.common.hash.Hashing;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Utility class that used to provide advertising information, including user device ID and the flag for ad-tracking preference
 */
public class AdvertisingInfo {

    /**
     * Get user's advertising identifier
     *
     * @param context
     * @return A string of user device ID
     */
    public static String getID(Context context) {
        // Falls back to a hash of ANDROID_ID when Play services cannot supply the advertising ID.
        // getAdvertisingIdInfo blocks, so call this off the main thread.
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            String gAdvertisingId = adInfo.getId();
            return gAdvertisingId;
        } catch (IOException e) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return sha1(androidId);
        } catch (GooglePlayServicesNotAvailableException e) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return sha1(androidId);
        } catch (GooglePlayServicesRepairableException e) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return sha1(androidId);
        }
    }


    /**
     * Check if user enables limit-tracking preference
     *
     * @param context
     * @return A boolean flag that indicates user ad-tracking preference
     */
    public static boolean isLimitTrackEnabled(Context context) {
        // A failure to read the preference is treated as limit-tracking enabled.
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            boolean gLimitTrackEnabled = adInfo.isLimitAdTrackingEnabled();
            return gLimitTrackEnabled;
        } catch (IOException e) {
            return true;
        } catch (GooglePlayServicesNotAvailableException e) {
            return true;
        } catch (GooglePlayServicesRepairableException e) {
            return true;
        }
    }

    private static String sha1(String str) {
        // Keeps only the first 8 bytes of the SHA-1 digest as a signed long, so the result is a
        // decimal string that may be negative.
        long hash64 = Hashing.sha1().hashString(str, Charset.defaultCharset()).asLong();
        // Locale.US keeps the digits plain ASCII whatever the device locale.
        return String.format(Locale.US, "%d", hash64);
    }
}
