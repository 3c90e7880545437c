package com.c25k.reboot.utils;

/**
 * The id this installation uses with the music service, or "" before one was made.
 */
public class UserIdUtils {

    public static String getExternalUserId() {
        String externalUserId = SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_KEY_RMR_EXTERNAL_USER_ID, null);
        return externalUserId == null ? "" : externalUserId;
    }
}
