/*
 * Gives the fixed addresses of the app's social pages; only the Facebook address depends on the
 * device, switching to a link that opens inside the Facebook app.
 */
package com.c25k.reboot.utils;

import android.content.pm.PackageManager;

import com.c25k.reboot.RunningApp;

/**
 * Addresses of the app's pages on the social networks.
 */
public class SocialMediaUtils {

    private static final String FACEBOOK_WEB_PAGE_URL = "https://www.facebook.com/couchrunapp";
    private static final String FACEBOOK_APP_PACKAGE = "com.facebook.katana";
    private static final String FACEBOOK_APP_URL_PREFIX = "fb://facewebmodal/f?href=";
    private static final String TWITTER_URL = "https://twitter.com/couchrunapp";
    private static final String INSTAGRAM_URL = "https://www.instagram.com/couchrunapp";

    /**
     * The page inside the Facebook app when it is installed, otherwise the web page.
     */
    public static String getFacebookUrl() {
        try {
            // The package lookup serves only as a test for the installed app: it throws
            // NameNotFoundException when the package is missing, which sends the caller to the
            // plain web page.
            RunningApp.getApp().getPackageManager().getPackageInfo(FACEBOOK_APP_PACKAGE, 0);
            // The web page address is appended as it is, unencoded, after the href= prefix.
            return FACEBOOK_APP_URL_PREFIX + FACEBOOK_WEB_PAGE_URL;
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_WEB_PAGE_URL;
        }
    }

    public static String getFacebookWebPageUrl() {
        return FACEBOOK_WEB_PAGE_URL;
    }

    public static String getTwitterUrl() {
        return TWITTER_URL;
    }

    public static String getInstagramUrl() {
        return INSTAGRAM_URL;
    }
}
