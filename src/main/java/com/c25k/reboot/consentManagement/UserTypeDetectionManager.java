/*
 * Classifies the user as EU, California or other non-EU, and reports the result through a listener
 * callback. The EU check is delegated to CountryDetectionManager, and the listener is invoked from
 * inside that check's callback. An EU result takes priority. Otherwise the user counts as
 * California only when the default locale's country is the US and the default time zone's short
 * name is PDT or PST.
 */
package com.c25k.reboot.consentManagement;

import android.content.Context;

import com.c25k.reboot.utils.LogService;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class UserTypeDetectionManager {

    public interface UserTypeListener {
        void onUserTypeDetected(UserType type);
    }

    public static void detectUserType(Context context, UserTypeListener listener) {
        CountryDetectionManager.isUserFromEU(context, isFromEU -> {
            UserType resolvedUserType = UserType.NON_EU_USER;
            if (isFromEU) {
                resolvedUserType = UserType.EU_USER;
            } else {
                String location = Locale.getDefault().getCountry();
                // This uses the device locale's country setting, not a measured location.
                if (location.equals(Locale.US.getCountry())) {
                    TimeZone timezone = TimeZone.getDefault();
                    // Passing whether the zone is in daylight time now makes the short name PDT in
                    // summer and PST in winter, so both are matched below.
                    String displayName = timezone.getDisplayName(timezone.inDaylightTime(Calendar.getInstance().getTime()), TimeZone.SHORT);
                    LogService.log("UserTypeDetectionManager", timezone.getDefault().getDisplayName() + " ---- " + displayName);
                    // US users in the Pacific time zone are treated as California users.
                    if (
                            displayName.equals("PDT") || displayName.equals("PST")
                    ) {
                        resolvedUserType = UserType.CALIFORNIA_USER;
                    }
                }
            }

            listener.onUserTypeDetected(resolvedUserType);
        });
    }

}
