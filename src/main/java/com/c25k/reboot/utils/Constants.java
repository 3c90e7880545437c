package com.c25k.reboot.utils;

/**
 * Keys and addresses shared by several screens.
 */
public class Constants {

    /**
     * Bundle key of an intro page's IntroItem, as JSON.
     */
    public static final String BUNDLE_KEY_INTRO_ITEM = "BUNDLE_KEY_INTRO_ITEM";

    /**
     * Remote switch for the X-Mode SDK. Callers append "&t=<seconds>", so the query is already
     * started here. The answer is JSON {"state":{"<application id>":"0"|"1"}}.
     */
    public static final String XMODE_SETTINGS_URL = "https://www.running-app.example/api/api.php?method=xmode";
}
