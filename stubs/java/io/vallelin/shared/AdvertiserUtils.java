// Stand-in for the location SDK's advertising-id lookup (an outside SDK's internal): Play services' id, kept under "x.adid.key"; the kept one (or null) when Play services does not answer.
package io.vallelin.shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import io.vallelin.common.CustomPreferenceManager;

public class AdvertiserUtils {

    public static String getGoogleAdvertisingId(Context context) {
        SharedPreferences preferences = CustomPreferenceManager.getDefaultSharedPreferences(context);
        try {
            String id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            preferences.edit().putString("x.adid.key", id).apply();
            return id;
        } catch (Exception e) {
            Log.w("XDK", "no advertising id: " + e);
            return preferences.getString("x.adid.key", null);
        }
    }
}
